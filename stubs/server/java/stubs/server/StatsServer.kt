// Stand-in for the statistics server that a preinstalled build reports its install to
// (InstallTrackerService: HTTPS PUT /app/rest/devices/activate, the device's ids as a JSON object). It
// takes each report that is a JSON object, keeps it and answers 200; anything else is refused.
package stubs.server

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import javax.net.ssl.SSLContext

class StatsServer(host: String, port: Int, ssl: SSLContext) : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress(host, port), 50)
    private val kept = ArrayList<String>()

    val port: Int get() = server.address.port

    /** The install reports taken so far, as the JSON text that was sent. */
    val reports: List<String> get() = synchronized(kept) { kept.toList() }

    init {
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stats-http").apply { isDaemon = true } }
        server.createContext("/app/rest/devices/activate") { ex ->
            try {
                val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val code = when {
                    ex.requestMethod != "PUT" -> 405
                    !isJsonObject(body) -> 400
                    else -> 200.also { synchronized(kept) { kept += body } }
                }
                ex.sendResponseHeaders(code, -1)
            } finally {
                ex.close()
            }
        }
    }

    private fun isJsonObject(text: String) = try { JSONObject(text); true } catch (e: JSONException) { false }

    fun start() = server.start()
    override fun close() = server.stop(0)
}
