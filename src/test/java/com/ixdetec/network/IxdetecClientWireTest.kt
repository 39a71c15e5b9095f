/*
 * The test plays the server side of a real TCP connection. It accepts the client's connection,
 * speaks first with a PBProtocolVersion frame, and answers the ConnectRequest. After that, each
 * request the client sends is read from the socket by type, decoded with its message's adapter and
 * compared field by field. Each request is then answered with a frame that carries its id. Every
 * frame on the wire is a varint length followed by an encoded PBBaseMessage. readUntil and
 * writeFrame implement that framing here, and waitFor blocks on a latch until a request's promise
 * completes.
 */
package com.ixdetec.network

import com.eltebex.promise.Promise
import com.ixdetec.network.requests.ChangeAdminRequest
import com.ixdetec.network.requests.ClearChatHistoryRequest
import com.ixdetec.network.requests.GetInviteTextRequest
import com.ixdetec.network.requests.GetMultipleInviteUrlRequest
import com.ixdetec.network.requests.UnreadChatRequest
import com.zentemex.ixdetec.proto2.PBBaseMessage
import com.zentemex.ixdetec.proto2.PBClearChatHistoryRequest
import com.zentemex.ixdetec.proto2.PBConnectResponse
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetInviteTextRequest
import com.zentemex.ixdetec.proto2.PBGetInviteTextResponse
import com.zentemex.ixdetec.proto2.PBGetMultipleInviteUrlRequest
import com.zentemex.ixdetec.proto2.PBGetMultipleInviteUrlResponse
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBProtocolVersion
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.zentemex.ixdetec.proto2.PBTransferAdminRightsRequest
import com.zentemex.ixdetec.proto2.PBUnreadChatRequest
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * IxdetecClient against a peer on a loopback socket: what the request classes build and the client
 * frames is read back here with the messages' own adapters, and answers framed here come back
 * through the client's response parsing.
 */
class IxdetecClientWireTest {
	/**
	 * Port 0 lets the system pick a free port on loopback; with a ten-second accept timeout, a
	 * client that never connects fails the test instead of hanging it.
	 */
	private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
	/**
	 * Kept in a field so close() can shut the accepted socket after the test.
	 */
	private var peer: Socket? = null

	@After
	fun close() {
		peer?.close()
		server.close()
	}

	@Test
	fun requestsAndAnswersAgreeWithTheMessages() {
		val client = IxdetecClient(null)
		client.authParams = AuthParams(7L, 9L, ByteArray(32) { it.toByte() }, "en", "1.0", false)
		// Nothing else connects to this port, so the accept below relies on the client opening its
		// connection once its server is set.
		client.server = HostAndPort("127.0.0.1", server.localPort, false)
		// Queued before the connection; the client holds it until it is authenticated.
		val cleared = client.request(ClearChatHistoryRequest(42L, 1000L, true, false), PBSuccessResponse::class.java)

		// The ten-second read timeout makes a frame that never comes fail with an exception
		// instead of blocking forever.
		val peer = server.accept().apply { soTimeout = 10_000 }
		this.peer = peer
		val input = DataInputStream(peer.getInputStream())
		val output = peer.getOutputStream()
		// The server speaks first; the client's ConnectRequest is read only after this frame is
		// sent.
		writeFrame(output, PBProtocolVersion.Builder().majorVersion(15).minorVersion(22).configVersion(1)
				.randomSalt(ByteString.of(1, 2, 3, 4)).build().encode())
		answer(output, readUntil(input, PBMessageType.ConnectRequest), PBMessageType.ConnectResponse,
				PBConnectResponse.Builder().nextSecureSalt(ByteString.of(5, 6)).build().encode())

		// The request queued before connecting appears only after the ConnectResponse.
		val clear = readUntil(input, PBMessageType.ClearChatHistoryRequest)
		val clearBody = PBClearChatHistoryRequest.ADAPTER.decode(clear.message)
		// The message field order differs from the constructor's order: 42, 1000, true, false
		// becomes type, 42, true, false, 1000.
		assertEquals(PBClearChatHistoryRequest(PBMessageType.ClearChatHistoryRequest, 42L, true, false, 1000L), clearBody)
		answer(output, clear, PBMessageType.SuccessResponse, PBSuccessResponse.Builder().build().encode())
		// The success's timestamp is the ctime that answer() puts on the reply frame.
		assertEquals(CTIME, cleared.waitFor().timestamp)

		val invite = client.request(GetInviteTextRequest("+15550100", 1, "Ann", null, "+15550199"), PBGetInviteTextResponse::class.java)
		val inviteFrame = readUntil(input, PBMessageType.GetInviteTextRequest)
		val inviteBody = PBGetInviteTextRequest.ADAPTER.decode(inviteFrame.message)
		assertEquals("+15550100", inviteBody.contact)
		assertEquals(1, inviteBody.type)
		assertEquals("Ann", inviteBody.firstName)
		assertEquals("+15550199", inviteBody.source)
		// Sent in two pieces: the client's reader must wait for the rest of the frame.
		answer(output, inviteFrame, PBMessageType.GetInviteTextResponse,
				PBGetInviteTextResponse.Builder().text("Join me").subject("Hello").build().encode(), split = true)
		val inviteText = invite.waitFor().message
		assertEquals("Join me", inviteText.text)
		assertEquals("Hello", inviteText.subject)

		val url = client.request(GetMultipleInviteUrlRequest(), PBGetMultipleInviteUrlResponse::class.java)
		val urlFrame = readUntil(input, PBMessageType.GetMultipleInviteUrlRequest)
		// The empty request still carries its own type inside the body.
		assertEquals(PBMessageType.GetMultipleInviteUrlRequest, PBGetMultipleInviteUrlRequest.ADAPTER.decode(urlFrame.message).pbMessageType)
		answer(output, urlFrame, PBMessageType.GetMultipleInviteUrlResponse,
				PBGetMultipleInviteUrlResponse.Builder().url("https://invite.test/x").build().encode())
		assertEquals("https://invite.test/x", url.waitFor().message.url)

		// The client sends ChangeAdminRequest as a TransferAdminRightsRequest, with both ids in
		// the same order.
		val admin = client.request(ChangeAdminRequest(300L, 8L), PBSuccessResponse::class.java)
		val adminFrame = readUntil(input, PBMessageType.TransferAdminRightsRequest)
		assertEquals(PBTransferAdminRightsRequest(PBMessageType.TransferAdminRightsRequest, 300L, 8L),
				PBTransferAdminRightsRequest.ADAPTER.decode(adminFrame.message))
		answer(output, adminFrame, PBMessageType.SuccessResponse, PBSuccessResponse.Builder().build().encode())
		admin.waitFor()

		// An ErrorResponse fails the request with its code instead of being read as the answer.
		val unread = client.request(UnreadChatRequest(42L, true, true), PBSuccessResponse::class.java)
		val unreadFrame = readUntil(input, PBMessageType.UnreadChatRequest)
		assertEquals(PBUnreadChatRequest(PBMessageType.UnreadChatRequest, 42L, true, true),
				PBUnreadChatRequest.ADAPTER.decode(unreadFrame.message))
		answer(output, unreadFrame, PBMessageType.ErrorResponse,
				PBErrorResponse.Builder().error(PBErrorResponse.Error.USER_NOT_IN_CONTACTS.value).build().encode())
		try {
			unread.waitFor()
			fail("an error answer must fail the request")
		} catch (e: ServerException) {
			// The ServerException carries the error code that was sent in the PBErrorResponse.
			assertEquals(PBErrorResponse.Error.USER_NOT_IN_CONTACTS.value, e.error.error)
		}
	}

