/*
 * Sends content to the chat resolved by getOrCreateByUserId for this userId. The base still uses
 * env.userId as the creator.
 */
package com.welmevik.app.command.model

import com.ixdetec.dao.ChatVo
import com.welmevik.app.Env
import com.welmevik.app.ui.chat.messages.MessageContentData

class SendMessageToUserFunction(
        private val userId: Long,
        messageContentData: MessageContentData,
        playSound: Boolean = true
) : SendMessageFunction(messageContentData, playSound) {
    override fun getChat(env: Env) : ChatVo? {
        return env.managers.chats.getOrCreateByUserId(userId)
    }
}
