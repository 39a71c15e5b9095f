package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatFlowModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

/**
 * The chat model presenter of the message list: besides the chat it loads the chat's messages
 * (its ChatFlowModel) and gives the view the whole list, the oldest first, whenever the flow
 * changes. While the view is covered (the chat settings on top) changes wait, so the hidden list
 * does not show and mark as read messages nobody sees; the latest list is given when the view is
 * visible again.
 */
class ChatFlowPresenter(appModel: AnyAppModel) : ChatModelPresenter<ChatFlowMVPView>(appModel) {

    /**
     * The messages last given to the view, in the order it shows them.
     */
    var chatEventList: List<ChatMessageModel> = emptyList()
        private set

    private var isViewVisible = true
    private var hasPendingUpdate = false

    private val flowListener = { _: List<ChatFlowModel.Updated> ->
        onFlowChanged()
    }

    /**
     * A new chat is handed on only once its messages are loaded, so the view's first list is the
     * whole chat (the view scrolls to a message or to the first unread one on its first chat).
     */
    override fun onChatModel(chatModel: ChatModel) {
        if (chatModel == this.chatModel) {
            super.onChatModel(chatModel)
            return
        }
        chatModel.chatFlow.load()
        // The model queue runs its commands in order and so does the UI executor, so this comes
        // after the loaded messages are in the flow.
        appModel.promise { }.then(Executors.UI) {
            super.onChatModel(chatModel)
        }
    }

    override fun listen(chatModel: ChatModel) {
        super.listen(chatModel)
        appModel.eventDispatcher.listen(
            ChatFlowModel.Updated::class.java,
            chatModel.id,
            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER,
            flowListener
        )
        onFlowChanged()
    }

    override fun unlisten(chatModel: ChatModel) {
        super.unlisten(chatModel)
        appModel.eventDispatcher.unlisten(
            ChatFlowModel.Updated::class.java,
            chatModel.id,
            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER,
            flowListener
        )
    }

    /**
     * The view reports whether it can be seen; becoming visible shows the changes it missed.
     */
    fun notifyViewVisible(isVisible: Boolean) {
        isViewVisible = isVisible
        if (isVisible && hasPendingUpdate) {
            onFlowChanged()
        }
    }

    private fun onFlowChanged() {
        val chatModel = chatModel ?: return
        if (!isViewVisible) {
            hasPendingUpdate = true
            return
        }
        hasPendingUpdate = false
        val messages = ArrayList(chatModel.chatFlow.eventList)
        chatEventList = messages
        viewState.post(ViewState.KEEP, ChatFlowCommand(messages))
    }

    private class ChatFlowCommand(private val messages: List<ChatMessageModel>) : KeepCommand<ChatFlowMVPView>() {
        override fun invoke(view: ChatFlowMVPView) {
            view.onChatFlowUpdated(messages)
        }
    }
}
