/*
 * Tracks who is typing in one chat as a map from user id to expiry time in uptime milliseconds,
 * exposed as a Sodium cell. A typing event adds or refreshes an entry. A new message from another
 * user removes that user's entry. A timer posted at the earliest expiry removes every entry
 * expired by then. All changes pass as command arrays that are applied in order to one accumulated
 * map.
 */
package com.welmevik.app.model.chat

import android.os.Handler
import android.os.SystemClock
import com.welmevik.app.ChatTypingEvent
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.utils.postAtTime
import sodium.Cell
import sodium.Sodium
import sodium.StreamSink
import sodium.filterNotNull
import sodium.merge

class TypingLogic(chatModel: ChatModel) {
    private val sink: StreamSink<Array<Command>> = Sodium.streamSink()
    val typingUsers: Cell<LinkedHashMap<Long, Long>> = Sodium.tx {
        // The loop lets the timer stream read the same map that its commands update.
        val loop = cellLoop<LinkedHashMap<Long, Long>>()
        // schedules removal of expired entries at the earliest expiry time
        val removeCommands = loop.operational().updates().map { map ->
            map.value.values.minOrNull()
        }
            .filterNotNull()
            .postAtTime(Handler())
            .map { arrayOf<Command>(RemoveCommand(it.value)) }
        // Commands from the sink and the timer in the same transaction are concatenated, sink
        // first. The map is mutated in place and returned, so the cell keeps one map instance.
        loop.loop(sink.merge(removeCommands) { a, b -> a.value + b.value }
            .accum(LinkedHashMap()) { actions, state ->
                actions.value.forEach { it(state.value) }
                state.value
            })
    }


    private val myId: Long = chatModel.appModel.userId

    private val newMessageListener: (List<ChatMessageDaoEvent>) -> Unit = { chatMessages: List<ChatMessageDaoEvent> ->
        chatMessages.forEach { messageEvent ->
            if (messageEvent.type == DaoEvent.Type.CREATED) {
                val creatorId = messageEvent.message.creatorId
                // Messages with no creator, or created by the current user, leave the map
                // unchanged.
                if (creatorId != null && creatorId != myId) {
                    notifyNewMessage(creatorId)
                }
            }
        }
    }

    private val typingListener: (List<ChatTypingEvent>) -> Unit = { typingEvents: List<ChatTypingEvent> ->
        typingEvents.forEach { event ->
            notifyTyping(event.userId)
        }
    }

    private fun notifyTyping(uid: Long) {
        sink.send(arrayOf(AddCommand(uid)))
    }

    private fun notifyNewMessage(uid: Long) {
        sink.send(arrayOf(RemoveByIdCommand(uid)))
    }


    init {
        chatModel.appModel.eventDispatcher.listen(
            ChatMessageDaoEvent::class.java, chatModel.id,
            ChatMessageDaoEvent.ChatIdProvider, newMessageListener
        )

        chatModel.appModel.eventDispatcher.listen(
            ChatTypingEvent::class.java, chatModel.id,
            NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, typingListener
        )
    }

    interface Command: (MutableMap<Long, Long>) -> Unit

    private class AddCommand(val uid: Long): Command {
        // typing indicator expires 8 seconds after the last typing event
        override fun invoke(map: MutableMap<Long, Long>) {
            // Example: a typing event at uptime 10000 stores 18000. A second event at 12000
            // refreshes it to 20000.
            map[uid] = SystemClock.uptimeMillis() + 8000
        }
    }

    class RemoveCommand(val time: Long): Command {
        override fun invoke(map: MutableMap<Long, Long>) {
            val iter = map.iterator()
            while (iter.hasNext()) {
                // With the map {A: 18000, B: 20000}, a timer at 18000 removes A, because <= also
                // removes exact matches. The remaining minimum, 20000, then schedules the next
                // timer.
                if (iter.next().value <= time) {
                    iter.remove()
                }
            }
        }
    }


    private class RemoveByIdCommand(val uid: Long): Command {
        override fun invoke(map: MutableMap<Long, Long>) {
            // Does nothing if the user is not in the map.
            map.remove(uid)
        }
    }
}
