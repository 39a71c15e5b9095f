/*
 * Opens the share and forward screens with intents like those another app or the chat screen would
 * send, hands them the picked chats through the selection callback, presses submit, and then reads
 * the messages written to each picked chat and the screens that were started. chat() makes or
 * loads a peer's private chat by user id and waits for it; messages() reads a chat's rows straight
 * from the database. A share with no usable content and the lock shown on an encrypted chat are
 * checked without sending anything.
 */
package com.welmevik.app.ui.chat.create

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.forward.ForwardActivity
import com.welmevik.app.ui.chat.list.ChatListPickerFragment
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.layouts.ChatListItemLayout
import com.welmevik.layouts.ShareLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The share screen: text shared from another app and a message forwarded with its attach,
 * each sent to the chats picked on it.
 */
@RunWith(RobolectricTestRunner::class)
class ShareActivitiesTest {
    private val user = TestUser().current()

    private fun chat(peer: Long) = user.appModel.storage.chats.requestByChatId(ChatId.User(peer)).waitResult()

    private fun messages(chatId: Long) = user.onEnv { it.database.managers.messages.getByChatId(chatId) }

    private fun <T : BaseShareActivity> sendTo(type: Class<T>, intent: Intent, vararg peers: Long): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val submit = ShareLayout(activity.findViewById<View>(R.id.share_root_view)).submitButton
        // Hands over the chats as the picker would; submit is pressed only once it is enabled,
        // which may not be at once after the selection.
        activity.onChatSelectionResult(peers.map { chat(it) })
        waitUntil { submit.isEnabled }
        submit.performClick()
        // The screen finishes as soon as submit is pressed; each caller waits for the sent
        // messages itself.
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun textSharedFromAnotherAppGoesToThePickedChatWhichOpens() {
        val chatId = chat(PEER).id
        // The text has spaces at both ends, and the stored message is expected without them.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " see you there ")

        val activity: Activity = sendTo(ShareActivity::class.java, share, PEER)

        waitUntil { messages(chatId).isNotEmpty() }
        assertEquals("see you there", messages(chatId).single().content)
        // The chat opens over the main screen.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(setOf(NavigationActivity::class.java.name, ChatViewActivity::class.java.name), started.map { it.component!!.className }.toSet())
        val chatScreen = started.single { it.component!!.className == ChatViewActivity::class.java.name }
        assertEquals(ChatId.Local(chatId), chatScreen.getSerializableExtra(ChatViewActivity.EXTRA_REMOTE_ID))
    }

    @Test
    fun aForwardedAttachKeepsItsUploadAndNoChatOpensForTwoTargets() {
        val source = user.onEnv { env ->
            val chat = env.managers.chats.getOrCreateByUserId(PEER, false)
            val vo = ChatMessageVo().apply {
                // An incoming message from PEER with a server id; the attach below carries a
                // remote url and key, which the forwarded copies must reuse.
                chatLocalId = chat.id; type = 2; status = 4; voState = 1; sortDate = 100; creatorId = PEER; remoteId = 55
                content = "the plan"
            }
            val attach = AttachVo().apply {
                type = 2; mediaType = 6; syncStatus = 2; caption = "plan.pdf"; mime = "application/pdf"; size = 10
                cryptedContentRemoteUrl = "https://files.example/media/1"; encryptionKey = ByteArray(16) { 7 }
            }
            env.managers.chats.addChatMessage(vo, listOf(attach))
            vo
        }
        val targets = longArrayOf(PEER + 1, PEER + 2)

        val activity: Activity = sendTo(ForwardActivity::class.java, ForwardActivity.newIntent(user.app, source.id), *targets)

        targets.forEach { peer ->
            val chatId = chat(peer).id
            // The text and the attach go as two messages.
            waitUntil { messages(chatId).size == 2 }
            // Of the two forwarded messages, the one with content is the text and the other
            // carries the attach.
            val (text, file) = messages(chatId).partition { it.content != null }
            assertEquals(listOf("the plan"), text.map { it.content })
            val attach = user.onEnv { it.database.managers.attaches.loadByLocalMessage(file.single().id) }.single()
            // The copy points at the same remote file and key as the source.
            assertEquals("https://files.example/media/1", attach.cryptedContentRemoteUrl)
            assertEquals(7.toByte(), attach.encryptionKey[0])
        }
        // With two target chats, no chat screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aShareWithNothingUsableShowsAnErrorAndCloses() {
        // An image type with neither a stream nor a text extra gives the screen nothing to send.
        val share = Intent(Intent.ACTION_SEND).setType("image/png")

        val activity = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()

        waitUntil { activity.isFinishing }
        // The generic error string is toasted before the screen closes.
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEncryptedChatIsListedWithItsLock() {
        val chatId = user.onEnv { env ->
            env.managers.chats.getOrCreateByUserId(PEER, false).also {
                // A stamp is set on the chat row so that the list shows the chat as encrypted.
                it.encryptionStamp = byteArrayOf(1, 2, 3)
                env.database.managers.chats.save(it)
            }.id!!
        }
        user.message(chatId, 100, PEER)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi")

        val activity = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()

        val chats = activity.supportFragmentManager.fragments.filterIsInstance<ChatListPickerFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.list)
        waitUntil { chats.childCount == 1 }
        // The lock is expected as the title's left compound drawable; non-empty bounds mean it has
        // been sized for drawing.
        val lock = ChatListItemLayout(chats.getChildAt(0)).chatTitle.compoundDrawables[0]
        assertFalse(lock.bounds.isEmpty)
    }

    private companion object {
        const val PEER = 2000L
    }
}
