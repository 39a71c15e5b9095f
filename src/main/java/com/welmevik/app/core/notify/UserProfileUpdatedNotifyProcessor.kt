/*
 * Saves the single user profile carried by the notification, wrapped in a one-item list, together
 * with its event ID, timeout and timestamp.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBUserProfileUpdatedNotify

object UserProfileUpdatedNotifyProcessor : NotifyProcessor<PBUserProfileUpdatedNotify> {
    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBUserProfileUpdatedNotify,
        eventId: Long,
        timeout: Long
    ) {
        env.managers.profiles.savePbProfile(listOf(notifyMessage.user), eventId, timeout, timeStamp)
    }
}
