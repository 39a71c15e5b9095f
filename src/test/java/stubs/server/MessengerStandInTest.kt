package stubs.server

import android.app.Application
import com.ixdetec.network.AuthParams
import com.ixdetec.network.requests.AuthorizeRequest
import com.ixdetec.network.requests.EditMessageRequest
import com.ixdetec.network.requests.PinCodeRequest
import com.ixdetec.network.requests.PullNotificationsRequest
import com.ixdetec.network.requests.SendMessageRequest
import com.zentemex.ixdetec.proto2.PBAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetPinToAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBMessageReceivedNotify
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBNewMessageNotify
import com.zentemex.ixdetec.proto2.PBPinBanInfo
import com.zentemex.ixdetec.proto2.PBPullNotificationsResponse
import com.zentemex.ixdetec.proto2.PBSendMessageResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's own network client (IxdetecClient and its requests) against the stand-in messenger,
 * over TLS trusted through the run's trust store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessengerStandInTest {
    private val standIn = StandInFixture()
    private val servers = standIn.servers

    @After
    fun stop() = standIn.close()

    @Test
    fun signsInWithTheGatewaysPinAndStaysSignedInWithTheRotatedKey() {
        val client = standIn.connect()
        val phone = "+15550101"
        client.request(PinCodeRequest(phone, "en", false), PBGetPinToAuthorizeResponse::class.java).waitFor()
        val pin = servers.lastPin(phone)!!
        assertEquals(4, pin.length)

        standIn.assertError(PBErrorResponse.Error.INCORRECT_PIN, client.request(
            AuthorizeRequest(phone, wrong(pin), standIn.deviceInfo()), PBAuthorizeResponse::class.java))

        val auth = client.request(AuthorizeRequest(phone, pin, standIn.deviceInfo()), PBAuthorizeResponse::class.java)
            .waitFor().message
        assertTrue(auth.isNewAccount)
        val secures = ArrayList<ByteString>()
        client.onSecureUpdateListener = { synchronized(secures) { secures.add(ByteString.of(*it)) } }
        client.authParams = AuthParams(auth, "en", "1.84/b84")
        waitUntil { client.authenticatedCell.sample().value && synchronized(secures) { secures.size == 1 } }
        assertNotEquals(auth.secure, secures[0])

        // A new connection proves the key that the last one rotated to, and rotates it again.
        client.goToSleep()
        waitUntil { !client.connectedCell.sample().value }
        client.wakeup()
        waitUntil { client.authenticatedCell.sample().value && synchronized(secures) { secures.size == 2 } }
    }

    @Test
    fun aPinIsBannedAfterThreeWrongOnes() {
        val client = standIn.connect()
        val phone = "+15550104"
        client.request(PinCodeRequest(phone, "en", false), PBGetPinToAuthorizeResponse::class.java).waitFor()
        val pin = servers.lastPin(phone)!!
        val bans = (1..3).map {
            PBPinBanInfo.ADAPTER.decode(standIn.assertError(PBErrorResponse.Error.INCORRECT_PIN,
                client.request(AuthorizeRequest(phone, wrong(pin), standIn.deviceInfo()), PBAuthorizeResponse::class.java)).info)
        }
        assertEquals(listOf(0L, 0L), bans.take(2).map { it.confirmTimeout })
        assertTrue(bans[2].confirmTimeout > 0)
        standIn.assertError(PBErrorResponse.Error.PIN_BAN,
            client.request(AuthorizeRequest(phone, pin, standIn.deviceInfo()), PBAuthorizeResponse::class.java))
    }

    @Test
    fun aMessageReachesTheOtherUsersDeviceAndComesBackDelivered() {
        val (alice, aliceId) = standIn.signIn("+15550102")
        val (bob, bobId) = standIn.signIn("+15550103")

        val content = ByteString.of(*PBMessageContent.Builder().text("Hello, Bob").build().encode())
        val sent = alice.request(SendMessageRequest(bobId, true, content, servers.messenger.noEncryption),
            PBSendMessageResponse::class.java).waitFor()

        val pulled = bob.request(PullNotificationsRequest(0), PBPullNotificationsResponse::class.java).waitFor().message
        val message = pulled.notify.single { it.type == PBMessageType.NewMessageNotify.value }
            .let { PBNewMessageNotify.ADAPTER.decode(it.message).msg }
        assertEquals(sent.message.mid, message.mid)
        assertEquals(sent.timestamp, message.ctime)
        assertEquals(aliceId, message.authorId)
        assertEquals(content, message.content)

        val receipts = alice.request(PullNotificationsRequest(0), PBPullNotificationsResponse::class.java).waitFor().message
            .notify.filter { it.type == PBMessageType.MessageReceivedNotify.value }
            .map { PBMessageReceivedNotify.ADAPTER.decode(it.message) }
        assertEquals(listOf(Triple(bobId, bobId, message.ctime)), receipts.map { Triple(it.author, it.dest, it.timestamp) })
    }

    @Test
    fun anEditIsRefusedOnceItsWindowHasPassed() {
        val (alice, _) = standIn.signIn("+15550105")
        val (_, bobId) = standIn.signIn("+15550106")
        val text = ByteString.of(*PBMessageContent.Builder().text("draft").build().encode())
        val mid = alice.request(SendMessageRequest(bobId, true, text, servers.messenger.noEncryption),
            PBSendMessageResponse::class.java).waitFor().message.mid

        alice.request(EditMessageRequest(mid, text), PBSuccessResponse::class.java).waitFor()
        servers.messenger.clockSkewMillis = servers.settings.editApplyMillis + 1000
        standIn.assertError(PBErrorResponse.Error.REQUEST_ALLOWED_INTERVAL_EXPIRED,
            alice.request(EditMessageRequest(mid, text), PBSuccessResponse::class.java))
    }

    private fun wrong(pin: String) = if (pin == "0000") "1111" else "0000"
}
