package com.welmevik.app.calls

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.welmevik.app.AppInstance
import com.welmevik.app.notifications.Channel
import com.welmevik.app.notifications.RegistrableBroadcastReceiver

/**
 * Handles the "Decline" action of the incoming-call notification: the ringing calls are declined
 * and the notification goes away.
 */
class DeclineCallReceiver : RegistrableBroadcastReceiver<IncomingCallIntentData>() {
    companion object {
        private const val ACTION_DECLINE_CALL = "com.welmevik.call.ACTION_DECLINE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // The same tag and id that MobileCallService posts the incoming call under.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(Channel.CALL.id, 4)

        // Only calls that still ring here are declined; an answered call goes on.
        val service = AppInstance.appServices.callService.serviceForCallViewController() ?: return
        for (callController in service.allCalls()) {
            if (!callController.isOurCall() && !callController.call.answered()) {
                callController.endCall()
            }
        }
    }

    override val intentFilter: IntentFilter
        get() = IntentFilter().apply { addAction(ACTION_DECLINE_CALL) }

    override fun getPendingIntent(context: Context, data: IncomingCallIntentData): PendingIntent {
        val intent = Intent(ACTION_DECLINE_CALL)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
