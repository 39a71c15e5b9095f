/*
 * Turns group-chat-created, device-added and friend-added events from the event bus into
 * notifications, dropping any event whose id is not above center.lastSeen. For group and friend
 * events, a visible UI gets an in-app notification through the current BaseActivity. Otherwise the
 * displayer is queued and the center is asked to call show after the event's timeout. show posts
 * system notifications for queued displayers not yet active. When lastSeen advances, queued
 * displayers it covers are hidden and dropped. Device events skip the visibility check and
 * queueing.
 */
package com.welmevik.app.notifications

import android.app.Activity

import com.welmevik.app.AppInstance
import com.welmevik.app.BaseActivity
import com.welmevik.app.Env
import com.welmevik.app.NewDeviceAddedEvent
import com.welmevik.app.NewFriendAddedEvent
import com.welmevik.app.NewGroupChatCreatedEvent
import com.welmevik.app.RemoveNotificationsEvent

internal class SimpleNotificationController(private val center: NotificationCenter) : NotificationController {

    /**
     * Holds displayers waiting for or already showing a system notification until lastSeen passes
     * them or a tag removal drops them.
     */
    private val displayers = ArrayList<SimpleNotificationDisplayer>()

    /**
     * Displayers that are queued but not yet shown have isActive false, so they do not count as
     * pending.
     */
    override val hasPending: Boolean
        get() = displayers.any { it.isActive }

    override fun start(env: Env) {
        center.appModel.eventBus.register(this)
    }

    override fun finish() {
        center.appModel.eventBus.unregister(this)
    }

    override fun onMainUIShow() {
        // With displayers 5 and 7 queued, lastSeen moves to 7 and both are hidden and removed; an
        // empty list does nothing.
        displayers.maxByOrNull { it.eventId }?.let { newestDisplayer ->
            center.moveLastSeen(newestDisplayer.eventId)
            onLastSeenChanged()
        }
    }

    override fun onLastSeenChanged() {
        val lastSeen = center.lastSeen
        // hideSystemNotify is called for every covered displayer, including ones whose system
        // notification was never shown.
        displayers.removeAll { s ->
            if (s.eventId <= lastSeen) {
                center.log?.debug("Hide system notify {} (lastSeen: {})", s.eventId, lastSeen)
                s.hideSystemNotify(center)
                return@removeAll true
            }
            return@removeAll false
        }
    }

    override fun show() {
        // The isActive guard keeps repeated show calls from reposting; shown displayers stay in
        // the list.
        displayers.forEach { s ->
            if (!s.isActive) {
                s.isActive = true
                s.showSystemNotify(center)
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: NewGroupChatCreatedEvent) {
        // With lastSeen 10, event id 10 is rejected and id 11 is processed.
        if (event.id > center.lastSeen) {
            val displayer = NewGroupChatNotificationDisplayer(event.id, event.chatVo.id)
            processNotify(displayer, event.timeout)
        } else {
            center.log?.debug("Rejected event {} (lastSeen: {})", event.id, center.lastSeen)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: NewDeviceAddedEvent) {
        if (event.id > center.lastSeen) {
            val displayer = NewDeviceAddedDisplayer(event.id, event.deviceVo)
            // With a BaseActivity in front, the device notice is shown in-app even when
            // isUiVisible is false, and nothing is stored.
            val activity: Activity? = AppInstance.instance.currentActivity
            if (activity is BaseActivity) {
                displayer.showInternalNotify(center, activity)
            } else {
                // Otherwise it is posted at once with no timeout and kept as active, so lastSeen
                // or tag removal can later hide it.
                displayer.showSystemNotify(center)
                displayer.isActive = true
                displayers.add(displayer)
            }
        } else {
            center.log?.debug("Rejected event {} (lastSeen: {})", event.id, center.lastSeen)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: NewFriendAddedEvent) {
        if (event.id > center.lastSeen) {
            val displayer = NewFriendAddedDisplayer(event.id, event.newUserIds)
            processNotify(displayer, event.timeout)
        } else {
            center.log?.debug("Rejected event {} (lastSeen: {})", event.id, center.lastSeen)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: RemoveNotificationsEvent) {
        // Only notificationType 2 is handled; an active device displayer is removed only when its
        // hideSystemNotifyByTag call returns true.
        if (event.notificationType == 2) {
            displayers.removeAll { displayer ->
                displayer is NewDeviceAddedDisplayer && displayer.isActive && displayer.hideSystemNotifyByTag(center, event.tag)
            }
        }
    }

    private fun processNotify(notify: SimpleNotificationDisplayer, timeout: Long) {
        if (center.isUiVisible) {
            showInternalNotify(notify)
        } else {
            scheduleSystemEvent(notify, timeout)
        }
    }

    private fun showInternalNotify(notify: SimpleNotificationDisplayer) {
        // The safe cast yields null when there is no current activity or it is not a BaseActivity;
        // the notification is then dropped rather than queued.
        val activity = AppInstance.instance.currentActivity as? BaseActivity
        if (activity == null) {
            center.log?.debug("Rejected internal notification (Not BaseActivity)")
            return
        }

        notify.showInternalNotify(center, activity)
    }

    private fun scheduleSystemEvent(notify: SimpleNotificationDisplayer, timeout: Long) {
        // The displayer is added before scheduling so the later show call finds it.
        displayers.add(notify)
        center.scheduleShow(timeout)
    }
}
