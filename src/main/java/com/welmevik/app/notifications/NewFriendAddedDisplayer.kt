/*
 * Shows an alert for the user ids in userIds on the new-friend channel, either inside a running
 * activity or as a system notification, tied to a single event id. The in-app path only plays a
 * sound when internal sounds are enabled and marks the event as seen. The system path builds the
 * notification, marks the event as pushed and posts it under a null tag and id 6, which
 * hideSystemNotify then cancels.
 */
package com.welmevik.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.app.ui.main.NavigationActivity

class NewFriendAddedDisplayer(
    override val eventId: Long,
    private val userIds: List<Long>
) : SimpleNotificationDisplayer {

    override var isActive = false

    override fun showInternalNotify(center: NotificationCenter, activity: BaseActivity) {
        val appModel = center.appModel
        if (appModel.notificationSettings.sample.enableInternalSounds) {
            Sound.playMessageReceived(appModel)
        }
        center.moveLastSeen(eventId)
    }

    override fun showSystemNotify(center: NotificationCenter) {
        val appModel = center.appModel
        val context = appModel.context
        val message = getMessageText(context)
        val appName = context.getString(R.string.app_name)
        // Maps the notification mode to builder defaults. Modes 0 and any unknown value use -1,
        // which equals NotificationCompat.DEFAULT_ALL; modes 1 and 3 take the defaults derived
        // from settings; mode 2 uses sound only.
        val defaults = when (appModel.settings.notificationMode) {
            0 -> -1
            1 -> NotificationCenter.getNotificationDefaults(appModel.settings)
            2 -> NotificationCompat.DEFAULT_SOUND
            3 -> NotificationCenter.getNotificationDefaults(appModel.settings)
            else -> -1
        }
        val notification = NotificationCompat.Builder(context, Channel.NEW_FRIEND.id)
            .setDefaults(defaults)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(appName))
            .setContentTitle(appName)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, NavigationActivity.startWithPage(context, 0), PendingIntent.FLAG_UPDATE_CURRENT))
            .setSmallIcon(R.drawable.ic_app_notification)
            .setColor(ContextCompat.getColor(context, R.color.accent)).build()
        // This runs before notify, so the event already counts as pushed if posting throws.
        center.moveLastPush(eventId)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The null tag and id 6 must match the pair in hideSystemNotify, and a later event
        // replaces this notification instead of adding a second one.
        notificationManager.notify(null, 6, notification)
    }

    override fun hideSystemNotify(center: NotificationCenter) {
        val notificationManager = center.appModel.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(null, 6)
    }

    private fun getMessageText(context: Context): String {
        // An empty list also counts as a single user, because only two or more ids select
        // R.string.p_w.
        val singleUser = userIds.size <= 1
        return context.getString(if (singleUser) R.string.p_v else R.string.p_w)
    }
}
