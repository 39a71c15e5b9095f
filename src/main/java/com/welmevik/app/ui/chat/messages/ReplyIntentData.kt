/*
 * Holds the chat, event and privacy values carried by a notification reply intent.
 */
package com.welmevik.app.ui.chat.messages

data class ReplyIntentData(
        val chatId        : Long,
        val lastTimeEvent : Long,
        val eventId       : Long,
        val isPrivate     : Boolean
)
