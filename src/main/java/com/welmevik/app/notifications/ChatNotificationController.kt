/*
 * Base class for controllers that turn chat messages into notifications, keyed by chat id.
 * addNewMessageToShow loads the chat and message models on the UI executor and passes them to the
 * subclass's recheckAndShowNotification. Accepted messages reach show: if the UI is visible they
 * get an in-app notice at once, otherwise they are stored in a per-chat displayer, the chat is
 * marked modified, and the center schedules a show. The no-argument show later redraws or hides
 * each modified chat and clears the set. Moving lastSeen cancels messages in the displayers. start
 * and finish bind subclasses' event handlers to the event bus.
 */
package com.welmevik.app.notifications

import androidx.collection.LongSparseArray
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await

abstract class ChatNotificationController(protected val center: NotificationCenter): NotificationController {

    /**
     * Chat Id -> ChatNotificationDisplayer
     */
    protected val displayers = LongSparseArray<ChatNotificationDisplayer>()

    /**
     * Chat Id -> Boolean
     */
    private val modifiedChats = LongSparseArray<Boolean>()

    /**
     * True while some chat has changes that show() has not yet pushed.
     */
    override val hasPending: Boolean
        get() = modifiedChats.size() > 0

    override fun start(env: Env) {
        center.appModel.eventBus.register(this)
    }

    override fun finish() {
        center.appModel.eventBus.unregister(this)
    }

    fun addNewMessageToShow(messageVo: ChatMessageVo, timeout: Long) {
        // An open chat needs no notification, but its message still counts as seen, so lastSeen
        // moves to its nid.
        if(isThisChatShowing(messageVo.chatLocalId)) {
            center.log?.debug("Rejected event {} (This chat)", messageVo.nid)
            center.moveLastSeen(messageVo.nid)
            return
        }

        // Both awaits resume on Executors.UI, so recheckAndShowNotification runs on the UI
        // executor.
        Promise.async<Unit> {
            val chatModel: ChatModel = center.appModel.storage.chats.request(messageVo.chatLocalId).await(Executors.UI)
            val messageModel: ChatMessageModel = chatModel.requestMessageById(messageVo.id).await(Executors.UI)
            recheckAndShowNotification(chatModel, messageModel, timeout)
        }
    }

    protected fun isThisChatShowing(chatLocalId: Long): Boolean {
        val activity = AppInstance.instance.currentActivity
        if (activity is ChatViewActivity) {
            return activity.chatModel?.id == chatLocalId
        }
        return false
    }

    protected abstract fun recheckAndShowNotification(chatModel: ChatModel, messageModel: ChatMessageModel, timeout: Long)

    abstract fun createDisplayer(chatModel: ChatModel): ChatNotificationDisplayer

    override fun onMainUIShow() {
        if (displayers.size() == 0) return
        center.log?.debug("Rejected all notifications")

        /*
         * Рассчитываем самый большой C_LID из скрывваемых уведомлений.
         */
        var lastSeen = 0L
        // For example, displayers whose latest nids are 12 and 30 give lastSeen 30. Displayers
        // with no latest message add nothing, and if none has one, moveLastSeen receives 0.
        displayers.let {
            for (i in 0..(it.size() - 1)) {
                it.valueAt(i).latestMessage?.apply {
                    lastSeen = Math.max(vo.nid, lastSeen)
                }
            }
        }
        center.moveLastSeen(lastSeen)
        // Cancels every displayer's messages up to the new lastSeen and redraws the affected
        // chats.
        onLastSeenChanged()
    }

    override fun onLastSeenChanged() {
        val lastSeen = center.lastSeen

        displayers.let {
            for (i in 0..(it.size() - 1)) {
                val displayer = it.valueAt(i)
                // Only chats whose displayer reports a change are queued, so show() below redraws
                // or hides just those.
                if (displayer.cancel(center, lastSeen)) {
                    modifiedChats.put(displayer.chatId, true)
                }
            }
        }

        show()
    }

    private fun scheduleSystemEvent(chatModel: ChatModel, messageModel: ChatMessageModel, timeout: Long) {
        // The chat is marked before its displayer exists, so the next show() picks it up either
        // way.
        modifiedChats.put(messageModel.vo.chatLocalId, true)

        displayers.let {
            // There is one displayer per chat, created on that chat's first message, so later
            // messages of the chat accumulate in it.
            val index = it.indexOfKey(chatModel.id)

            val displayer = if (index < 0) {
                val newDisplayer = createDisplayer(chatModel)
                it.put(chatModel.id, newDisplayer)
                newDisplayer
            } else {
                it.valueAt(index)
            }
            displayer.putMessage(messageModel)
        }

        // Drawing is deferred: the center decides from timeout when to call show().
        center.scheduleShow(timeout)
    }

    protected fun show(chatModel: ChatModel, messageModel: ChatMessageModel, timeout: Long) {
        // With the UI visible, a fresh displayer shows an in-app notice for just this message, and
        // nothing is stored in displayers.
        if (center.isUiVisible) {
            val displayer = createDisplayer(chatModel)
            displayer.show(center, messageModel)
        } else {
            scheduleSystemEvent(chatModel, messageModel, timeout)
        }
    }

    override fun show() {
        modifiedChats.let {
            for (i in 0..(it.size() - 1)) {
                val chatId = it.keyAt(i)
                // A displayer with no latest message has its system notification hidden but stays
                // in the map. A chat with no displayer is only logged.
                val displayer = displayers[chatId]
                val messageModel = displayer?.latestMessage
                if (messageModel == null) {
                    center.log?.debug("-- Removing chat {}", chatId)
                    if (displayer != null) {
                        displayer.hideSystemNotify(center)
                    }
                } else {
                    displayer!!.show(center, messageModel)
                }
            }
        }

        // Cleared after the loop, so each modified chat is handled once per show().
        modifiedChats.clear()
    }
}
