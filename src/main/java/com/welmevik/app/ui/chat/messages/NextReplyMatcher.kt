/*
 * Predicate that accepts only the chat message model whose id equals nextMessageId.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

class NextReplyMatcher(private val nextMessageId: Long) : (ChatMessageModel) -> Boolean {
	override fun invoke(message: ChatMessageModel): Boolean {
		return message.id == nextMessageId
	}
}
