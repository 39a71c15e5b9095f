/*
 * Keeps the messages of one chat in a map ordered by MessageTimeStampComparator and posts
 * Updated(this) on the app dispatcher whenever that map changes. The init block subscribes to DAO
 * message events and date-change events filtered by chatId, so the model is live from
 * construction. Created messages are converted, initialized inside appModel.promise and inserted
 * later on Executors.UI. pendingAdds and cancelledAdds let a deletion that arrives during that gap
 * stop the late insert. load() replaces the whole map from the database, while initialize() seeds
 * a single entry without notifying.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Executors
import com.welmevik.app.MessageDateChangedEvent
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Identifiable
import com.welmevik.app.utils.collections.ValueComparableMap

class ChatFlowModel(val appModel: AnyAppModel, val chatId: Long) {

    /**
     * The id is the chat id, so listeners keyed by identifiable id receive only updates for their
     * own chat.
     */
    data class Updated(val model: ChatFlowModel) : Identifiable {
        override val id: Long
            get() = model.chatId
    }

    /**
     * Keyed by message id but ordered by value through the comparator, which is the order
     * lastEntry and lowerEntry walk.
     */
    private val messages = ValueComparableMap<Long, ChatMessageModel>(MessageTimeStampComparator())

    // Ids of created messages still being initialized, and those of them deleted meanwhile.
    private val pendingAdds = HashSet<Long>()
    /**
     * Filled only by removeMessage for ids still in pendingAdds, and consumed by the add methods
     * so that the late insert is skipped once.
     */
    private val cancelledAdds = HashSet<Long>()

    val eventList: Collection<ChatMessageModel>
        get() = messages.values

    /**
     * Walks backwards from the last entry until a message type passes isLatestMessage. It returns
     * null for an empty map or when no type matches.
     */
    val latestEvent: ChatMessageModel?
        get() {
            var entry = messages.lastEntry()
            while (entry != null) {
                if (isLatestMessage(entry.value.type)) {
                    return entry.value
                } else {
                    entry = messages.lowerEntry(entry.key)
                }
            }
            return null
        }

    private val messageDateChangeListener = { events: List<MessageDateChangedEvent> ->
        var changed = false
        for (event in events) {
            val id = event.chatEvent.id
            // Ids not held in this map are ignored, so date changes from other chats or unloaded
            // messages cause no Updated.
            messages[id]?.also {
                // Re-insert so the entry is re-sorted by its new date
                messages[id] = it
                changed = true
            }
        }
        if (changed)
            appModel.eventDispatcher.post(Updated(this))
    }

    /**
     * Handles one batch. A deletion is applied at once, while creations are gathered and added
     * asynchronously, either singly or as one batch that posts at most one Updated.
     */
    private val messageListener = { events: List<ChatMessageDaoEvent> ->
        var messagesToAdd: MutableList<ChatMessageVo>? = null
        for ((eventType, chatEvent) in events) when (eventType) {
            DaoEvent.Type.CREATED -> {
                if (messagesToAdd == null)
                    messagesToAdd = ArrayList()
                // Marking the id before the async add lets a DELETED in this batch or a later one
                // be recorded as a cancellation.
                chatEvent.id?.let { pendingAdds.add(it) }

                // For example, a batch [CREATED 5, UPDATED 5] queues the updated vo of message 5
                // instead of the stale created one.
                messagesToAdd.add(findLatestMessage(events, chatEvent))
            }
            DaoEvent.Type.DELETED -> removeMessage(chatEvent.id)
            else -> {}
        }

        if (messagesToAdd != null) when (messagesToAdd.size) {
            1 -> addMessage(messagesToAdd[0])
            else -> addMessages(messagesToAdd)
        }
    }

    init {
        appModel.eventDispatcher.listen(ChatMessageDaoEvent::class.java, chatId, ChatMessageDaoEvent.ChatIdProvider, messageListener)
        appModel.eventDispatcher.listen(MessageDateChangedEvent::class.java, chatId, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, messageDateChangeListener)
    }

    /**
     * Scans from the end so the newest UPDATED for the same id wins. It falls back to the given vo
     * when the id is null, no update matches or the update carries no message.
     */
    private fun findLatestMessage(events: List<ChatMessageDaoEvent>, message: ChatMessageVo): ChatMessageVo {
        val id = message.id

        for (index in events.indices.reversed()) {
            val event = events[index]
            if (event.type == DaoEvent.Type.UPDATED && id != null && event.id == id)
                return event.message ?: message
        }

        return message
    }

    private fun addEventIfNotContains(event: ChatMessageModel) {
        pendingAdds.remove(event.id)
        // cancelledAdds.remove comes first, so a cancelled id has its marker consumed and is never
        // inserted, even when it is absent from the map.
        if (cancelledAdds.remove(event.id) || messages.containsKey(event.id)) {
            return
        } else {
            messages[event.id] = event
            appModel.eventDispatcher.post(Updated(this))
        }
    }

    private fun addEventsIfNotContains(events: List<ChatMessageModel>) {
        var changed = false
        for (event in events) {
            pendingAdds.remove(event.id)
            if (cancelledAdds.remove(event.id) || messages.containsKey(event.id)) {
                continue
            } else {
                messages[event.id] = event
                changed = true
            }
        }

        if (changed)
            appModel.eventDispatcher.post(Updated(this))
    }

    /**
     * Inserts without posting Updated, so callers that seed the first message get no notification
     * from it.
     */
    fun initialize(firstMessage: ChatMessageModel) {
        messages.putIfNot(firstMessage.id, firstMessage)
    }

    private fun removeMessage(id: Long?) {
        // Marks a cancellation only when an add is still in flight. Updated is posted only if an
        // entry was actually removed.
        if (id != null && pendingAdds.contains(id))
            cancelledAdds.add(id)
        if (messages.remove(id) != null)
            appModel.eventDispatcher.post(Updated(this))
    }

    private fun addMessage(messageVo: ChatMessageVo) {
        val model = ChatMessageModel.toModel(appModel, messageVo)
        // Initialization runs on the promise's environment, while the map is touched only in the
        // Executors.UI continuation.
        appModel.promise { env ->
            model.initialize(env)
        }.then(Executors.UI) {
            addEventIfNotContains(model)
        }
    }

    private fun addMessages(messages: List<ChatMessageVo>) {
        val toEventList = messages.map { ChatMessageModel.toModel(appModel, it) }
        appModel.promise { env ->
            for (model in toEventList) {
                model.initialize(env)
            }
        }.then(Executors.UI) {
            addEventsIfNotContains(toEventList)
        }
    }

    /**
     * Reads all messages of the chat and initializes them off the UI thread, then clears and
     * refills the map on the UI executor. Updated is posted only when the loaded list is
     * non-empty.
     */
    fun load() {
        appModel.promise { env ->
            val databaseManager = env.database
            val daoVos = databaseManager.managers.messages.getByChatId(chatId)
            ChatMessageModel.toModel(appModel, env, daoVos)
        }.then(Executors.UI) {
            val list = it.result

            messages.clear()
            for (message in list) {
                messages.putIfNot(message.id, message)
            }

            if (list.isNotEmpty())
                appModel.eventDispatcher.post(Updated(this@ChatFlowModel))
        }
    }

    /**
     * Returns early on an empty map so that no redundant Updated is posted.
     */
    fun clear() {
        if (messages.isEmpty())
            return

        messages.clear()
        appModel.eventDispatcher.post(Updated(this))
    }

    override fun toString(): String {
        return "ChatFlowModel($chatId)"
    }

    /**
     * Looks up by map key, which is the message's id property.
     */
    fun findByLocalId(messageId: Long) = messages[messageId]

    /**
     * Lists the message types that latestEvent will accept.
     */
    private fun isLatestMessage(type: Int): Boolean {
        return type == 1
            || type == 2
            || type == 10
    }

}
