/*
 * Shows notifications for incoming chat messages and keeps one displayer per chat in the inherited
 * displayers collection. On start it rebuilds its state from unseen stored notifications, but it
 * fetches the chats asynchronously before filling the displayers. After that, live
 * NewMessageReceivedEvent posts go through checkAndAdd. Every path drops a message whose nid is
 * not above center.lastSeen: with lastSeen 10, nid 10 is rejected and 11 passes.
 */
package com.welmevik.app.notifications

import androidx.collection.LongSparseArray
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env
import com.welmevik.app.NewMessageReceivedEvent
import com.welmevik.app.NotificationEvent
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.eltebex.promise.Completed

class MessageNotificationController(center: NotificationCenter) :
    ChatNotificationController(center) {

    override fun start(env: Env) {
        super.start(env)

        val messages = env.database.managers.messages.getUnseenNotifications(center.lastSeen)
        val events = ChatMessageModel.toModel(center.appModel, env, messages)
        center.log?.debug("Restoring notifications state ({} events)...", events.size)

        // A set, so each chat is requested once however many of its messages are pending.
        val chatIds = HashSet<Long>()
        events.forEach { chatIds.add(it.chatLocalId) }

        // The callback runs later on center.handler, and displayers are created for all returned
        // chats before any event is placed.
        center.appModel.storage.chats.request(chatIds).then(center.handler) { p ->
            val chats = p.result
            chats.forEach { displayers.put(it.id, TextMessageNotificationDisplayer(it)) }

            // Read again inside the callback, so events marked seen while the chat request was
            // pending are skipped.
            val lastSeen = center.lastSeen
            events.forEach {
                if (it.vo.nid <= lastSeen) {
                    center.log?.debug("Rejected event {} (lastSeen: {})", it.vo.nid, lastSeen)
                    return@forEach
                }
                val displayer = displayers[it.chatLocalId]
                if (displayer == null) {
                    center.log?.debug("Rejected (Chat info not found for chat {})", it.chatLocalId)
                    return@forEach
                }
                // Messages of other types are dropped here without a log line.
                if (it is TextMessageModel) {
                    displayer.putMessage(it)
                    center.log?.debug("Restored event (nid: {})", it.vo.nid)
                }
            }
        }
    }

    fun onEventMainThread(event: NewMessageReceivedEvent) {
        checkAndAdd(event)
    }

    private fun checkAndAdd(event: NotificationEvent) {
        val vo = event.messageVo
        if (vo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})", vo.nid, center.lastSeen)
            return
        }
        addNewMessageToShow(vo, event.timeout)
    }

    override fun recheckAndShowNotification(
        chatModel: ChatModel,
        messageModel: ChatMessageModel,
        timeout: Long
    ) {
        val vo = messageModel.vo
        if (vo.nid <= center.lastSeen) {
            center.log?.debug("Rejected event {} (lastSeen: {})", vo.nid, center.lastSeen)
            return
        }
        show(chatModel, messageModel, timeout)
    }

    override fun createDisplayer(chatModel: ChatModel): ChatNotificationDisplayer {
        return TextMessageNotificationDisplayer(chatModel)
    }
}
