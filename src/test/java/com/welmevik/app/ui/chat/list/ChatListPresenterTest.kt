/*
 * Runs the chat-list presenter against a stub view and polls the ids that the view last received.
 * chat() makes a chat with a sort date and, unless it is marked deleted, a message from the peer;
 * send() adds the user's own text message to a chat. The presenter is created and then started
 * with the view before any message is sent.
 */
package com.welmevik.app.ui.chat.list

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.mvp.ViewContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat list as its presenter hands it to the screen: chats newest first, deleted ones
 * left out, and the list following new messages.
 */
@RunWith(RobolectricTestRunner::class)
class ChatListPresenterTest {
    private val user = TestUser()

    private fun chat(peer: Long, sortDate: Long, deleted: Boolean = false): Long = user.onEnv { env ->
        env.managers.chats.getOrCreateByUserId(peer, deleted, sortDate).id!!
    }.also { if (!deleted) user.message(it, sortDate, peer) }

    private fun send(chatId: Long, sortDate: Long) = user.onEnv { env ->
        env.managers.chats.addChatMessage(ChatMessageVo().apply {
            chatLocalId = chatId
            type = 2
            voState = 1
            status = 1
            this.sortDate = sortDate
            creatorId = env.userId
            content = "text $sortDate"
        }, null)
    }

    @Test
    fun listIsNewestFirstAndFollowsNewMessages() {
        val older = chat(2001, 100)
        val newer = chat(2002, 200)
        // With sort dates 100, 200 and 50, the expected order is newer (200), then older (100),
        // with the deleted chat absent.
        val deleted = chat(2003, 50, deleted = true)
        val view = ListView()
        val presenter = ChatListPresenter<ListView>(user.appModel)
        presenter.onCreate()
        presenter.onStart(view)

        waitUntil { view.ids == listOf(newer, older) }
        send(older, 300)
        waitUntil { view.ids == listOf(older, newer) }
        // A message in a deleted chat brings it back, on top.
        send(deleted, 400)
        waitUntil { view.ids == listOf(deleted, older, newer) }
    }

    private class ListView : ChatListMVPView {
        @Volatile var ids: List<Long>? = null
        /**
         * Any use of the view context throws, so the presenter must not need it here.
         */
        override val viewContext: ViewContext get() = throw UnsupportedOperationException()
        override fun onChatList(chatList: List<ChatModel>, error: Boolean) {
            ids = chatList.map { it.id }
        }
        override fun showProgress() {}
        override fun showContent() {}
        override fun showMessage(message: CharSequence) {}
        override fun showMessage(message: Int) {}
        override fun showPage(page: Int) {}
    }
}
