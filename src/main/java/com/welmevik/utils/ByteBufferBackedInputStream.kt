/*
 * Exposes the remaining bytes of a ByteBuffer as an InputStream. Reads and skips advance the
 * buffer's own position, so the buffer and the stream share one cursor.
 */
package com.welmevik.utils

import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.math.min

/** Adapt a [ByteBuffer] to a [InputStream]. */
class ByteBufferBackedInputStream(private val buf: ByteBuffer) : InputStream() {

    override fun read(): Int {
        return if (buf.hasRemaining()) {
            // Masks the byte to 0..255, so a byte of -1 is not mistaken for end of stream.
            buf.get().toInt() and 0xFF
        } else -1
    }

    override fun read(bytes: ByteArray, off: Int, len: Int): Int {
        return if (!buf.hasRemaining()) -1 else {
            val length = min(len, buf.remaining())
            buf.get(bytes, off, length)
            length
        }
    }

    override fun available() = buf.remaining()

    override fun skip(n: Long): Long {
        if (n <= 0) return 0
        if (!buf.hasRemaining()) return 0
        var cnt = 0
        // Skips no more than what remains, e.g. with 10 bytes left, n=50 moves the position by 10
        // and returns 10.
        cnt += min(buf.remaining().toLong(), n).toInt()
        (buf as Buffer).position(buf.position() + cnt)
        return cnt.toLong()
    }
}
