/*
 * Event carrying the full updated collection of chat models.
 */
package com.welmevik.app

import com.welmevik.app.model.chat.ChatModel

class ChatListUpdatedEvent(val chats: Collection<ChatModel>) {
}
