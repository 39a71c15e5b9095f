package com.welmevik.app.core.notify

import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBChatDeletedNotify

/**
 * The user deleted a chat on all devices. The notify goes to the user's own devices, so dest
 * names the chat as this user sees it (the other user of a private chat).
 */
object ChatDeletedNotifyProcessor : NotifyProcessor<PBChatDeletedNotify> {

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBChatDeletedNotify,
        eventId: Long,
        timeout: Long
    ) {
        // A missing dest, isPrivate or timestamp throws NullPointerException; an unknown chat is
        // skipped.
        val chats = env.managers.chats
        val chat = chats.findChatByRemoteId(ChatId.of(notifyMessage.dest!!, notifyMessage.isPrivate!!)) ?: return
        val timestamp = notifyMessage.timestamp!!

        if (chat.sortDate > timestamp) {
            // Messages came after the chat was deleted: only what was there at the time goes.
            chats.clearChatHistory(chat, timestamp)
        } else if (!chat.isDeleted) {
            chats.delete(chat)
        }
    }
}
