/*
 * Handles a read notification by setting status 4 on the messages it covers, up to the
 * notification timestamp, in the chat identified by dest and isPrivate. When the author is this
 * user, alien messages are marked; otherwise this user's own messages are.
 */
package com.welmevik.app.core.notify

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBMessageReadNotify

object MessageReadNotifyProcessor : NotifyProcessor<PBMessageReadNotify> {
    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBMessageReadNotify,
        eventId: Long,
        timeout: Long
    ) {
        val timestamp = notifyMessage.timestamp!!
        val managers = env.database.managers
        // A missing field or an unknown chat throws a NullPointerException here.
        val myChat = managers.chats.getByRemoteId(notifyMessage.dest!!, notifyMessage.isPrivate!!)!!
        val dao = managers.messages
        val messagesToSave: List<ChatMessageVo> = if (notifyMessage.author == env.userId) {
            dao.findUnreadAlienMessages(myChat.id!!, timestamp)
        } else {
            dao.findUnreadMyMessages(myChat.id!!, timestamp)
        }

        if (messagesToSave.isNotEmpty()) {
            messagesToSave.forEach {
                it.status = 4
            }
            dao.update(messagesToSave)
        }
    }
}
