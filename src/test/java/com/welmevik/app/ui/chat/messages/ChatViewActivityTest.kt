/*
 * Starts the navigation and chat screens under Robolectric for the current test user and checks
 * what the chat screen shows and sends. The first test follows a tap in the chat list to the chat
 * screen through the intent it starts. The second long-presses an own message, walks the two
 * delete menus with tapMenuItem, and moves the server clock between them. The texts() helper
 * gathers every TextView's text depth-first, which is how the tests find a message on screen.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixdetec.dao.ChatMessageVo
import com.lannetia.ui.layout.AdapterLinearLayout
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.ServerTimeProvider
import com.welmevik.app.command.persistent.DeleteMessagePCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.list.ChatListFragment
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.app.ui.menu.SimpleContextMenuFragment
import com.welmevik.layouts.ChatMessageInputPanelLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The texts that a view and its children show. */
fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

/**
 * A tap on a chat in the CHATS tab opens the chat screen with its messages, input and menu.
 */
@RunWith(RobolectricTestRunner::class)
class ChatViewActivityTest {
    private val user = TestUser().current()

    @Test
    fun tapOnAChatOpensItsMessagesAndInput() {
        // A private chat with PEER holding one message, so the list shows exactly one row.
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val message = user.message(chatId, 100, PEER)

        val navigation = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        navigation.findViewById<TabLayout>(R.id.navigation_tabs).getTabAt(NavigationActivity.CHATS_TAB_INDEX)!!.view.performClick()
        val list = navigation.supportFragmentManager.fragments.filterIsInstance<ChatListFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.list)
        waitUntil { list.childCount == 1 }
        // The tap does not open the chat screen here; its started intent is read back and used to
        // build that screen.
        list.getChildAt(0).performClick()

        val open = shadowOf(navigation).nextStartedActivity
        assertEquals(ChatViewActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, open).setup().get()
        val messages = chat.supportFragmentManager.findFragmentByTag("MESSAGE_LIST_FRAGMENT")!!.requireView()
        // The list fills after setup, so the test polls until the message's text appears in the
        // list fragment.
        waitUntil { message.content in messages.texts() }
        val input = ChatMessageInputPanelLayout(chat.findViewById<View>(R.id.message_input_fragment)).messageEditText
        // The input is polled until it is enabled, and must then be visible.
        waitUntil { input.isEnabled }
        assertTrue(input.isShown)
        assertNotNull(chat.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.settings))
    }

    // ServerTimeProvider keeps its time outside the test instance, so the time a test sets is
    // reset here and does not carry into the next test.
    @After
    fun resetServerTime() = ServerTimeProvider.setTime(0)

    /** Taps the item with the given id in the menu that the screen shows. */
    private inline fun <reified T : SimpleContextMenuFragment> tapMenuItem(chat: ChatViewActivity, id: Long) {
        // The menu fragment appears only after the tap, so the wait is for one of type T whose
        // view has been created.
        waitUntil { chat.supportFragmentManager.fragments.any { it is T && it.view != null } }
        val items = chat.supportFragmentManager.fragments.single { it is T }.requireView().findViewById<AdapterLinearLayout>(R.id.list)
        // Exactly one row must carry the given adapter item id; that row is clicked, whatever its
        // position.
        items.getChildAt((0 until items.childCount).single { items.adapter!!.getItemId(it) == id }).performClick()
    }

    @Test
    fun aMemberCannotDeleteForEveryoneOnceTheWindowHasPassed() {
        // Stamped a day ahead of the phone's clock, the message is offered for deleting for everyone.
        val sent = System.currentTimeMillis() + DAY
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val mine = user.onEnv { env ->
            ChatMessageVo().apply {
                // creatorId is the user, so the message is the user's own; sortDate is the send
                // time that the window is measured from.
                chatLocalId = chatId; type = 1; status = 4; voState = 1; sortDate = sent
                creatorId = env.userId; remoteId = 55; content = "mine"
            }.also { env.database.managers.messages.save(it) }
        }

        val chat = Robolectric.buildActivity(ChatViewActivity::class.java,
                ChatViewActivity.showChat(user.app, ChatId.Local(chatId))).setup().get()
        val messages = chat.supportFragmentManager.findFragmentByTag("MESSAGE_LIST_FRAGMENT")!!.requireView()
        waitUntil { "mine" in messages.texts() }
        // The message's text view is found by its text and long-pressed to open the message menu.
        ArrayList<View>().also { messages.findViewsWithText(it, "mine", View.FIND_VIEWS_WITH_TEXT) }.single().performLongClick()
        tapMenuItem<MessageContextMenuFragment>(chat, MessageContextMenuFragment.ID_DELETE)
        // By the tap the server's time is past the window.
        ServerTimeProvider.setTime(sent + 2 * DAY)
        // The phone's clock has not moved, so the option is still in the menu; the server time
        // alone must make this tap do nothing.
        tapMenuItem<DeleteChatMessageMenuFragment>(chat, DeleteChatMessageMenuFragment.ID_DELETE_MESSAGE_FOR_ALL)

        assertEquals(emptyList<String>(), user.commands(DeleteMessagePCommand.COMMAND_NAME).map { it.args })
        assertFalse(user.onEnv { it.database.managers.messages.getByLocalId(mine.id!!)!! }.isDeleted)
    }

    private companion object {
        const val PEER = 2000L
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000.
         */
        const val DAY = 86_400_000L
    }
}
