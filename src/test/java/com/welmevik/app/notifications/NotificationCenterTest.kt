/*
 * Signs in two users on StandInFixture and has the second one pull notifications, with its
 * notification center started. A message from the first user then arrives. The test checks the
 * single active notification in the system NotificationManager and the push NID the puller stored.
 * The notification's tag is matched against the chat local id of the one message read from the
 * receiver's database.
 */
package com.welmevik.app.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.welmevik.app.command.model.SendMessageToUserFunction
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.MessageContentData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture

/**
 * A message pulled while no screen of the app is shown becomes a local notification of its chat,
 * and the server is told how far the pushed notifications go.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {
    private val fixture = StandInFixture()

    @After
    fun close() = fixture.close()

    /**
     * Each call signs a new phone in on the fixture and wraps the resulting client and id in a
     * TestUser.
     */
    private fun user(phone: String): TestUser {
        val (client, uid) = fixture.signIn(phone)
        return TestUser(uid, client)
    }

    @Test
    fun aPulledMessageIsNotifiedInItsChatAndItsNidIsPushed() {
        val alice = user("+15550401")
        val bob = user("+15550402")
        // Pulling and the notification center are both started before the message is sent.
        bob.startPulling()
        // As the user context starts with its env.
        bob.userContext.notificationCenter.start(bob.env)

        // Waits only for the send promise. Delivery to bob is observed through the notification
        // below.
        alice.appModel.promise(SendMessageToUserFunction(bob.userId, MessageContentData("See you at noon"))).waitResult()

        val manager = bob.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil { manager.activeNotifications.isNotEmpty() }
        // single() also requires that exactly one notification is shown.
        val shown = manager.activeNotifications.single()
        val message = bob.onEnv { env ->
            val chat = env.database.managers.chats.getByRemoteId(alice.userId, true)!!
            env.database.managers.messages.getByChatId(chat.id).single()
        }
        assertEquals(message.chatLocalId.toString(), shown.tag)
        assertEquals("See you at noon", shown.notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The last pushed NID is polled until it equals that message's nid.
        waitUntil { bob.onEnv { it.notifyPuller.prefs.getLastPushNID() } == message.nid }
    }
}
