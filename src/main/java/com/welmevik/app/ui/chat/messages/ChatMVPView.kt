/*
 * View contract for the chat screen: chat model updates and a close request.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.mvp.MVPView

interface ChatMVPView: MVPView {
    fun onChatModel(chatModel: ChatModel, isChanged: Boolean)
    fun closeChat()
}
