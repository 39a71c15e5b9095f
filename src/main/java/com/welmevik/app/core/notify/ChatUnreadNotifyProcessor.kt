package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBChatUnreadNotify

/**
 * The user marked a chat read or unread by hand on one of the devices: the mark is set here too,
 * without syncing it back.
 */
object ChatUnreadNotifyProcessor : NotifyProcessor<PBChatUnreadNotify> {

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBChatUnreadNotify,
        eventId: Long,
        timeout: Long
    ) {
        val chats = env.database.managers.chats
        // A missing dest or isPrivate throws NullPointerException; an unknown chat is skipped.
        val chat = chats.getByRemoteId(notifyMessage.dest!!, notifyMessage.isPrivate!!) ?: return
        val isUnread = notifyMessage.unread ?: false
        if (chat.isUnread != isUnread) {
            chat.isUnread = isUnread
            chats.save(chat)
        }
    }
}
