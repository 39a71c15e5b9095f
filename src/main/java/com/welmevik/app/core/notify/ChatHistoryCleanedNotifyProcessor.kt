package com.welmevik.app.core.notify

import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBChatHistoryCleanedNotify

/**
 * The user cleared a chat's history on all devices: the messages up to the notify's timestamp go
 * here too, later ones stay. dest names the chat as this user sees it.
 */
object ChatHistoryCleanedNotifyProcessor : NotifyProcessor<PBChatHistoryCleanedNotify> {

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBChatHistoryCleanedNotify,
        eventId: Long,
        timeout: Long
    ) {
        // A missing field throws NullPointerException; an unknown chat is skipped by the manager.
        env.managers.chats.cleanChatHistory(
            ChatId.of(notifyMessage.dest!!, notifyMessage.isPrivate!!),
            notifyMessage.timestamp!!
        )
    }
}
