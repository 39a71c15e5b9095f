/*
 * Loads a message's edit history off the UI thread and hands it to the view as a kept command.
 * requestByArguments reads the message id from the bundle, stores it, subscribes to change events
 * for that id and starts the first load. Each batch of change events triggers another load, and
 * onDestroy unsubscribes using the stored id. A load builds one model per stored history record,
 * or a single placeholder if there are none, then switches to the UI executor before posting.
 */
package com.welmevik.app.ui.info

import android.os.Bundle
import com.ixdetec.dao.ChatMessageHistoryVo
import com.welmevik.app.Executors
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import com.github.salomonbrys.kodein.instance
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MessageInfoPresenter<V : MessageInfoView>(private val appModel: AnyAppModel) : DebugPresenter<V>() {

    private var localId: Long? = null

    /**
     * Kept as one field so the same lambda instance is passed to both listen and unlisten; it
     * reloads using the id of the last event in the batch.
     */
    private val listener: (List<ChatMessageDaoEvent>) -> Unit = {
        requestByMessageLocalId(it.last().id)
    }

    fun requestByMessageLocalId(localId: Long) {
        Promise.async {
            with(appModel.getEnv()) {
                // Both lookups throw if the message or its chat no longer exists, and in that case
                // onHistoryLoaded is never reached.
                val message = database.managers.messages.getByLocalId(localId)!!
                val chat = database.managers.chats.getByLocalId(message.chatLocalId)!!
                val historyMessageManager: MessageHistoryDaoManager = instance()
                // History records are keyed by the message's remote id, not its local id.
                val historyMessages = historyMessageManager.getAllHistoryMessages(message.remoteId)

                val messageHistoryModels = mutableListOf<MessageHistoryModel>()
                for (historyMessage in historyMessages) {
                    messageHistoryModels += MessageHistoryModel(
                        message,
                        historyMessage,
                        chat.isPrivate,
                        appModel
                    )
                }

                // Only the last model in the list loads its smart link, using the environment as
                // receiver.
                messageHistoryModels.lastOrNull()?.loadSmartLink(this)

                // Without any history, show a single placeholder entry for the message itself
                val result = if (messageHistoryModels.isEmpty()) {
                    // The placeholder record has id -1 and takes the current server time as its
                    // sort date.
                    val history = ChatMessageHistoryVo(-1L)
                    history.sortDate = appModel.getEnv().serverTime
                    listOf(MessageHistoryModel(message, history, chat.isPrivate, appModel))
                } else messageHistoryModels

                // Resume on the UI executor before delivering the result
                suspendCoroutine<Unit> { continuation ->
                    Executors.UI.execute { continuation.resume(Unit) }
                }
                onHistoryLoaded(result)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when requestByArguments returned early, and then no listener was registered.
        localId?.also {
            appModel.eventDispatcher.unlisten(ChatMessageDaoEvent::class.java, it, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, listener)
        }
    }

    private class HistoryLoadedCommand(private val historyMessages: List<MessageHistoryModel>) : KeepCommand<MessageInfoView>() {
        override fun invoke(view: MessageInfoView) {
            view.onHistoryLoaded(historyMessages)
        }
    }

    fun onHistoryLoaded(historyMessages: List<MessageHistoryModel>) {
        // The list is wrapped in a command so that the view state, rather than this presenter,
        // delivers it to the view.
        viewState.post(ViewState.KEEP, HistoryLoadedCommand(historyMessages))
    }

    fun requestByArguments(bundle: Bundle) {
        val localId = bundle.getLong("EXTRA_MESSAGE_LOCAL_ID")
        // getLong returns 0 when the key is absent, so 0 means there is no message, and nothing is
        // subscribed or loaded.
        if (localId == 0L) return
        this.localId = localId
        appModel.eventDispatcher.listen(ChatMessageDaoEvent::class.java, localId, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, listener)
        requestByMessageLocalId(localId)
    }
}
