package com.welmevik.app.ui.chat.messages

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.welmevik.R
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.list.ChatListFragment
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.layouts.ChatMessageInputPanelLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val message = user.message(chatId, 100, PEER)

        val navigation = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        navigation.findViewById<TabLayout>(R.id.navigation_tabs).getTabAt(NavigationActivity.CHATS_TAB_INDEX)!!.view.performClick()
        val list = navigation.supportFragmentManager.fragments.filterIsInstance<ChatListFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.list)
        waitUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()

        val open = shadowOf(navigation).nextStartedActivity
        assertEquals(ChatViewActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, open).setup().get()
        val messages = chat.supportFragmentManager.findFragmentByTag("MESSAGE_LIST_FRAGMENT")!!.requireView()
        waitUntil { message.content in messages.texts() }
        val input = ChatMessageInputPanelLayout(chat.findViewById<View>(R.id.message_input_fragment)).messageEditText
        waitUntil { input.isEnabled }
        assertTrue(input.isShown)
        assertNotNull(chat.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.settings))
    }

    private companion object {
        const val PEER = 2000L
    }
}
