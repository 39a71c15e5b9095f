// Stand-in for the messenger service's HTTP side: the server list (HTTPS GET, JSON with the talk,
// upload and voip entries), the upload server (plain HTTP multipart POST to /media/ and /avatar/ with
// the token and HMAC headers) and the downloads of what was uploaded (HTTPS GET /files/...).
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.Executors
import javax.net.ssl.SSLContext

/** The uploaded files, kept in a folder, each with its MIME type. */
class FileStore(dir: String) {
    val root: File = if (dir.isEmpty()) Files.createTempDirectory("standin-uploads").toFile() else File(dir).apply { mkdirs() }
    private val random = SecureRandom()

    fun put(kind: String, bytes: ByteArray, mime: String): String {
        val id = ByteArray(12).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        File(root, kind).mkdirs()
        File(root, "$kind/$id").writeBytes(bytes)
        File(root, "$kind/$id.type").writeText(mime)
        return "$kind/$id"
    }

    /** The bytes and MIME type stored under name ("media/<id>"), or null. */
    fun get(name: String): Pair<ByteArray, String>? {
        if (!name.matches(Regex("(media|avatar)/[0-9a-f]+"))) return null
        val f = File(root, name)
        if (!f.isFile) return null
        return f.readBytes() to File(root, "$name.type").readText()
    }
}

/** HTTPS: the server list at "/", downloads at "/files/", the invitation page at "/invite/". */
class ListServer(private val settings: Settings, private val files: FileStore, ssl: SSLContext) : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress(settings.host, settings.listPort), 50)

    val port: Int get() = server.address.port

    init {
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "list-http").apply { isDaemon = true } }
        server.createContext("/") { ex ->
            ex.respond {
                if (ex.requestMethod != "GET") return@respond ex.sendResponseHeaders(405, -1)
                val h = settings.host
                val body = """{"talk":{"host":"$h","secure":[${settings.talkPort}]},""" +
                    """"upload":{"host":"$h","plain":[${settings.uploadPort}]},""" +
                    """"voip":{"host":"$h","secure":[${settings.voipPort}]}}"""
                ex.send(200, "application/json", body.toByteArray())
            }
        }
        server.createContext("/files/") { ex ->
            ex.respond {
                val file = files.get(ex.requestURI.path.removePrefix("/files/"))
                when {
                    ex.requestMethod != "GET" && ex.requestMethod != "HEAD" -> ex.sendResponseHeaders(405, -1)
                    file == null -> ex.sendResponseHeaders(404, -1)
                    else -> ex.send(200, file.second, file.first)
                }
            }
        }
        server.createContext("/invite/") { ex ->
            ex.respond {
                val id = ex.requestURI.path.removePrefix("/invite/").filter { it.isLetterOrDigit() }
                ex.send(200, "text/html; charset=utf-8",
                    "<html><body><a href=\"ixdetec://ID/$id\">Open the messenger to chat with $id</a></body></html>".toByteArray())
            }
        }
    }

    fun start() = server.start()
    override fun close() = server.stop(0)
}

/** Plain HTTP: multipart POST /media/ and /avatar/. */
class UploadServer(private val settings: Settings, private val messenger: Messenger, private val files: FileStore) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(settings.host, settings.uploadPort), 50)

    val port: Int get() = server.address.port

    init {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "upload-http").apply { isDaemon = true } }
        server.createContext("/media/") { ex -> ex.respond { upload(ex, "media") } }
        server.createContext("/avatar/") { ex -> ex.respond { upload(ex, "avatar") } }
    }

    private fun upload(ex: HttpExchange, kind: String) {
        if (ex.requestMethod != "POST") return ex.sendResponseHeaders(405, -1)
        val h = ex.requestHeaders
        val secret = h.getFirst(TOKEN_ID)?.let { messenger.uploadSecret(it) } ?: return ex.sendResponseHeaders(403, -1)
        val hash = try { Base64.getDecoder().decode(h.getFirst(CONTENT_SHA1) ?: "") } catch (e: IllegalArgumentException) { null }
        if (hash == null || hash.isEmpty()) return ex.sendResponseHeaders(400, -1)
        if (h.getFirst(MAC) != mac(secret, hash)) return ex.sendResponseHeaders(403, -1)

        val limit = settings.maxUploadFileSize + MULTIPART_OVERHEAD
        val declared = h.getFirst("Content-Length")?.toLongOrNull()
        if (declared != null && declared > limit) return ex.sendResponseHeaders(413, -1)
        val body = ex.requestBody.readNBytes((limit + 1).toInt())
        if (body.size > limit) return ex.sendResponseHeaders(413, -1)

        val boundary = h.getFirst("Content-Type")?.let { Regex("boundary=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
            ?: return ex.sendResponseHeaders(400, -1)
        val part = Multipart.parts(body, boundary).firstOrNull { it.name == "file" } ?: return ex.sendResponseHeaders(400, -1)
        if (part.bytes.size > settings.maxUploadFileSize) return ex.sendResponseHeaders(413, -1)
        if (!MessageDigest.isEqual(MessageDigest.getInstance("SHA-1").digest(part.bytes), hash))
            return ex.sendResponseHeaders(400, -1)

        val name = files.put(kind, part.bytes, part.contentType ?: "application/octet-stream")
        val location = "https://${settings.publicName}:${settings.listPort}/files/$name"
        ex.responseHeaders.add("Location", location)
        ex.responseHeaders.add(MAC, mac(secret, hash + location.toByteArray()))
        ex.sendResponseHeaders(201, -1)
    }

    fun start() = server.start()
    override fun close() = server.stop(0)

    companion object {
        const val TOKEN_ID = "X-Ixdetec-TokenId"
        const val MAC = "X-Ixdetec-MAC"
        const val CONTENT_SHA1 = "X-IxdeTec-Content-SHA1"
        private const val MULTIPART_OVERHEAD = 64 * 1024

        /** Base64 of the first 16 bytes of HMAC-SHA256(secret, data). */
        fun mac(secret: ByteArray, data: ByteArray): String =
            Base64.getEncoder().encodeToString(Messenger.hmac(secret, data).copyOf(16))
    }
}

/** multipart/form-data, as far as an upload needs it. */
object Multipart {
    class Part(val name: String?, val contentType: String?, val bytes: ByteArray)

    fun parts(body: ByteArray, boundary: String): List<Part> {
        val delimiter = "--$boundary".toByteArray()
        val result = ArrayList<Part>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            var p = start + delimiter.size
            if (p + 1 < body.size && body[p] == '-'.code.toByte() && body[p + 1] == '-'.code.toByte()) break
            p += 2 // CRLF after the delimiter
            val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), p)
            if (headersEnd < 0) break
            val headers = String(body, p, headersEnd - p, Charsets.UTF_8).split("\r\n")
            val next = indexOf(body, "\r\n".toByteArray() + delimiter, headersEnd + 4)
            if (next < 0) break
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            result.add(Part(
                Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim(),
                body.copyOfRange(headersEnd + 4, next)))
            start = next + 2
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}

private fun HttpExchange.send(code: Int, type: String, body: ByteArray) {
    responseHeaders.add("Content-Type", type)
    if (requestMethod == "HEAD") {
        sendResponseHeaders(code, -1)
    } else {
        sendResponseHeaders(code, body.size.toLong())
        responseBody.write(body)
    }
}

private inline fun HttpExchange.respond(block: () -> Unit) = try { block() } finally { close() }
