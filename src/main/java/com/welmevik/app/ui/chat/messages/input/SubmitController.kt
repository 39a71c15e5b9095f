/*
 * Declares the contract for the chat input's submit area. It covers flags for enabling, new chats,
 * calls, submitting and encryption, plus the current message content and the edit and reply
 * targets. Its methods switch the input mode, set the extra attachment panel, show reply, edit or
 * draft text, and clear or refresh that state.
 */
package com.welmevik.app.ui.chat.messages.input

import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.messages.attach.ChatInputExtraPanel

interface SubmitController {
    var isEnabled: Boolean
    var isAllowedCreateNewChat: Boolean
    var isCallAllowed: Boolean
    var isSubmitAllowed: Boolean
    var isEncrypted: Boolean
    val messageContent: MessageContentData
    var editMessageModel: TextMessageModel?
    var replyMessageModel: TextMessageModel?

    fun setMode(mode: InputMode)
    fun setAttachPanel(attachPanel: ChatInputExtraPanel)
    fun showKeyboard()
    fun showReply(replyMessageModel: TextMessageModel?)
    fun showEdit(editMessageModel: TextMessageModel?, fillDraft: Boolean)
    fun showDraft(text: String)
    fun cleanReply()
    fun cleanEdit()
    fun reset()
    fun invalidate()
}
