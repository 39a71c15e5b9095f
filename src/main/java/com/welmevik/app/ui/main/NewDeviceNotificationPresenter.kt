/*
 * Shows an in-app notification about a newly added device while the UI is visible and that device
 * is less than a day old. onCreate builds a Sodium stream graph in one transaction. The graph
 * fires when the UI becomes visible, or when a new device appears while the UI is visible. It then
 * reads the server time, compares it with the device's creation date, and on the UI executor posts
 * a replacing notification command to the view state. onDestroy detaches the listener that
 * onCreate stored, so onCreate must run first.
 */
package com.welmevik.app.ui.main

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.Executors
import com.welmevik.app.NotificationMVPView
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.devices.DevicesActivity
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.mapEnv
import sodium.Listener
import sodium.Sodium
import sodium.merge

class NewDeviceNotificationPresenter(val model: AnyAppModel)
    : DebugPresenter<NotificationMVPView>() {
    /**
     * Builds a five-second notification whose click opens the device list, then pushes it onto the
     * view's notification queue.
     */
    internal class ShowUpdateAvailableNotify: KeepCommand<NotificationMVPView>() {
        override fun invoke(view: NotificationMVPView) {
            val notificationsQueue = view.appNotificationsQueue

            val notification = InAppNotification.Builder(view.viewContext.activity)
                .setIcon(R.drawable.notification_icon_device_add)
                .setMessage(R.string.device_new_popup_alert)
                .setDuration(5000L)
                .setDisplayType(InAppNotification.DisplayType.NEW_DEVICE)
                .setOnClickListener(object : InAppNotification.OnClickListener {
                    override fun onClick() {
                        view.viewContext.startActivity(DevicesActivity.showDeviceList(view.viewContext.activity))
                    }
                }).build()

            notificationsQueue.push(notification)
        }
    }


    private lateinit var visibleListener : Listener

    override fun onCreate() {
        super.onCreate()
        visibleListener = Sodium.tx {
            val newDeviceC = model.storage.deviceList.requestMostRecentNewDevice()
            // Pairs each change of the newest device with the UI visibility at that moment.
            val uiVisibleOnNewDeviceS = newDeviceC
                .operational()
                .changes()
                .snapshot(AppInstance.instance.isUIVisible)
            val serverTimeOnVisibleS = AppInstance.instance.isUIVisible
                .operational()
                .changes()
                .merge(uiVisibleOnNewDeviceS) { a, b -> a.value || b.value }
                .filter { e -> e.value }
                .mapEnv(model) { env, _ -> env.serverTime }
            // true when the most recent new device was created less than 24 hours ago
            val deviceOnVisibleS = serverTimeOnVisibleS
                .snapshot(newDeviceC) { serverTimeEvent, deviceEvent ->
                    val device = deviceEvent.value
                    // For example, a device created at 1000 gives 86401000, which beats a server
                    // time of 86400999 but not 86401000. A null device always yields false.
                    device != null && device.createdDate + 86400000L > serverTimeEvent.value
                }
            deviceOnVisibleS.listen(Executors.UI) {e ->
                if (e.value) {
                    // This can fire again on each later return to visibility within the 24 hours.
                    showNewDeviceNotificationUntil24H()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        visibleListener.unlisten()
    }

    internal fun showNewDeviceNotificationUntil24H() {
        viewState.post(ViewState.REPLACE, ShowUpdateAvailableNotify())
    }
}
