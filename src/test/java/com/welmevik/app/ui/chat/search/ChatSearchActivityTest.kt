/*
 * Tests the search screen in Robolectric. Each test stores chats and messages through the user's
 * environment and loads those chats into appModel storage with request(...).waitResult(). It then
 * submits a query through search() and waits for the ExpandableListView's adapter to fill. Groups
 * are chats and children are their matching messages, read back through
 * ChatSearchResultsAdapter.getGroupId and getMessages.
 */
package com.welmevik.app.ui.chat.search

import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import com.ixdetec.dao.ChatVo
import com.welmevik.R
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.layouts.ChatListItemLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The search screen: a query finds the chats whose title matches and the chats holding
 * matching messages, with those messages.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSearchActivityTest {
    private val user = TestUser().current()

    @Test
    fun queryFindsChatsByTitleAndByMessageText() {
        // PEER's profile is not fetched yet: the private chat is named without it.
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        // Only this message is expected under the private chat; the one made with 200 must not
        // match the query "100".
        val found = user.message(chatId, 100, PEER)
        user.message(chatId, 200, PEER)
        // The group matches "100" by its title alone and holds no messages, so its expected
        // message list is empty.
        val groupId = user.onEnv { env ->
            env.managers.chats.updateOrCreate(env.userId, 300, ChatVo().apply {
                remoteId = 77
                isPrivate = false
                title = "Trip 100"
            }, newChatMembers = listOf(user.userId, PEER)).id!!
        }
        user.appModel.storage.chats.request(listOf(chatId, groupId)).waitResult()

        val list = search("100")
        waitUntil { list.expandableListAdapter?.groupCount == 2 }
        val adapter = list.expandableListAdapter as ChatSearchResultsAdapter
        // Keying the result by group id compares both rows whatever order the adapter gives them.
        assertEquals(mapOf(groupId to emptyList(), chatId to listOf(found.id)),
                (0 until 2).associate { adapter.getGroupId(it) to adapter.getMessages(it).map { m -> m.messageId } })
    }

    @Test
    fun orFindsMessagesHoldingEitherWord() {
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val first = user.message(chatId, 100, PEER)
        val second = user.message(chatId, 200, PEER)
        user.appModel.storage.chats.request(listOf(chatId)).waitResult()

        // Both messages must come back under the one chat row; the set comparison ignores their
        // order.
        val list = search("100 OR 200")
        waitUntil { list.expandableListAdapter?.groupCount == 1 }
        val adapter = list.expandableListAdapter as ChatSearchResultsAdapter
        assertEquals(setOf(first.id, second.id), adapter.getMessages(0).map { it.messageId }.toSet())
    }

    @Test
    fun fullNameFindsTheGroupOfThatMember() {
        // Only the peer's global first and last names are stored. The group's title "Trip" holds
        // neither, so a hit must come through its member's name.
        user.onEnv { env ->
            env.database.managers.userProfiles.save(env.database.managers.userProfiles.createEmptyUsers(listOf(PEER)).onEach {
                it.globalFirstName = "Bob"
                it.globalLastName = "Smith"
            })
        }
        val groupId = user.onEnv { env ->
            env.managers.chats.updateOrCreate(env.userId, 300, ChatVo().apply {
                remoteId = 77
                isPrivate = false
                title = "Trip"
            }, newChatMembers = listOf(user.userId, PEER)).id!!
        }
        user.appModel.storage.chats.request(listOf(groupId)).waitResult()

        val list = search("Bob Smith")
        waitUntil { list.expandableListAdapter?.groupCount == 1 }
        assertEquals(groupId, list.expandableListAdapter.getGroupId(0))
    }

    @Test
    fun anUnreadChatFoundShowsTheUnreadMarkerWhoseTapReadsIt() {
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        user.message(chatId, 100, PEER)
        user.appModel.storage.chats.request(listOf(chatId)).waitResult()

        val list = search("100")
        // The chat's row, then its message under it.
        waitUntil { list.childCount == 2 }
        // The peer's message was never read, so the chat row shows the marker; tapping it must
        // turn the marker GONE.
        val marker = ChatListItemLayout(list.getChildAt(0)).unreadMarker
        assertEquals(View.VISIBLE, marker.visibility)
        marker.performClick()
        waitUntil { marker.visibility == View.GONE }
    }

    /** The search screen with the query submitted in its search view, which comes back as a search intent. */
    private fun search(query: String): ExpandableListView {
        // setup() takes the activity through to resumed before the query arrives, so the query
        // reaches it through newIntent rather than the launch intent.
        val screen = Robolectric.buildActivity(ChatSearchActivity::class.java).setup()
        screen.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
        return screen.get().findViewById(R.id.list)
    }

    private companion object {
        const val PEER = 2000L
    }
}
