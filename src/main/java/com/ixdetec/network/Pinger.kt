/*
 * Sends a ping over the socket once it has been quiet for 7.5 seconds. Each received message
 * cancels the pending ping and schedules a new one, and stop cancels the pending one.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBBaseMessage
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBPingRequest
import naga.NIOSocket
import okio.ByteString

internal class Pinger(val executor: EventMachine) {
	private val timeToNextPing = 7500L
	private var next: DelayedAction? = null
	/**
	 * Encoded once and reused as the payload of every ping.
	 */
	private val pingMessage = ByteString.of(*PBPingRequest.Builder()
			.pbMessageType(PBPingRequest.DEFAULT_PBMESSAGETYPE)
			.build()
			.encode())

	fun start(socket: NIOSocket) {
		next = ping(socket)
	}

	fun stop() {
		next?.cancel()
	}

	fun onMessageReceived(socket: NIOSocket) {
		next?.cancel()
		next = ping(socket)
	}

	/**
	 * Each scheduled action writes one ping and does not reschedule. The next ping is set up only
	 * when onMessageReceived runs again.
	 */
	private fun ping(socket: NIOSocket): DelayedAction {
		return executor.executeLater(timeToNextPing) {
			socket.write(
					PBBaseMessage.Builder()
							.id(IxdetecClient.ID_GEN++)
							.type(PBMessageType.PingRequest.value)
							.message(pingMessage)
							.build()
							.encode())
		}
	}
}
