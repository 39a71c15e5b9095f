// Stand-in for the messenger service's "talk" socket: TLS, each frame a protobuf varint32 length and
// a body; the server's first frame on a connection is a PBProtocolVersion, then both sides exchange
// PBBaseMessage envelopes (Messenger answers them).
package stubs.server

import com.zentemex.ixdetec.proto2.PBBaseMessage
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.SocketException
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

/**
 * Accepts connections on one daemon thread and runs each Connection on its own thread. A
 * connection first writes Messenger's version packet, then hands every frame that passes the
 * length check (1 to MAX_FRAME bytes) to Messenger.received. Writes are synchronized per
 * connection, and a failed write closes the socket. When a connection ends for any reason,
 * Messenger.closed runs before it leaves the set that close() shuts down.
 */
class TalkServer(private val messenger: Messenger, ssl: SSLContext, host: String, port: Int) : AutoCloseable {
    private val server = ssl.serverSocketFactory.createServerSocket(port, 50, InetAddress.getByName(host)) as SSLServerSocket
    private val random = SecureRandom()
    private val connections = HashSet<Connection>()

    val port: Int get() = server.localPort

    fun start() {
        thread(isDaemon = true, name = "talk-accept") {
            while (!server.isClosed) {
                val socket = try { server.accept() as SSLSocket } catch (e: IOException) { break }
                val c = Connection(socket)
                synchronized(connections) { connections.add(c) }
                thread(isDaemon = true, name = "talk-${socket.port}") { c.run() }
            }
        }
    }

    override fun close() {
        server.close()
        synchronized(connections) { connections.toList() }.forEach { it.close() }
    }

    private inner class Connection(private val socket: SSLSocket) : Session {
        override val remoteAddress: String = socket.inetAddress.hostAddress
        override val salt = ByteArray(16).also { random.nextBytes(it) }
        private val out = BufferedOutputStream(socket.outputStream)

        override fun send(frame: PBBaseMessage) = write(frame.encode())

        @Synchronized
        private fun write(body: ByteArray) {
            try {
                var n = body.size
                while (n and 0x7f.inv() != 0) {
                    out.write((n and 0x7f) or 0x80)
                    n = n ushr 7
                }
                out.write(n)
                out.write(body)
                out.flush()
            } catch (e: IOException) {
                close()
            }
        }

        override fun close() {
            try { socket.close() } catch (e: IOException) { }
        }

        fun run() {
            try {
                socket.tcpNoDelay = true
                write(messenger.versionPacket(this))
                val input = BufferedInputStream(socket.inputStream)
                while (true) {
                    val length = readLength(input) ?: break
                    val body = input.readNBytes(length)
                    if (body.size < length) break
                    messenger.received(this, PBBaseMessage.ADAPTER.decode(body))
                }
            } catch (e: IOException) {
            } catch (e: IllegalStateException) {
                // an envelope without its required fields: the connection is dropped
            } finally {
                messenger.closed(this)
                close()
                synchronized(connections) { connections.remove(this) }
            }
        }

        /** A varint32 length; null at the end of the stream. */
        private fun readLength(input: InputStream): Int? {
            var result = 0
            var shift = 0
            while (true) {
                val b = input.read()
                if (b < 0) return null
                if (shift < 32) result = result or ((b and 0x7f) shl shift)
                if (b and 0x80 == 0) break
                shift += 7
                if (shift >= 70) throw SocketException("Malformed frame length")
            }
            if (result <= 0 || result > MAX_FRAME) throw SocketException("Bad frame length $result")
            return result
        }
    }

    companion object {
        const val MAX_FRAME = 1 shl 20
    }
}
