/*
 * Edits an existing message: it plays the sent sound when a user context exists, then passes the
 * edit id, new text and link to the chats manager.
 */
package com.welmevik.app.command.model

import com.welmevik.app.Env
import com.welmevik.app.notifications.Sound
import com.welmevik.app.ui.chat.messages.MessageContentData

class EditMessageFunction(
        private val data: MessageContentData
) : (Env) -> Unit {
    override fun invoke(env: Env) {
        env.userContextManager.currentUserContext?.let {
            Sound.playMessageSent(it.appModel)
        }
        // editMessageId must be set, or !! throws after the sound has played.
        env.managers.chats.editChatMessage(
                data.editMessageId!!,
                data.text,
                data.smartLinkURL
        )
    }
}
