/*
 * Defines outgoing requests as a message type, a payload and bit flags, which hasBits tests.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBMessageType
import com.squareup.wire.Message

/**
 * True only if every bit in bits is set; 5.hasBits(4) is true, 5.hasBits(6) is false.
 */
internal fun Int.hasBits(bits: Int): Boolean {
	return this and bits == bits
}

internal const val FLAG_REMOVE_ON_DISCONNECT = 1
internal const val FLAG_AUTH_NOT_NEEDED = 2
internal const val FLAG_SINGLE_INSTANCE = 4
internal const val FLAG_RECONCILE = 8

interface Request<Response : Message<*, *>> {
	val type: PBMessageType
	val message: Message<*, *>
	val flags: Int
}
