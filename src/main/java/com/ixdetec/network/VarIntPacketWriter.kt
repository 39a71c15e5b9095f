/*
 * Frames an outgoing packet by putting its total remaining length in front of its buffers, encoded
 * as a protobuf-style base-128 varint. write() reuses one five-byte header, which is enough for
 * any 32-bit varint, so the header is cleared before each use.
 */
package com.ixdetec.network

import java.nio.Buffer
import java.nio.ByteBuffer

import naga.NIOUtils
import naga.PacketWriter

internal class VarIntPacketWriter : PacketWriter {
    private val header = ByteBuffer.allocate(5)

    override fun write(byteBuffers: Array<out ByteBuffer>): Array<ByteBuffer> {
        (header as Buffer).clear()
        writeRawVarInt32(header, NIOUtils.remaining(byteBuffers).toInt())
        (header as Buffer).flip()
        return NIOUtils.concat(header, byteBuffers)
    }

    private fun writeRawVarInt32(buffer: ByteBuffer, value: Int) {
        var value = value
        while (true) {
            // Each byte carries seven bits and sets 0x80 while more bytes follow; for example, 300
            // is written as 0xAC then 0x02.
            if (value and 0x7F.inv() == 0) {
                buffer.put(value.toByte())
                return
            } else {
                buffer.put((value and 0x7F or 0x80).toByte())
                value = value ushr 7
            }
        }
    }
}
