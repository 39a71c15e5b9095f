/*
 * Checks VarIntPacketWriter and VarIntPacketReader against each other. Payloads are framed by the
 * writer, then fed to the reader in pieces: whole packets are collected in reader.packets, a
 * partial packet waits for the rest of its bytes, and a length cut short leaves the buffer
 * position where it was.
 */
package com.ixdetec.network

import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The socket's framing: each packet goes out behind its varint length and comes back whole. */
class VarIntFramingTest {
	private fun frame(payload: ByteArray): ByteArray {
		// The writer returns several buffers, a length prefix and a payload, which are joined here
		// into one array.
		val parts = VarIntPacketWriter().write(arrayOf(ByteBuffer.wrap(payload)))
		val out = ByteBuffer.allocate(parts.sumOf { it.remaining() })
		parts.forEach { out.put(it) }
		return out.array()
	}

	@Test
	fun packetsSplitAcrossReadsComeBackWhole() {
		val small = byteArrayOf(1, 2, 3)
		val big = ByteArray(300) { it.toByte() }
		val wire = frame(small) + frame(big)
		// The small frame takes 1 + 3 = 4 bytes, so index 4 starts the big frame's length: 300 as
		// 0xAC 0x02.
		assertEquals(0xAC.toByte(), wire[4])
		assertEquals(2.toByte(), wire[5])

		val reader = VarIntPacketReader()
		val buffer = ByteBuffer.allocate(wire.size)
		// The first 10 bytes hold the whole small frame plus the big frame's length and 4 of its
		// 300 bytes.
		buffer.put(wire, 0, 10).flip()
		reader.nextPacket(buffer)
		assertEquals(1, reader.packets.size)
		// compact keeps the unread partial bytes at the front before the rest is appended.
		buffer.compact().put(wire, 10, wire.size - 10).flip()
		reader.nextPacket(buffer)
		assertArrayEquals(small, reader.packets[0])
		assertArrayEquals(big, reader.packets[1])
	}

	@Test
	fun wholePacketsBeforeAPartialOneAreHandedOn() {
		val small = byteArrayOf(1, 2, 3)
		val wire = frame(small) + frame(ByteArray(300))
		val reader = VarIntPacketReader()
		val buffer = ByteBuffer.wrap(wire, 0, 10)
		// A non-null result means at least one packet was completed by this call.
		assertNotNull(reader.nextPacket(buffer))
		assertArrayEquals(small, reader.packets.single())
	}

	@Test
	fun truncatedLengthWaitsForMoreBytes() {
		val reader = VarIntPacketReader()
		val buffer = ByteBuffer.wrap(byteArrayOf(0xAC.toByte()))
		assertNull(reader.nextPacket(buffer))
		// Position 0: the lone length byte stays unconsumed, so it can be read again when more
		// bytes arrive.
		assertEquals(0, buffer.position())
	}
}
