/*
 * Forwards a user-deleted notification's uid and timestamp to the user lists manager.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBUserDeletedNotify

object UserDeletedNotifyProcessor : NotifyProcessor<PBUserDeletedNotify> {


    private fun PBUserDeletedNotify.process(
        env: Env,
        timeStamp: Long, eventId: Long
    ) {

        // uid!! throws NullPointerException when the message carries no uid, before the manager is
        // called.
        env.managers.userLists.onUserDeletedFromIxdeTec(uid!!, timeStamp)

    }

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBUserDeletedNotify,
        eventId: Long,
        timeout: Long
    ) {
        with(notifyMessage) {
            process(env, timeStamp, eventId)
        }
    }
}
