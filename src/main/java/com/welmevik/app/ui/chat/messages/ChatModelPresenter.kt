/*
 * Loads a chat model by id from storage, hands it to the view as a kept command, and then
 * subscribes to update events for that chat so that later changes are forwarded to the view.
 * requestByArguments reads the screen bundle and starts requestByChatId, which numbers each
 * request so that only the newest result reaches onChatModel. onChatModel moves the event
 * subscription from the previous model to the new one, and onDestroy removes the last
 * subscription. isOldDeleted carries the deleted flag from one update to the next, so the chat is
 * closed only when it changes from not deleted to deleted.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Bundle

import com.welmevik.app.ChatId
import com.welmevik.app.ChatModelUpdatedEvent
import com.welmevik.app.Executors
import com.welmevik.app.command.persistent.CallFeedback
import com.welmevik.app.command.persistent.GetGroupProfilePCommand
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

import java.util.LinkedList

import org.slf4j.LoggerFactory

open class ChatModelPresenter<V : ChatMVPView>(protected val appModel: AnyAppModel) :
    DebugPresenter<V>() {
    /**
     * Set to -1 when the arguments carry no "messageId", and stays 0 until requestByArguments
     * runs.
     */
    var goToMessageId: Long = 0
    var searchMessageIds: LongArray? = null
    var callFeedback: CallFeedback? = null
    var replyMessagesStoryStackNavigation = LinkedList<ChatMessageModel>()
    var chatModel: ChatModel? = null
        private set

    private var isNeedsToCheckSoftKeyboard = false
    private var isOldDeleted = false
    private var requestId = 0

    override fun onDestroy() {
        super.onDestroy()
        chatModel?.let { unlisten(it) }
    }

    fun requestByChatId(id: ChatId) {
        // The pre-increment gives each call a new number, so older callbacks become stale. For
        // example, if calls 1 and 2 are both pending, result 1 arrives while requestId is 2 and is
        // dropped.
        val currentId = ++requestId
        appModel.storage.chats.requestByChatId(id)
            .then(Executors.UI) {
                // Results of outdated requests are ignored
                if (currentId == requestId) {
                    // Any exception while applying the model is logged at debug level, and then
                    // the chat screen is closed.
                    try {
                        onChatModel(result)
                    } catch (e: Exception) {
                        LoggerFactory.getLogger("AnyApp").debug("", e)
                        closeChat()
                    }
                }
            }
    }

    fun requestByArguments(bundle: Bundle) {
        (bundle.getSerializable("remoteId") as? ChatId)?.let(::requestByChatId)
        goToMessageId = bundle.getLong("messageId", -1L)
        searchMessageIds = bundle.getLongArray("messageIds")
        callFeedback = bundle.getSerializable("callFeedback") as CallFeedback?
    }

    private fun closeChat() {
        viewState.post { it.closeChat() }
    }

    protected open fun onChatModel(chatModel: ChatModel) {
        if (this.chatModel != chatModel) {
            val remoteId = chatModel.remoteId
            // The group profile is fetched only for chats with a remote id and no admin id yet.
            if (chatModel.vo.adminId == null && remoteId != null) {
                val command = GetGroupProfilePCommand(listOf(remoteId.id))
                appModel.call(command)
            }

            // The old subscription is removed before the new one is added, so events from the old
            // chat stop. unlisten also clears the reply navigation stack.
            this.chatModel?.let { unlisten(it) }
            this.chatModel = chatModel
            listen(chatModel)
            // This sets the baseline for becomeDeleted, so a chat that is already deleted when it
            // loads does not count as newly deleted.
            isOldDeleted = chatModel.isDeleted
            isNeedsToCheckSoftKeyboard = true
            // isChanged is true here for a newly loaded model. The update path passes false.
            viewState.post(ViewState.KEEP, ChatModelCommand(chatModel, true))
        }
    }

    protected open fun listen(chatModel: ChatModel) {
        appModel.eventDispatcher.listen(
            ChatModelUpdatedEvent::class.java,
            chatModel.id,
            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER,
            listener
        )
    }

    protected open fun unlisten(chatModel: ChatModel) {
        replyMessagesStoryStackNavigation.clear()

        appModel.eventDispatcher.unlisten(
            ChatModelUpdatedEvent::class.java,
            chatModel.id,
            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER,
            listener
        )
    }

    /**
     * Held in a field so that listen and unlisten receive the same instance. Only the last event
     * of each batch is used.
     */
    private val listener = { events: List<ChatModelUpdatedEvent> ->
        onChatModelChanged(events.last().model)
        Unit
    }

    private fun onChatModelChanged(chatModel: ChatModel) {
        viewState.post(ViewState.KEEP, ChatModelCommand(chatModel, false))

        if (becomeDeleted(chatModel)) {
            closeChat()
        }
    }

    private fun becomeDeleted(chatModel: ChatModel): Boolean {
        // Previous false and current true gives true. Previous true and current true gives false,
        // so closeChat runs only once.
        val becomeDeleted = chatModel.isDeleted && isOldDeleted != chatModel.isDeleted
        isOldDeleted = chatModel.isDeleted
        return becomeDeleted
    }

    //region SoftKeyboard
    fun setNeedsToCheckSoftKeyboard(isNeedsToCheckSoftKeyboard: Boolean) {
        this.isNeedsToCheckSoftKeyboard = isNeedsToCheckSoftKeyboard
    }

    fun isNeedsToCheckSoftKeyboard(): Boolean {
        // This is a read-and-clear check: after it is set, it returns true once and then false
        // until it is set again.
        val result = isNeedsToCheckSoftKeyboard
        isNeedsToCheckSoftKeyboard = false
        return result
    }
    //endregion

    private class ChatModelCommand(
        private val chatModel: ChatModel,
        private val isChanged: Boolean
    ) :
        KeepCommand<ChatMVPView>() {
        override operator fun invoke(view: ChatMVPView) {
            view.onChatModel(chatModel, isChanged)
        }
    }
}
