/*
 * Applies a property-list notification: the device property goes to the current user's
 * notification settings, and the group and user properties go to the chats manager.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBPropertyListUpdatedNotify

object PropertyListUpdatedNotifyProcessor : NotifyProcessor<PBPropertyListUpdatedNotify> {

    /**
     * Called inside with(notifyMessage), so the bare names here read the message's fields. Device
     * settings are skipped when no user context is current or the field is null, but the chats
     * calls still run.
     */
    private fun PBPropertyListUpdatedNotify.process(
        env: Env,
        timeStamp: Long, eventId: Long
    ) {
        val pbDeviceProperty = unusedDeviceProperty
        val userContext = env.userContextManager.currentUserContext
        if (userContext != null) {
            if (pbDeviceProperty != null) {
                userContext.appModel.notificationSettings.update(pbDeviceProperty)
            }
        }

        env.managers.chats.setGroupProperties(groupProperty)
        env.managers.chats.setUserProperties(userProperty)
    }

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBPropertyListUpdatedNotify,
        eventId: Long,
        timeout: Long
    ) {
        with(notifyMessage) {
            process(env, timeStamp, eventId)
        }
    }
}
