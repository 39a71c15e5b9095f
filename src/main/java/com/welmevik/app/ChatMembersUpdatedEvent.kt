/*
 * Data event whose Identifiable id is the updated chat model's id.
 */
package com.welmevik.app

import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.utils.Identifiable

data class ChatMembersUpdatedEvent(val model: ChatModel): Identifiable {
    override val id: Long
        get() = model.id
}
