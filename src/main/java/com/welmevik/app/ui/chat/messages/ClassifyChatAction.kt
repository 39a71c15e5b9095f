/*
 * Action run against an Env that asks the chat manager to classify the captured chat with the
 * given password and sync.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Env
import com.welmevik.app.model.chat.ChatModel

class ClassifyChatAction(private val chatModel: ChatModel, private val password: String) : (Env) -> Unit {
	override fun invoke(it: Env) {
		it.managers.chats.classifyChatAndSync(chatModel.id, password)
	}
}
