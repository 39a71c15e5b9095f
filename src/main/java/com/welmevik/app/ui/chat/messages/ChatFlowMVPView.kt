package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

/**
 * A chat screen that also shows the chat's messages.
 */
interface ChatFlowMVPView : ChatMVPView {

    /**
     * All the messages of the chat, the oldest first.
     */
    fun onChatFlowUpdated(messages: List<ChatMessageModel>)
}
