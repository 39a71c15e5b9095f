/*
 * Checks the life of one hidden chat through TestUser's env and model storage. The chat is
 * classified with a password, the list hides it, only the right password shows it again, and once
 * declassified it stays in the list. Each step is posted to the env thread and then observed on
 * the chat model by polling. The AddUserToListPCommand args recorded by TestUser show which list
 * the peer was moved to.
 */
package com.welmevik.app.model.chat

import android.os.Looper
import com.welmevik.app.command.persistent.AddUserToListPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.ClassifyChatAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Hidden ("secret") chats: hiding a chat behind a password, the list hiding it again, the
 * password showing it, and making it an ordinary chat again.
 */
@RunWith(RobolectricTestRunner::class)
class HiddenChatTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh TestUser.
     */
    private val user = TestUser()

    @Test
    fun secretChatIsShownOnlyWithItsPasswordUntilItIsMadeOrdinary() {
        // An empty profile for PEER is created first, then the chat with PEER is fetched or
        // created on the env thread. The block returns its non-null id, which the model storage
        // then loads.
        val chatId = user.onEnv { env ->
            env.database.managers.userProfiles.createEmptyUsers(listOf(PEER))
            env.managers.chats.getOrCreateByUserId(PEER, false).id!!
        }
        val chat = user.appModel.storage.chats.request(chatId).waitResult()

        user.onEnv(ClassifyChatAction(chat, "secret"))
        waitUntil { chat.isSecret && chat.isShowInList }
        // Each arg has the form of the peer id, an at sign and the list name.
        assertEquals(listOf("$PEER@Hidden"), user.commands(AddUserToListPCommand.COMMAND_NAME).map { it.args })

        user.appModel.storage.users.hideAllChats()
        waitUntil { !chat.isShowInList }

        // A wrong password gives no change to wait for, so settle() gives the env thread time
        // before the assertion.
        user.onEnv { it.managers.chats.showSecretChats("wrong") }
        settle()
        assertFalse(chat.isShowInList)
        user.onEnv { it.managers.chats.showSecretChats("secret") }
        waitUntil { chat.isShowInList }

        user.onEnv { it.managers.chats.declassifyChatAndSync(chatId) }
        waitUntil { !chat.isSecret }
        // Declassifying records a second list command, so the args must read Hidden then Contacts,
        // in that order.
        assertEquals(listOf("$PEER@Hidden", "$PEER@Contacts"),
                user.commands(AddUserToListPCommand.COMMAND_NAME).map { it.args })
        user.appModel.storage.users.hideAllChats()
        settle()
        assertTrue(chat.isShowInList)
    }

    /** Lets what the env thread posts reach the models. */
    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }

    private companion object {
        const val PEER = 2000L
    }
}
