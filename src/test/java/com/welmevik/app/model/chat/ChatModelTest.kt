/*
 * Builds a private chat with PEER holding two unread messages from PEER, then drives ChatModel's
 * menu actions and its draft saving. Each test checks three layers: the rows written on the env
 * thread, the persistent commands queued for sync, and the model's own fields. The commands stay
 * stored because the default TestUser client never connects. The model's fields follow the
 * database asynchronously and are therefore read through waitUntil. Command args are plain
 * strings, '@'-joined or JSON, and are compared as such.
 */
package com.welmevik.app.model.chat

import com.welmevik.app.command.persistent.ClearChatHistoryPCommand
import com.welmevik.app.command.persistent.DeleteChatPCommand
import com.welmevik.app.command.persistent.MarkChatReadPCommand
import com.welmevik.app.command.persistent.SyncChatUnreadPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat list's menu (read/unread, clear, delete) and the draft kept when a chat is
 * left, each from the model to the rows and the queued sync commands.
 */
@RunWith(RobolectricTestRunner::class)
class ChatModelTest {
    private val user = TestUser()

    /**
     * Two messages at sortDate 100 and 200 with TestUser.message's default status 3. The model is
     * requested only after they exist, so it starts out unread.
     */
    private fun privateChatWithUnreadMessages(): ChatModel {
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        user.message(chatId, 100, PEER)
        user.message(chatId, 200, PEER)
        return user.appModel.storage.chats.request(chatId).waitResult()
    }

    private fun statuses(chatId: Long) = user.onEnv { env -> env.database.managers.messages.getByChatId(chatId).map { it.status } }

    @Test
    fun markAsReadAndUnreadMark() {
        val chat = privateChatWithUnreadMessages()
        assertTrue(chat.isUnread)

        // markAsRead sets both rows to 4 and queues one MarkChatRead command whose time is the
        // latest sortDate, 200.
        chat.markAsRead()
        assertEquals(listOf(4, 4), statuses(chat.id))
        assertEquals(200L, JSONObject(user.commands(MarkChatReadPCommand.COMMAND_NAME).single().args).getLong("time"))
        waitUntil { !chat.isUnread }

        // Opening the chat drops a mark that is not there: nothing is written or sent.
        chat.setUnread(false)
        // An empty env block waits for all work queued before it, so the check below cannot run
        // ahead of anything setUnread(false) might have queued.
        user.onEnv { }
        assertTrue(user.commands(SyncChatUnreadPCommand.COMMAND_NAME).isEmpty())

        chat.setUnread(true)
        user.onEnv { }
        assertTrue(user.onEnv { it.managers.chats.getChatByLocalId(chat.id)!!.isUnread })
        waitUntil { chat.isUnread }

        // Reading the chat also drops the mark set by hand.
        chat.markAsRead()
        assertFalse(user.onEnv { it.managers.chats.getChatByLocalId(chat.id)!!.isUnread })
        assertEquals(listOf("${chat.id}@true", "${chat.id}@false"),
                user.commands(SyncChatUnreadPCommand.COMMAND_NAME).map { it.args })
        waitUntil { !chat.isUnread }
    }

    @Test
    fun clearOnAllDevicesKeepsTheChat() {
        val chat = privateChatWithUnreadMessages()
        chat.chatFlow.load()
        // The CHATS tab's badge: the unread chats.
        val badge = user.appModel.storage.badges.requestUnreadChatCount()
        // The chat's two events must be loaded and the badge must list this chat before clearing,
        // so the waits after clear(true) see real changes.
        waitUntil { chat.chatFlow.eventList.size == 2 && badge.sample().value == listOf(chat.id) }

        // Clearing removes every message but keeps the chat row. It queues "<id>@true@<time>",
        // where the time is at least the latest sortDate, 200.
        chat.clear(true)
        assertEquals(emptyList<Int>(), statuses(chat.id))
        val row = user.onEnv { it.managers.chats.getChatByLocalId(chat.id)!! }
        assertFalse(row.isDeleted)
        val args = user.commands(ClearChatHistoryPCommand.COMMAND_NAME).single().args.split('@')
        assertEquals(listOf("${chat.id}", "true"), args.take(2))
        assertTrue(args[2].toLong() >= 200)
        waitUntil { chat.chatFlow.eventList.isEmpty() && !chat.isUnread && badge.sample().value.isEmpty() }
        assertNull(chat.latestChatEvent)
        assertTrue(chat.isShowInList)
    }

    @Test
    fun deleteOnThisDevice() {
        val chat = privateChatWithUnreadMessages()

        // Deleting marks the row deleted, removes its messages and queues "<id>@false".
        chat.delete(false)
        assertTrue(user.onEnv { it.managers.chats.getChatByLocalId(chat.id)!!.isDeleted })
        assertEquals(emptyList<Int>(), statuses(chat.id))
        assertEquals("${chat.id}@false", user.commands(DeleteChatPCommand.COMMAND_NAME).single().args)
        waitUntil { chat.isDeleted }
        assertFalse(chat.isShowInList)
    }

    @Test
    fun draftWithReplyIsKeptForTheNextOpening() {
        val chat = privateChatWithUnreadMessages()
        val replied = user.message(chat.id, 300, PEER)

        chat.saveDraft("half written", replied.id, null)
        val row = user.onEnv { it.managers.chats.getChatByLocalId(chat.id)!! }
        assertEquals("half written", row.draft)
        assertEquals(replied.id, row.replyMessageId)
        // The model's copy of the row and its reply model catch up asynchronously, so they are
        // waited for.
        waitUntil { chat.vo.draft == "half written" && chat.replyMessageModel?.id == replied.id }
        assertNull(chat.editMessageModel)
    }

    private companion object {
        const val PEER = 2000L
    }
}
