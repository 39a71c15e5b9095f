/*
 * Keeps an in-memory map from chat id to ChatModel. request() fills it from the ids in the local
 * database, and event-bus handlers add, drop or re-announce chats afterwards. Each handler that
 * changes or touches a listed chat posts a ChatListUpdatedEvent with the current models. New
 * models are always fetched through appModel.storage.chats.
 */
package com.welmevik.app.model.storage

import android.util.Log
import com.ixdetec.dao.ChatVo
import com.welmevik.app.ChatAddedEvent
import com.welmevik.app.ChatDeletedEvent
import com.welmevik.app.ChatListUpdatedEvent
import com.welmevik.app.ChatModelUpdatedEvent
import com.welmevik.app.ChatUpdatedEvent
import com.welmevik.app.Executors
import com.welmevik.app.SecretChatHideEvent
import com.welmevik.app.SecretChatShowEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await

class ChatListStorage(private val appModel: AnyAppModel) {

    private val tag = "ANY_CHATS"

    /**
     * Null until request() runs; while null, every handler does nothing and chatList is null.
     */
    private var chats: MutableMap<Long, ChatModel>? = null

    /**
     * Live view of the map's values, not a snapshot.
     */
    val chatList: Collection<ChatModel>?
        get() = chats?.values

    init {
        appModel.eventBus.register(this)
    }

    fun finish() {
        appModel.eventBus.unregister(this)
    }

    // Loads the models of all chats stored in the local database.
    fun request() {
        // Starts with an empty map before the async load, so chat events that arrive during
        // loading are already recorded.
        chats = HashMap()
        Promise.async {
            val env = appModel.getEnv()
            val localIdList = env.database.managers.chats.all().map { it.id }

            Log.d(tag, "local chats ids: $localIdList")

            val chatList = appModel.storage.chats.request(localIdList).await(Executors.UI)
            onChatsLoaded(chatList)
        }
    }

    private fun onChatsLoaded(chatList: List<ChatModel>) {
        // Merges rather than replaces, so chats added by events during loading stay. It notifies
        // even when the list is empty.
        chats?.let { chats ->
            chatList.forEach { chats += it.id to it }
            notifyListeners()
        }
    }

    fun onEventMainThread(event: ChatAddedEvent) {
        addIfNeeded(event.vo)
    }

    fun onEventMainThread(event: ChatUpdatedEvent) {
        addIfNeeded(event.vo)
    }

    fun onEventMainThread(event: ChatDeletedEvent) {
        chats?.let {
            // remove returns null for an unknown id, so only real removals notify.
            if (it.remove(event.chatLocalId) != null) {
                notifyListeners()
            }
        }
    }


    /**
     * Skips deleted chats and ids already listed. For example, a ChatUpdatedEvent for a listed
     * chat changes nothing here.
     */
    private fun addIfNeeded(vo: ChatVo) {
        chats?.let { chats ->
            if (!vo.isDeleted && !chats.containsKey(vo.id)) {
                // The check and the insert are separated by an async fetch. Two events for the
                // same new id can both fetch it; the map keeps one entry, but listeners are
                // notified twice.
                appModel.storage.chats.request(vo.id).then(Executors.UI) {
                    val model = result
                    chats += model.id to model
                    notifyListeners()
                }
            }
        }
    }

    fun onEventMainThread(event: ChatModelUpdatedEvent) {
        chats?.let {
            if (it.containsKey(event.id)) {
                notifyListeners()
            }
        }
    }

    fun onEventMainThread(event: SecretChatShowEvent) {
        chats?.let {
            // Notifies only if a revealed secret chat is already in the map.
            if (event.chats.any { sc -> it.containsKey(sc.chatLocalId) }) {
                notifyListeners()
            }
        }
    }

    fun onEventMainThread(event: SecretChatHideEvent) {
        // Always notifies, without checking ids.
        notifyListeners()
    }

    private fun notifyListeners() {
        chats?.let { appModel.eventDispatcher.post(ChatListUpdatedEvent(it.values)) }
    }
}
