/*
 * Carries the values a mark-as-read notification action needs.
 */
package com.welmevik.app.ui.chat.messages

data class MarkAsReadIntentData(
        val chatId : Long,
        val lastTimeEvent : Long,
        val eventId : Long,
        val isPrivate : Boolean)
