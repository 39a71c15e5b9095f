package com.welmevik.app.core.notify

import com.ixdetec.network.requests.PullNotificationsRequest
import com.ixdetec.network.requests.SendMessageRequest
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBMessageType
import com.zentemex.ixdetec.proto2.PBPullNotificationsResponse
import com.zentemex.ixdetec.proto2.PBSendMessageResponse
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * A notification that came by push is processed at once, and the pull that later brings the same
 * notification again stores nothing twice.
 */
@RunWith(RobolectricTestRunner::class)
class AnyNotifyPullerTest {
    private val fixture = StandInFixture()

    @After
    fun close() = fixture.close()

    @Test
    fun aPushedMessageIsStoredOnceAndThePullMovesOnPastIt() {
        val (alice, aliceId) = fixture.signIn("+15550501")
        val (client, bobId) = fixture.signIn("+15550502")
        val text = ByteString.of(*PBMessageContent.Builder().text("pushed").build().encode())
        alice.request(SendMessageRequest(bobId, true, text, fixture.servers.messenger.noEncryption),
                PBSendMessageResponse::class.java).waitFor()
        // What the push carries (base64 in its data): the notification as the server logged it.
        val push = client.request(PullNotificationsRequest(0), PBPullNotificationsResponse::class.java).waitFor()
                .message.notify.single { it.type == PBMessageType.NewMessageNotify.value }

        val bob = TestUser(bobId, client)
        // The prefs are read in the same env-thread block, right after the push is handed over, so
        // the pair reflects the push alone.
        val pushed = bob.onEnv { env ->
            env.notifyPuller = AnyNotifyPuller(env, env.handler)
            env.notifyPuller.processMessageFromGCM(env, push)
            env.notifyPuller.prefs.let { it.getLastPushNID() to it.getLastProcessedNID() }
        }
        // The processed id stays 0: a push moves only the push-side mark, not the pull's progress.
        assertEquals(push.id to 0L, pushed)

        bob.startPulling()
        // The wait ends once the pull has processed up to the id the push already handled, so the
        // second delivery has been seen.
        waitUntil { bob.onEnv { it.notifyPuller.prefs.getLastProcessedNID() } >= push.id!! }
        val messages = bob.onEnv { env ->
            val chat = env.database.managers.chats.getByRemoteId(aliceId, true)!!
            env.database.managers.messages.getByChatId(chat.id)
        }
        // A single "pushed" shows that the notification, delivered by push and then by pull, was
        // stored only once.
        assertEquals(listOf("pushed"), messages.map { it.content })
    }
}
