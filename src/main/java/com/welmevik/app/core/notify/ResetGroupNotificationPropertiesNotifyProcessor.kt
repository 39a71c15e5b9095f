/*
 * Handles a reset-group-notification-properties notification by calling resetAllNotify on the
 * database's chat settings manager.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBResetGroupNotificationPropertiesNotify

object ResetGroupNotificationPropertiesNotifyProcessor : NotifyProcessor<PBResetGroupNotificationPropertiesNotify> {


    /**
     * No field of the message is read, and the timestamp, event ID and timeout are not passed on.
     */
    private fun PBResetGroupNotificationPropertiesNotify.process(
        env: Env
    ) {

        env.database.managers.chatSettings.resetAllNotify()

    }

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBResetGroupNotificationPropertiesNotify,
        eventId: Long,
        timeout: Long
    ) {
        with(notifyMessage) {
            process(env)
        }
    }
}
