/*
 * Shared server config state, Message encoding helpers and list chunking.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBConfig
import com.squareup.wire.Message
import okio.Buffer
import okio.ByteString

/**
 * Volatile, so a value written on one thread is seen by others.
 */
@Volatile var serverConfig: PBConfig? = null
@Volatile var serverConfigVersion: Int = -1

internal fun Message<*, *>.encodeToByteString(): ByteString {
	val buffer = Buffer()
	encode(buffer)
	return buffer.readByteString()
}

/**
 * Calls body with consecutive sublist views of at most step items. For size 5 and step 2 these
 * cover 0-2, 2-4 and 4-5. An empty list never calls body.
 */
public fun <T> List<T>.splitBy(step: Int, body: (part: List<T>) -> Unit) {
	require(step > 0, { "step=$step" })
	val size = this.size
	for (position in 0 until size step step)
		body(this.subList(position, minOf(size, position + step)))
}

/**
 * Lazy form of the above; step is checked only when iteration starts.
 */
public fun <T> List<T>.splitBy(step: Int): Sequence<List<T>> {
	return sequence<List<T>> {
		require(step > 0, { "step=$step" })
		val size = this@splitBy.size
		for (position in 0 until size step step)
			yield(this@splitBy.subList(position, minOf(size, position + step)))
	}
}
