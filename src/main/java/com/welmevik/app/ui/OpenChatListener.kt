/*
 * Callback with a single method that takes the id of a chat.
 */
package com.welmevik.app.ui

import com.welmevik.app.ChatId

interface OpenChatListener {
    fun openChat(chatId: ChatId)
}
