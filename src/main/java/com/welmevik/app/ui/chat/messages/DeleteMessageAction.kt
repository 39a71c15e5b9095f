/*
 * Action run against an Env that deletes a message by local id, passing deleteForAll on to the
 * message manager's delete-and-sync call.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env

class DeleteMessageAction(private val messageLocalId: Long, private val deleteForAll: Boolean) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.messages.deleteChatMessageAndSync(messageLocalId, deleteForAll)
	}
}
