/*
 * Handles a delivery notification by setting status 2 on this user's undelivered messages, up to
 * the notification timestamp, in the chat identified by dest and isPrivate.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBMessageReceivedNotify

object MessageReceivedNotifyProcessor : NotifyProcessor<PBMessageReceivedNotify> {
    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBMessageReceivedNotify,
        eventId: Long,
        timeout: Long
    ) {
        val timestamp = notifyMessage.timestamp!!
        val managers = env.database.managers
        // A missing field or an unknown chat throws a NullPointerException.
        val myChat = managers.chats.getByRemoteId(notifyMessage.dest!!, notifyMessage.isPrivate!!)!!
        val dao = managers.messages
        val messagesToSave = dao.findUndeliveredMyMessages(myChat.id!!, timestamp)
        // The database update is skipped when nothing matches.
        if (messagesToSave.isNotEmpty()) {
            messagesToSave.forEach {
                it.status = 2
            }
            dao.update(messagesToSave)
        }
    }
}
