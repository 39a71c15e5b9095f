/*
 * Pairs a chat local id with a user id, keyed by the chat.
 */
package com.welmevik.app

import com.welmevik.app.utils.Identifiable

class ChatTypingEvent(val chatLocalId: Long, val userId: Long) : Identifiable {
    override val id: Long
        get() = chatLocalId
}
