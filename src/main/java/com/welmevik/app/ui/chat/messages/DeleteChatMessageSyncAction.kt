/*
 * Action run against an Env that deletes one chat message by id through the message manager and
 * syncs.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env

class DeleteChatMessageSyncAction(private val messageId: Long) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.messages.deleteChatMessageAndSync(messageId)
	}
}
