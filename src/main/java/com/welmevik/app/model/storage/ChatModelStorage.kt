/*
 * Caches chat models by local id on top of MassStorage and keeps a side map from remote chat id to
 * model, so lookups by remote id can skip the load. Models are fetched in batches by doRequest,
 * indexed in onLoaded, then kept current by event bus handlers and a dispatcher listener. Those
 * handlers pass chat, member, settings, key and profile events to the matching loaded model. The
 * constructor subscribes to both channels, and finish must be called to undo both subscriptions.
 */
package com.welmevik.app.model.storage

import com.welmevik.app.ChatClearedEvent
import com.welmevik.app.ChatDeletedEvent
import com.welmevik.app.ChatId
import com.welmevik.app.ChatUpdatedEvent
import com.welmevik.app.NewKeyAddedEvent
import com.welmevik.app.SecretChatShowEvent
import com.welmevik.app.core.dao.event.ChatMemberDaoEvent
import com.welmevik.app.core.dao.event.ChatSettingsDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.core.dao.event.UserProfileDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await

class ChatModelStorage(appModel: AnyAppModel) : MassStorage<Long, ChatModel>(appModel) {

    /**
     * Filled in onLoaded and when a ChatUpdatedEvent shows a remote id; nothing in this class
     * removes entries.
     */
    private val remoteIdToModel = hashMapOf<ChatId.Remote, ChatModel>()

    // USER LIST DAO SUBSCRIPTION
    private val userListListener: (List<UserListDaoEvent>) -> Unit = { events ->
        val updateList = hashSetOf<ChatModel>()
        val allLoaded = allLoaded
        for ((type, list) in events) {
            // UPDATED events are skipped; every other type marks non-private chats that contain
            // the user for a title refresh.
            if (type == DaoEvent.Type.UPDATED) continue

            for (vo in list) {
                val contactId = vo.userId
                // This scans every loaded model for every user in every event, and the set makes
                // sure each matched model is refreshed only once.
                for (model in allLoaded) {
                    if (!model.vo.isPrivate && contactId in model.memberUserIds) updateList.add(model)
                }
            }
        }

        updateList.forEach {
            it.updateTitle()
        }
    }

    init {
        appModel.eventBus.register(this)

        appModel.eventDispatcher.listen(UserListDaoEvent::class.java, 0L, NewEventDispatcher.ANY_PROVIDER, userListListener)
    }

    fun requestByChatId(id: ChatId): Promise<ChatModel> {
        // A local id goes straight to the cache. A remote id first tries the side map; otherwise
        // the app model finds or creates the local chat (by user id if private) and the chat is
        // then loaded by that local id.
        if (id !is ChatId.Remote) return request(id.id)
        return remoteIdToModel[id]?.let { Promise.succeeded(it) }
                ?: appModel.promise {
                    if (id.isPrivate) it.managers.chats.getOrCreateByUserId(id.id).id
                    else it.managers.chats.getOrCreateByRemoteId(id).id
                }
                        .thenFlatten {
                            request(it.result)
                        }
    }

    override fun doRequest(keys: List<Long>): Promise<List<ChatModel>> = Promise.async {
            // All loads start before any await, and awaiting in the same order keeps the result
            // list aligned index by index with keys.
            val promises = ArrayList<Promise<ChatModel>>(keys.size)
            keys.forEach { key ->
                promises.add(ChatModel.load(appModel, key))
            }
            promises.mapTo(ArrayList(promises.size)) { it.await() }
        }

    override fun getKeyFromValue(value: ChatModel) = value.id

    override fun onLoaded(list: List<ChatModel>) {
        for (model in list) {
            // Models without a remote id stay reachable only by local id.
            model.remoteId?.let { remoteIdToModel[it] = model }
            model.onPostLoad()
        }
    }

    fun onEventMainThread(event: ChatUpdatedEvent) {
        val chatModel = get(event.vo.id)
        chatModel?.let {
            it.consumeChatEvent(event)

            // register it in remote id map if it wasn't
            it.remoteId?.let {
                // Only adds when missing, so an existing mapping for this remote id keeps its
                // model.
                if (!remoteIdToModel.containsKey(it)) remoteIdToModel[it] = chatModel
            }
        }
    }

    fun onEventMainThread(event: ChatDeletedEvent) {
        get(event.chatLocalId)?.consumeChatEvent(event)
    }

    fun onEventMainThread(event: ChatClearedEvent) {
        get(event.chatLocalId)?.consumeChatEvent(event)
    }

    fun onEventMainThread(event: UserProfileDaoEvent) {
        // Only profile updates matter here. The break stops after the first private chat whose
        // remoteId equals the user id, so at most one chat per user is refreshed.
        if (event.type != DaoEvent.Type.UPDATED) return
        val usersVo = event.profileVo

        for (userVo in usersVo) {
            val userId = userVo.userId
            for (model in this.allLoaded) {
                if (model.vo.isPrivate && model.vo.remoteId == userId) {
                    model.updateTitle()
                    break
                }
            }
        }
    }

    fun onEventMainThread(event: ChatMemberDaoEvent) {
        // The whole event goes to the chat of the first member, and an empty memberList throws
        // IndexOutOfBoundsException.
        val chatId = event.memberList[0].chatLocalId
        get(chatId)?.consumeChatMemberEvent(event)
    }

    fun onEventMainThread(event: SecretChatDaoEvent) {
        val chatId = event.secretChatsVo.chatLocalId
        get(chatId)?.consumeSecretEvent(event)
    }

    fun onEventMainThread(event: ChatSettingsDaoEvent) {
        val chatId = event.chatSettingsVo.chatLocalId
        get(chatId)?.consumeChatSettingsEvent(event)
    }

    fun onEventMainThread(event: NewKeyAddedEvent) {
        get(event.key.chatLocalId)?.consumeKeyEvent(event)
    }

    fun onEventMainThread(event: SecretChatShowEvent) {
        event.chats.forEach {
            // Looks up the private remote id built from the user id, so only chats already in the
            // side map are refreshed and nothing is loaded.
            val chatModel = remoteIdToModel[ChatId.of(it.userId, true)]
            chatModel?.updateTitle()
        }
    }

    fun finish() {
        appModel.eventBus.unregister(this)

        // Uses the same arguments as the listen call in init, so the same listener is removed.
        appModel.eventDispatcher.unlisten(UserListDaoEvent::class.java, 0L, NewEventDispatcher.ANY_PROVIDER, userListListener)
    }
}
