package com.welmevik.app.ui.chat.messages

import com.welmevik.app.ChatId
import com.welmevik.app.command.persistent.GetGroupProfilePCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat screen opened from its intent finds or makes the chat it names.
 */
@RunWith(RobolectricTestRunner::class)
class ChatModelPresenterTest {
    private val user = TestUser()

    private fun open(id: ChatId, messageId: Long = -1): ChatModelPresenter<ChatMVPView> =
            ChatModelPresenter<ChatMVPView>(user.appModel).apply {
                requestByArguments(ChatViewActivity.showChat(user.app, id, messageId).extras!!)
                waitUntil { chatModel != null }
            }

    @Test
    fun openingByAUserOrGroupIdMakesTheChatOnDemand() {
        val private = open(ChatId.User(PEER), 42L)
        assertEquals(ChatId.User(PEER), private.chatModel!!.remoteId)
        assertEquals(42L, private.goToMessageId)
        val row = user.onEnv { it.database.managers.chats.getByRemoteId(PEER, true)!! }
        assertEquals(row.id, private.chatModel!!.id)

        // The same chat opened again, now by its local id, is the same model.
        assertTrue(open(ChatId.Local(row.id)).chatModel === private.chatModel)

        // A group known only by its id asks the server for its profile.
        val group = open(ChatId.Group(GROUP))
        assertEquals(ChatId.Group(GROUP), group.chatModel!!.remoteId)
        assertTrue(user.commands(GetGroupProfilePCommand.COMMAND_NAME).any { JSONArray(it.args).getLong(0) == GROUP })
    }

    private companion object {
        const val PEER = 2000L
        const val GROUP = 1_000_000_077L
    }
}
