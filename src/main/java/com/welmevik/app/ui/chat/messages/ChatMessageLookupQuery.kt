/*
 * Fetches the stored chat message record for one local id from an Env's message manager.
 */
package com.welmevik.app.ui.chat.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env

class ChatMessageLookupQuery(private val messageLocalId: Long) : (Env) -> ChatMessageVo {
	override fun invoke(it: Env): ChatMessageVo {
		// The !! throws NullPointerException if the lookup returns null.
		return it.managers.messages.getByLocalId(messageLocalId)!!
	}
}
