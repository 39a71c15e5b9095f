/*
 * Wraps a chat message with its change type; as an Identifiable the event's id is the message id.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Identifiable

data class ChatMessageDaoEvent(override val type:DaoEvent.Type, val message:ChatMessageVo): DaoEvent, Identifiable {
    override val id: Long get() = message.id

    /**
     * Lets NewEventDispatcher key the same event by the message's local chat id instead, so events
     * can be grouped per chat.
     */
    object ChatIdProvider: NewEventDispatcher.IdProvider<ChatMessageDaoEvent> {
        override fun idForMessage(message: ChatMessageDaoEvent): Long {
            return message.message.chatLocalId
        }

    }
}
