package com.welmevik.app.ui.chat.messages

import com.welmevik.app.model.messages.ChatMessageModel

class ScrollToMessageLogicAction(val fragment: MessagesListFragment) :
		(ChatMessageModel, ChatMessageModel) -> Unit {
	override fun invoke(toReplyMessageModel: ChatMessageModel, fromMessageModel: ChatMessageModel) {
		// With no chat loaded, nothing happens.
		if (fragment.chatModel != null) {
			// Target on screen: flash it and push the origin here. Otherwise the scroll matcher
			// does the push, so don't push twice.
			if (fragment.showReplyFlashAnimation(toReplyMessageModel.id)) {
				// Nếu bản tin có sẵn, thì đẩy ID
				// bản tin đang xử lý vào stack.
				fragment.replyMessagesStoryNavigationLogic.push(fromMessageModel)
			} else if (fragment.scrollToMessage { message ->
							ReplyMessageMatcher(this, toReplyMessageModel, fromMessageModel).invoke(message)
						}) {
				// Nếu bản tin khác trang, thì cuộn đến bản tin đó.
				fragment.messagesAdapter.messageIdForFlash = toReplyMessageModel.id
			}
		}
	}
}
