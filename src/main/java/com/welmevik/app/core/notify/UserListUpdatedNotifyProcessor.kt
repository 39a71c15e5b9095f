/*
 * Assigns the notified users to the list named by the notification, passing the source, event ID
 * and timeout through to the user lists manager.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBUserListId
import com.zentemex.ixdetec.proto2.PBUserListUpdatedNotify

object UserListUpdatedNotifyProcessor: NotifyProcessor<PBUserListUpdatedNotify> {

    private fun PBUserListUpdatedNotify.process(
        env: Env,
        timeStamp: Long, eventId: Long, timeout: Long
    ) {
        // Wire's fromValue gives null for a number with no matching PBUserListId constant, and
        // that result is passed on as is.
        val listId = PBUserListId.fromValue(lid)
        env.managers.userLists.assignUsersToListFromNotify(listId, uid, source, eventId, timeout)
    }

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBUserListUpdatedNotify,
        eventId: Long,
        timeout: Long
    ) {
        with(notifyMessage) {
            process(env, timeStamp, eventId, timeout)
        }
    }
}
