/*
 * Drives the notification's reply and mark-as-read receivers the way the system would. Each test
 * asks the receiver for its registered PendingIntent, takes the saved intent from Robolectric's
 * shadow and calls onReceive directly. The fields set up one user with pulling started, a private
 * chat with PEER and one incoming message. Both tests check the chat-read command's time and the
 * last seen notification id that the intent data carried.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Bundle
import androidx.core.app.RemoteInput
import com.welmevik.app.command.persistent.MarkChatReadPCommand
import com.welmevik.app.command.persistent.SyncChatMessagePCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The reply and mark-as-read actions of a message notification, as the system hands them to
 * their receivers.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActionsTest {
    private val user = TestUser().apply { startPulling() }.current()
    /**
     * getOrCreateByUserId gives the chat's local id, which both intent data objects carry.
     */
    private val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
    /**
     * The 100 here matches the 100 passed in both intent data objects and the read-until time
     * asserted in each test.
     */
    private val incoming = user.message(chatId, 100, PEER)

    private fun messages() = user.onEnv { it.database.managers.messages.getByChatId(chatId) }

    /**
     * Reads the time argument of the queued MarkChatReadPCommand. single() fails the test unless
     * exactly one such command was queued.
     */
    private fun readUntil() = JSONObject(user.commands(MarkChatReadPCommand.COMMAND_NAME).single().args).getLong("time")

    @Test
    fun aReplyReadsTheChatAndSendsTheText() {
        val receiver = ReplyMessageReceiver()
        // The 9 in the intent data is the value later expected as the last seen notification id.
        val intent = shadowOf(receiver.getRegisteredPendingIntent(user.app, ReplyIntentData(chatId, 100, 9, true))).savedIntent
        val input = RemoteInput.Builder(ReplyMessageReceiver.ACTION_SEND_MESSAGE).build()
        // The typed text is attached under ACTION_SEND_MESSAGE, the same key the RemoteInput is
        // built with, as the system does for a reply typed into the notification.
        RemoteInput.addResultsToIntent(arrayOf(input), intent,
                Bundle().apply { putCharSequence(ReplyMessageReceiver.ACTION_SEND_MESSAGE, "on my way") })

        receiver.onReceive(user.app, intent)

        // The receiver's work finishes asynchronously, so the test waits until the reply is stored
        // beside the incoming message.
        waitUntil { messages().size == 2 }
        val reply = messages().single { it.id != incoming.id }
        assertEquals("on my way", reply.content)
        // The sync command's argument is the reply's id as a string.
        assertEquals(reply.id.toString(), user.commands(SyncChatMessagePCommand.COMMAND_NAME).single().args)
        assertEquals(4, messages().single { it.id == incoming.id }.status)
        assertEquals(100L, readUntil())
        assertEquals(9L, user.onEnv { it.notifyPuller.prefs.getLastSeenNID() })
    }

    @Test
    fun markAsReadReadsTheChatOnly() {
        val receiver = MarkAsReadReceiver()
        val intent = shadowOf(receiver.getRegisteredPendingIntent(user.app, MarkAsReadIntentData(chatId, 100, 9, true))).savedIntent

        receiver.onReceive(user.app, intent)

        waitUntil { user.commands(MarkChatReadPCommand.COMMAND_NAME).isNotEmpty() }
        assertEquals(listOf(4), messages().map { it.status })
        assertEquals(100L, readUntil())
        assertEquals(9L, user.onEnv { it.notifyPuller.prefs.getLastSeenNID() })
    }

    private companion object {
        const val PEER = 2000L
    }
}