	/**
	 * The then step only counts the latch down; reading result afterwards rethrows a failure,
	 * which is how the ServerException reaches the catch above.
	 */
	private fun <T> Promise<T>.waitFor(): T {
		val done = CountDownLatch(1)
		then { done.countDown() }
		assertTrue("no answer reached the client", done.await(10, TimeUnit.SECONDS))
		return result
	}

	/** Reads frames until one of the given type; the others (config, ping, acknowledgement) are left unanswered. */
	private fun readUntil(input: DataInputStream, type: PBMessageType): PBBaseMessage {
		// Frames of other types are read in full and dropped, so the stream stays aligned on frame
		// boundaries.
		while (true) {
			var size = 0
			var shift = 0
			// Varint decoding: seven bits per byte, lowest bits first, with the high bit meaning
			// another byte follows. For example, 0xAC 0x02 gives 0x2C + (2 shl 7) = 44 + 256 =
			// 300.
			while (true) {
				val b = input.readUnsignedByte()
				size = size or ((b and 0x7F) shl shift)
				if (b and 0x80 == 0) break
				shift += 7
			}
			val body = ByteArray(size)
			// readFully blocks until the whole body has arrived, or throws at end of stream or
			// when the read times out.
			input.readFully(body)
			val message = PBBaseMessage.ADAPTER.decode(body)
			if (message.type == type.value) return message
		}
	}

	private fun answer(output: OutputStream, to: PBBaseMessage, type: PBMessageType, body: ByteArray, split: Boolean = false) {
		// The reply reuses the request's id so the client can match it to the waiting promise;
		// ctime is fixed so timestamps can be asserted.
		val frame = PBBaseMessage.Builder().id(to.id).type(type.value).message(ByteString.of(*body)).ctime(CTIME).build().encode()
		writeFrame(output, frame, split)
	}

	private fun writeFrame(output: OutputStream, body: ByteArray, split: Boolean = false) {
		val frame = ByteArrayOutputStream()
		var size = body.size
		// Emits the low seven bits with the continuation bit set while more bits remain; for 300
		// it writes 0xAC and then 2.
		while (size and 0x7F.inv() != 0) {
			frame.write(size and 0x7F or 0x80)
			size = size ushr 7
		}
		frame.write(size)
		frame.write(body)
		val bytes = frame.toByteArray()
		// Three bytes go first, then a 200 ms pause, which makes the client's first read see only
		// part of the frame; every frame written with split here is longer than three bytes.
		if (split) {
			output.write(bytes, 0, 3)
			output.flush()
			Thread.sleep(200)
			output.write(bytes, 3, bytes.size - 3)
		} else {
			output.write(bytes)
		}
		output.flush()
	}

	private companion object {
		/**
		 * Fixed millisecond timestamp carried by every answer; cleared.timestamp is asserted
		 * against it.
		 */
		const val CTIME = 1_700_000_000_000L
	}
}
