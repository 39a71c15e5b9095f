/*
 * Predicate over chat message models that matches type 9, or type 2 only when status is 3.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

object ChatModelTypeFilter : (ChatMessageModel) -> Boolean {
	override fun invoke(it: ChatMessageModel): Boolean {
		// For example, type 2 with status 1 is rejected, while type 9 passes with any status.
		return it.type == 9 || (it.status == 3 && it.type == 2)
	}
}
