/*
 * Action run against an Env that resends a message by local id through the message manager's
 * resendMessage call.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env

class ResendMessageByLocalIdAction(private val messageLocalId: Long) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.messages.resendMessage(messageLocalId)
	}
}
