package com.welmevik.app.ui.chat.messages

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.input.AttachTypeSelectFragment
import com.welmevik.app.ui.chat.messages.input.MessageInputFragment
import com.welmevik.layouts.ChatMessageInputPanelLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import stubs.server.StandInFixture
import java.io.File
import java.io.RandomAccessFile

/**
 * The chat screen of a user signed in to the stand-in messenger: a file over the server's upload
 * limit and a failed message sent again.
 */
@RunWith(RobolectricTestRunner::class)
class ChatViewSendTest {
    private val fixture = StandInFixture()

    @After
    fun close() = fixture.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openChat(phone: String, peer: (me: Long) -> Long): Pair<TestUser, ChatViewActivity> {
        val (client, uid) = fixture.signIn(phone)
        val me = TestUser(uid, client).current()
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(me.app, ChatId.User(peer(uid)))).setup().get()
        return me to chat
    }

    private fun ChatViewActivity.input() =
            ChatMessageInputPanelLayout(supportFragmentManager.fragments.filterIsInstance<MessageInputFragment>().single().requireView())

    /** Taps the item at index of the menu that the screen shows. */
    private fun ChatViewActivity.pick(index: Int) {
        idle()
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
                .requireDialog().findViewById<ViewGroup>(R.id.list).getChildAt(index).performClick()
        idle()
    }

    @Test
    fun aFileOverTheServersLimitIsRefusedNamingThatLimit() {
        val (me, chat) = openChat("+15550701") { PEER }
        me.env.server.serverConfigPromise.waitResult()
        val huge = File(me.app.cacheDir, "huge.bin").apply { RandomAccessFile(this, "rw").use { it.setLength(33L shl 20) } }
        shadowOf(me.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        // Attach, File; the phone's picker gives 33 MB, where the stand-in takes 32 MB.
        chat.input().attachButton.performClick()
        chat.pick(AttachTypeSelectFragment.INDEX_FILE)
        val picker = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(huge)))
        idle()

        assertEquals("huge.bin (33.00 Mb) is larger than the limit of 32.00 Mb.", chat.window.decorView.texts().single { it.startsWith("huge.bin") })
    }

    @Test
    fun aFailedMessageSentAgainMovesDownAndIsShownOnce() {
        // The stand-in numbers users in order: the next one to sign up does not exist yet.
        val (_, chat) = openChat("+15550702") { it + 1 }
        val sent = listOf("welcome", "are you there?", "hello?")
        val messages = chat.supportFragmentManager.findFragmentByTag("MESSAGE_LIST_FRAGMENT")!!.requireView()
        val list = messages.findViewById<StickyListHeadersListView>(R.id.list).wrappedList
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun icon(row: View) = row.findViewById<View>(R.id.chat_view_list_item_sync_status)
        // Three messages, each refused while the peer does not exist.
        waitUntil { chat.chatModel != null }
        sent.forEach {
            chat.input().messageEditText.apply { requestFocus(); setText(it) }
            chat.input().submitButton.performClick()
        }
        waitUntil { rows().count { icon(it)?.visibility == View.VISIBLE } == 3 }

        // The peer signs up; the first one's failure icon, Send again.
        fixture.signIn("+15550703")
        icon(rows().single { "welcome" in it.texts() }).performClick()
        chat.pick(0)

        waitUntil { messages.texts().lastOrNull { it in sent } == "welcome" }
        assertEquals(sent.drop(1) + "welcome", messages.texts().filter { it in sent })
    }

    private companion object {
        const val PEER = 2000L
    }
}
