/*
 * Action run against an Env that declassifies and syncs the chat held by its
 * ShowHideChatPopupAction owner.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env

class DeclassifyChatAction(private val owner: ShowHideChatPopupAction) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.chats.declassifyChatAndSync(owner.chatModel.id)
	}
}
