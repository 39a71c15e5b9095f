/*
 * Predicate used while scrolling to a replied-to message. It matches the target by id and, on a
 * match, pushes the originating message onto the owning fragment's reply navigation stack.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

class ReplyMessageMatcher(
		private val owner: ScrollToMessageLogicAction,
		private val toReplyMessageModel: ChatMessageModel,
		private val fromMessageModel: ChatMessageModel,
) : (ChatMessageModel) -> Boolean {
	override fun invoke(message: ChatMessageModel): Boolean {
		if (message.id == toReplyMessageModel.id) {
			// Đẩy ID bản tin chứa trả lời vào stack.
			owner.fragment.replyMessagesStoryNavigationLogic.push(fromMessageModel)
			// Returning true tells scrollToMessage that this message is the target.
			return true
		} else {
			return false
		}
	}
}
