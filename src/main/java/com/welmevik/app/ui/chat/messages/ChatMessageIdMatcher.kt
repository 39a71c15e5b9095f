/*
 * Predicate that accepts only the chat message model whose id equals the stored local id.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

class ChatMessageIdMatcher(private val messageLocalId: Long) : (ChatMessageModel) -> Boolean {
	override fun invoke(it: ChatMessageModel): Boolean {
		return it.id == messageLocalId
	}
}
