/*
 * Feeds the chat list view. On create it subscribes to chat-list updates, posts any cached list at
 * once, and then asks storage for a fresh one. Each list is filtered to chats marked isShowInList,
 * sorted with ChatListComparator, and posted as a kept LoadChatListCommand. onDestroy removes the
 * same listener with the same arguments.
 */
package com.welmevik.app.ui.chat.list

import com.welmevik.app.ChatListUpdatedEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.list.ChatListComparator
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

class ChatListPresenter<V : ChatListMVPView>(val model: AnyAppModel) :
    DebugPresenter<V>() {

    override fun onCreate() {
        super.onCreate()
        model.eventDispatcher.listen(
            ChatListUpdatedEvent::class.java,
            0L,
            NewEventDispatcher.ANY_PROVIDER,
            listener
        )

        model.storage.chatList.chatList?.let {
            onChatsLoaded(it)
        }

        // The request is made after subscribing, so an update that arrives quickly is still
        // caught.
        model.storage.chatList.request()
    }

    override fun onDestroy() {
        super.onDestroy()
        model.eventDispatcher.unlisten(
            ChatListUpdatedEvent::class.java,
            0L,
            NewEventDispatcher.ANY_PROVIDER,
            listener
        )
    }

    class LoadChatListCommand(
        private val chatList: List<ChatModel>,
        val error: Boolean
    ) : KeepCommand<ChatListMVPView>() {
        override fun invoke(view: ChatListMVPView) {
            view.onChatList(chatList, error)
        }
    }

    private fun onChatsLoaded(chatList: Collection<ChatModel>) {
        // The filter copies into a new mutable list, so the sort works in place without changing
        // storage's collection.
        val chats = chatList.filterTo(mutableListOf()) { it.isShowInList }
        chats.sortWith(ChatListComparator())
        viewState.post(ViewState.KEEP, LoadChatListCommand(chats, false))
    }

    /**
     * Events can arrive in batches, and only the last one is used.
     */
    private val listener: (List<ChatListUpdatedEvent>) -> Unit = {
        onChatsLoaded(it.last().chats)
    }
}
