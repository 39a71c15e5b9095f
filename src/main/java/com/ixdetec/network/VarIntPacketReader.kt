/*
 * Cuts a byte stream into packets, each prefixed by a base-128 varint length. Complete packets
 * pile up in packets, since nextPacket only adds to that list and never clears it.
 */
package com.ixdetec.network

import java.nio.Buffer
import java.nio.ByteBuffer
import naga.PacketReader
import naga.exception.ProtocolViolationException

class VarIntPacketReader : PacketReader {
	private val ZERO_PACKET = ByteArray(0)
	val packets = ArrayList<ByteArray>()

	/**
	 * Returns null only when no packet has been collected; otherwise ZERO_PACKET only signals that
	 * packets holds data.
	 */
	override fun nextPacket(byteBuffer: ByteBuffer): ByteArray? {
		while (byteBuffer.remaining() > 0) {
			(byteBuffer as Buffer).mark()
			val size = readRawVarInt32(byteBuffer)
			// A prefix cut short comes back as Integer.MAX_VALUE. A short body or a non-positive
			// size rewinds to the mark.
			if (byteBuffer.remaining() < size || size <= 0) {
				(byteBuffer as Buffer).reset()
				return if (packets.isEmpty()) null else ZERO_PACKET
			} else {
				val data = ByteArray(size)
				byteBuffer.get(data)
				packets.add(data)
			}
		}
		return ZERO_PACKET
	}

	private fun readRawVarInt32(input: ByteBuffer): Int {
		var result = 0
		var shift = 0
		while (shift < 32) {
			if (input.remaining() < 1) {
				return Integer.MAX_VALUE
			}
			val b = input.get().toInt()
			// Each byte adds 7 bits: 0xAC, 0x02 gives 44 + 2·128 = 300.
			result = result or (b and 0x7F shl shift)
			if (b and 0x80 == 0) {
				return result
			}
			shift += 7
		}
		// After five bytes, further bytes are skipped; ten continuation bytes throw.
		while (shift < 64) {
			if (input.remaining() < 1) {
				return Integer.MAX_VALUE
			}
			val b = input.get().toInt()
			if (b and 0x80 == 0) {
				return result
			}
			shift += 7
		}
		throw ProtocolViolationException("Invalid size")
	}
}
