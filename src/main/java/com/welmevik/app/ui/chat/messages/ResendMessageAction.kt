/*
 * Action run against an Env that asks the message manager to resend the message with the given id.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env

class ResendMessageAction(private val messageId: Long) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.messages.resendMessage(messageId)
	}
}
