package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.TypingLogic
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import sodium.Listener

/**
 * Tells the view who is typing in its chat. TypingLogic keeps the typing users from the chat's
 * ChatTypingEvent (8 s each, cleared by their next message); each change reaches the view as a
 * TypingCommand, and the latest one is handed again to a view that starts later.
 */
class TypingPresenter : DebugPresenter<TypingMVPView>() {

    private var chatModel: ChatModel? = null
    private var typingLogic: TypingLogic? = null
    private var typingListener: Listener? = null

    /**
     * Follows the typing of this chat from now on; the same chat again changes nothing.
     */
    fun setChatModel(chatModel: ChatModel) {
        if (this.chatModel == chatModel) return
        typingListener?.unlisten()
        this.chatModel = chatModel
        val logic = TypingLogic(chatModel)
        typingLogic = logic
        typingListener = logic.typingUsers.listen(Executors.UI) { event ->
            // Only the answer for the chat followed now reaches the view.
            if (this.chatModel == chatModel) {
                viewState.post(ViewState.KEEP, TypingCommand(event.value.keys.toList(), chatModel))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        typingListener?.unlisten()
        typingListener = null
        typingLogic = null
    }

    /**
     * The users typing in the chat now, in the order they started; empty when nobody types.
     */
    class TypingCommand(val userIds: List<Long>, val chatModel: ChatModel) : KeepCommand<TypingMVPView>() {
        override fun invoke(view: TypingMVPView) {
            view.onUsersTyping(this)
        }
    }
}
