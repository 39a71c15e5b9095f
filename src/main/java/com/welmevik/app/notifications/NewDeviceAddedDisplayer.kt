/*
 * Announces a newly added device, naming its family type, name and IP address, either as an in-app
 * banner or as a system notification. Tapping either one opens the device list. The in-app path
 * advances the center's lastSeen to the event id, and the system path advances lastPush. System
 * notifications are tagged with the device id under id 2. hideSystemNotifyByTag removes one only
 * when the given tag belongs to this device.
 */
package com.welmevik.app.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixdetec.dao.DeviceVo
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.app.ui.devices.DevicesActivity
import com.welmevik.app.ui.notification.InAppNotification
import com.zentemex.ixdetec.proto2.PBDeviceFamilyType

class NewDeviceAddedDisplayer(
    override val eventId: Long,
    private val device: DeviceVo
) : SimpleNotificationDisplayer {

    /**
     * A mutable flag required by the interface; nothing in this class reads or sets it.
     */
    override var isActive: Boolean = false

    override fun showInternalNotify(center: NotificationCenter, activity: BaseActivity) {
        if (center.appModel.notificationSettings.sample.enableInternalSounds) {
            Sound.playMessageReceived(center.appModel)
        }
        // The event counts as seen as soon as this path runs; unlike the system path, lastPush is
        // left alone.
        center.moveLastSeen(eventId)

        val message = activity.getString(
            R.string.p_p,
            PBDeviceFamilyType.fromValue(device.familyType),
            device.name,
            device.ipAddress
        )

        val notifyQueue = activity.appNotificationsQueue
        val notification = InAppNotification.Builder(activity)
            .setIcon(R.drawable.notification_icon_device_add)
            .setMessage(message)
            .setDuration(5000)
            .setDisplayType(InAppNotification.DisplayType.NEW_MESSAGE)
            .setOnClickListener(object : InAppNotification.OnClickListener {
                override fun onClick() {
                    activity.startActivity(DevicesActivity.showDeviceList(activity))
                }
            })
            .build()
        notifyQueue.push(notification)
    }

    override fun showSystemNotify(center: NotificationCenter) {
        val context = center.appModel.context
        val message = context.getString(
            R.string.p_p,
            PBDeviceFamilyType.fromValue(device.familyType),
            device.name,
            device.ipAddress
        )
        val title = context.getString(R.string.app_name)

        // Notification defaults follow the user's notification mode
        val mode = center.appModel.settings.notificationMode.toInt()
        // -1 equals NotificationCompat.DEFAULT_ALL and stays for any mode other than 1, 2 or 3.
        // Mode 2 gives sound only, and modes 1 and 3 take their defaults from the stored settings.
        var defaults = -1
        if (mode == 1 || mode == 3) {
            defaults = NotificationCenter.getNotificationDefaults(
                center.appModel.settings
            )
        } else if (mode == 2) {
            defaults = NotificationCompat.DEFAULT_SOUND
        }

        val notification = NotificationCompat.Builder(context, Channel.NEW_DEVICE.id)
            .setDefaults(defaults)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title))
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(
                BackStack.buildBackStack(context, DevicesActivity.showDeviceList(context))
            )
            .setSmallIcon(R.drawable.ic_app_notification)
            .setColor(ContextCompat.getColor(context, R.color.accent))
            .build()

        // Recorded once the notification is built, before it is posted.
        center.moveLastPush(eventId)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The tag is the device id and the id is 2; hideSystemNotifyByTag cancels with the same
        // pair.
        manager.notify(device.id.toString(), 2, notification)
    }

    override fun hideSystemNotify(center: NotificationCenter) {

    }

    fun hideSystemNotifyByTag(center: NotificationCenter, tag: String?): Boolean {
        // A null tag or another device's tag returns false and cancels nothing; a match cancels
        // with id 2 and returns true.
        if (tag == device.id.toString()) {
            center.log?.debug("Hide device notify {} (tag: {})", tag)
            val context = center.appModel.context
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(tag, 2)
            return true
        }
        return false
    }
}
