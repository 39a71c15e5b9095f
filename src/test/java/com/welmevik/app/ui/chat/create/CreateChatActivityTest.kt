/*
 * Drives the new-chat screen with two known peers and checks what a submitted first message leaves
 * behind: the group-creation command, the members and messages in the database, and which screen
 * opens next. Both chat types go through the same submit steps; only the type in the intent
 * differs.
 */
package com.welmevik.app.ui.chat.create

import com.welmevik.app.command.persistent.CreateGroupChatPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.MessageContentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The new-chat screen: the members picked and the first message make a group that opens, or
 * a broadcast that sends each member the message in their own chat.
 */
@RunWith(RobolectricTestRunner::class)
class CreateChatActivityTest {
    private val user = TestUser().current()

    private fun submit(type: Int, text: String): CreateChatActivity {
        val activity = Robolectric.buildActivity(CreateChatActivity::class.java,
                CreateChatActivity.newIntent(user.app, type)).setup().get()
        // Loads the two peers as users from storage and hands them to the screen as if the friend
        // picker had returned them.
        activity.onFriendSelectionResult(user.appModel.storage.users.request(PEERS).waitResult())
        activity.onSubmit(MessageContentData(text))
        // The screen closes itself once it has handled the submit.
        waitUntil { activity.isFinishing }
        return activity
    }

    private fun texts(chatId: Long) = user.onEnv { it.database.managers.messages.getByChatId(chatId) }.map { it.content }

    @Test
    fun twoMembersMakeAGroupThatOpens() {
        val activity = submit(CreateChatActivity.CHAT_TYPE_NORMAL, "hello")

        // Exactly one group command is queued, and its args hold the new chat's local id.
        val chatId = user.commands(CreateGroupChatPCommand.COMMAND_NAME).single().args.toLong()
        assertEquals(PEERS.toSet() + user.userId,
                user.onEnv { env -> env.managers.chatMembers.getByChatLocalId(chatId).map { it.userId }.toSet() })
        assertEquals(listOf("hello"), texts(chatId))
        assertEquals(ChatViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun broadcastSendsEachMemberTheMessageInTheirOwnChat() {
        val activity = submit(CreateChatActivity.CHAT_TYPE_BROADCAST, "news")

        for (peer in PEERS) {
            // A broadcast makes no group; each peer's own chat may fill only after the screen has
            // closed, so each one is polled.
            waitUntil {
                user.onEnv { it.database.managers.chats.getByRemoteId(peer, true) }?.let { texts(it.id!!) } == listOf("news")
            }
        }
        assertEquals(emptyList<String>(), user.commands(CreateGroupChatPCommand.COMMAND_NAME).map { it.args })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private companion object {
        val PEERS = listOf(2001L, 2002L)
    }
}
