/*
 * Handles the notification's mark-as-read action. getPendingIntent packs a MarkAsReadIntentData
 * into extras under a private action. onReceive reads those extras, cancels the chat's
 * notification and moves the last-seen notification event. It then marks the chat read and syncs
 * it through appModel.promise.
 */
package com.welmevik.app.ui.chat.messages

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.welmevik.app.AppInstance
import com.welmevik.app.userContextManager
import com.welmevik.app.notifications.RegistrableBroadcastReceiver

/**
 * Handles message as read action from notification action.
 */
class MarkAsReadReceiver: RegistrableBroadcastReceiver<MarkAsReadIntentData>() {
    companion object {
        private const val ACTION_MARK_AS_READ_MESSAGE = "com.welmevik.message.ACTION_MARK_AS_READ"
        
        private const val EXTRA_CHAT_ID = "CHAT_ID"
        private const val EXTRA_LAST_TIME_EVENT = "LAST_TIME_EVENT"
        private const val EXTRA_NOTIFICATION_EVENT_ID = "NOTIFICATION_EVENT_ID"
        private const val EXTRA_IS_PRIVATE = "IS_PRIVATE"
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        
        // Without a current user context the broadcast is ignored.
        val userContext = (AppInstance.instance as Application).userContextManager.currentUserContext ?: return
        
        // A value of -1 marks a missing extra. Nothing happens unless both the time and the chat
        // id are present.
        val lastTimeEvent = intent.getLongExtra(EXTRA_LAST_TIME_EVENT, -1)
        if (lastTimeEvent == -1L) return
        val chatId = intent.getLongExtra(EXTRA_CHAT_ID, -1)
        if (chatId == -1L) return
        
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This cancels the notification tagged with the chat id as a string and with id 1.
        notificationManager.cancel(chatId.toString(), 1)
        
        val eventId = intent.getLongExtra(EXTRA_NOTIFICATION_EVENT_ID, -1)
        // If the event id is missing, the notification stays cancelled, but the chat is not marked
        // read.
        if (eventId == -1L) return
        val notificationsCenter = userContext.notificationCenter
        notificationsCenter.moveLastSeen(eventId)
        notificationsCenter.messageController.onLastSeenChanged()
        
        // This is false when the extra is absent.
        val isPrivate = intent.getBooleanExtra(EXTRA_IS_PRIVATE, false)
        
        userContext.appModel.promise {
            it.managers.messages.markAsReadAndSync(chatId, lastTimeEvent, isPrivate)
        }
    }
    
    override val intentFilter: IntentFilter
        get() = IntentFilter().apply { addAction(ACTION_MARK_AS_READ_MESSAGE) }
    
    override fun getPendingIntent(context: Context, data: MarkAsReadIntentData): PendingIntent {
        val intent = Intent(ACTION_MARK_AS_READ_MESSAGE)
                .putExtra(EXTRA_CHAT_ID, data.chatId)
                .putExtra(EXTRA_LAST_TIME_EVENT, data.lastTimeEvent)
                .putExtra(EXTRA_NOTIFICATION_EVENT_ID, data.eventId)
                .putExtra(EXTRA_IS_PRIVATE, data.isPrivate)
        
        // The request code is the chat id, so each chat gets its own pending intent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one for that chat, so the action
        // carries the newest data.
        return PendingIntent.getBroadcast(context, data.chatId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
