/*
 * Handles inline replies typed into a message notification. getPendingIntent packs a
 * ReplyIntentData into the extras of a broadcast intent. When the user replies, onReceive reads
 * the typed text and those extras back. It then marks the notified event as seen and the chat as
 * read, and sends the text to the chat. intentFilter registers the receiver for the same action
 * string that the pending intent uses.
 */
package com.welmevik.app.ui.chat.messages

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.RemoteInput
import com.welmevik.app.AppInstance
import com.welmevik.app.command.model.SendMessageToChatFunction
import com.welmevik.app.userContextManager
import com.welmevik.app.notifications.RegistrableBroadcastReceiver

class ReplyMessageReceiver : RegistrableBroadcastReceiver<ReplyIntentData>() {

    companion object {

        /**
         * Serves both as the broadcast action and as the RemoteInput result key read in onReceive,
         * so the notification's RemoteInput must use this key.
         */
        const val ACTION_SEND_MESSAGE               = "com.welmevik.message.ACTION_REPLY_MESSAGE"

        private const val EXTRA_CHAT_ID             = "CHAT_ID"
        private const val EXTRA_LAST_TIME_EVENT     = "LAST_TIME_EVENT"
        private const val EXTRA_NOTIFICATION_EVENT_ID = "NOTIFICATION_EVENT_ID"
        private const val EXTRA_IS_PRIVATE          = "IS_PRIVATE"

    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Without a current user context the reply is dropped with no feedback.
        val userContext = (AppInstance.instance as Application).userContextManager.currentUserContext ?: return

        val results = RemoteInput.getResultsFromIntent(intent) ?: return
        val messageInput = results.getCharSequence(ACTION_SEND_MESSAGE)
        if (messageInput != null && messageInput.isEmpty()) return

        // -1 is the missing-extra sentinel for each long extra; a missing value drops the reply
        // before any state is changed.
        val chatId      = intent.getLongExtra(EXTRA_CHAT_ID, -1)
        if (chatId == -1L) return

        val lastTimeEvent = intent.getLongExtra(EXTRA_LAST_TIME_EVENT, -1)
        if (lastTimeEvent == -1L) return

        val eventId     = intent.getLongExtra(EXTRA_NOTIFICATION_EVENT_ID, -1)
        if (eventId == -1L) return
        // The last-seen move comes before onLastSeenChanged, so the change has already been made
        // when the controller is notified.
        userContext.notificationCenter.moveLastSeen(eventId)

        userContext.notificationCenter.messageController.onLastSeenChanged()
        val isPrivate = intent.getBooleanExtra(EXTRA_IS_PRIVATE, false)
        // Both the read marking and the send go through appModel.promise, with the read marking
        // issued first.
        userContext.appModel.promise { it.managers.messages.markAsReadAndSync(chatId, lastTimeEvent, isPrivate) }
        userContext.appModel.promise(SendMessageToChatFunction(chatId, MessageContentData(messageInput.toString()), false))

    }

    override val intentFilter: IntentFilter
        get() = IntentFilter().apply { addAction(ACTION_SEND_MESSAGE) }

    override fun getPendingIntent(context: Context, data: ReplyIntentData): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            data.chatId.toInt(),
            Intent(ACTION_SEND_MESSAGE).apply {
                putExtra(EXTRA_CHAT_ID, data.chatId)
                putExtra(EXTRA_LAST_TIME_EVENT, data.lastTimeEvent)
                putExtra(EXTRA_NOTIFICATION_EVENT_ID, data.eventId)
                putExtra(EXTRA_IS_PRIVATE, data.isPrivate)
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

}
