package com.welmevik.app.command.persistent

import com.ixdetec.dao.AttachVo
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture

/**
 * The persistent command queue: a command given while the server cannot be reached is kept
 * in the user's database, and the next start of the queue, once signed in, sends it; serial
 * commands run one at a time, pooled ones side by side.
 */
@RunWith(RobolectricTestRunner::class)
class PCommandProcessorTest {
    private val fixture = StandInFixture()

    @After
    fun close() = fixture.close()

    @Test
    fun aCommandQueuedOfflineIsStoredOnceAndSentAfterTheNextStart() {
        val (_, aliceId) = fixture.signIn("+15550301")
        val (client, bobId) = fixture.signIn("+15550302")

        // Offline: the client never connects, so the command waits; the same command again joins it.
        val offline = TestUser(bobId)
        val first = offline.appModel.promise { it.pCommandProcessor.add(GetUserProfilePCommand(listOf(aliceId))) }.waitResult()
        val second = offline.appModel.promise { it.pCommandProcessor.add(GetUserProfilePCommand(listOf(aliceId))) }.waitResult()
        assertSame(first, second)
        assertEquals(1, offline.commands(GetUserProfilePCommand.COMMAND_NAME).size)
        offline.onEnv { it.pCommandProcessor.stop() }

        // The app starts again, signed in: the stored command is restored, sent and then dropped.
        val online = TestUser(bobId, client)
        waitUntil {
            online.onEnv { it.database.managers.userProfiles.getUserProfile(aliceId) } != null &&
                    online.commands(GetUserProfilePCommand.COMMAND_NAME).isEmpty()
        }
    }

    @Test
    fun aWaitingPooledCommandLetsTheNextOneRunButAWaitingSerialOneHoldsIt() {
        val user = TestUser()
        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(2000L, false).id!! }
        val message = user.message(chatId, 100, 2000L)
        val (first, second) = (1..2).map {
            user.onEnv { env ->
                AttachVo().apply { type = 2; mediaType = 6; mime = "text/plain"; messageId = message.id!!; this.chatId = chatId; userId = 2000L }
                        .also { env.managers.attaches.save(it) }.id!!
            }
        }
        fun add(command: PersistentCommand<*>) = user.onEnv { it.pCommandProcessor.add(command) }

        // A pooled command waiting for the server does not hold the serial one behind it.
        add(GetUserProfilePCommand(listOf(2000L)))
        add(DeleteAttachPCommand(first)).waitResult()
        assertNull(user.onEnv { it.managers.attaches.getById(first) })

        // A serial command waiting for the server holds everything behind it, stored.
        add(GetPropertyListPCommand())
        val held = add(DeleteAttachPCommand(second))
        user.onEnv { }
        assertTrue(held.isPending)
        assertNotNull(user.onEnv { it.managers.attaches.getById(second) })
        assertEquals(1, user.commands(DeleteAttachPCommand.COMMAND_NAME).size)
    }
}
