/*
 * Carries an updated ChatModel and uses the model's id as its Identifiable id.
 */
package com.welmevik.app

import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.utils.Identifiable

data class ChatModelUpdatedEvent(val model: ChatModel) : Identifiable {
    override val id: Long
        get() = model.id
}
