/*
 * Creates and changes chats through the managers and presenters the screens use. The persistent
 * commands they queue run against servers started by StandInFixture, with three signed-in numbers.
 * After each action the test waits for the command queue to empty. It then checks the result as
 * another member sees it on the server and as the local database holds it. It covers group
 * creation and its refusal, an encrypted private chat, title, members, admin, leaving, and
 * notification switches that go to the server and come back.
 */
package com.welmevik.app.core.manager

import com.ixdetec.network.requests.GetGroupProfileRequest
import com.ixdetec.network.requests.GetPropertyListRequest
import com.ixdetec.network.requests.GetUserProfileRequest
import com.welmevik.app.command.model.SaveGroupChatTitleMCommand
import com.welmevik.app.command.persistent.AddGroupMembersPCommand
import com.welmevik.app.command.persistent.GetPropertyListPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.settings.ChatSettingsPresenter
import com.zentemex.ixdetec.proto2.PBGetGroupProfileResponse
import com.zentemex.ixdetec.proto2.PBGetPropertyListResponse
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBGroup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * Chats made and changed from the managers the screens call, through the persistent commands they
 * queue, to the stand-in messenger: a group or a secure private chat created, a group's title,
 * members, admin and leaving and the notification switches.
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    private val standIn = StandInFixture()
    /**
     * signIn gives a pair: the first value makes requests as that user, and the second is the user
     * id.
     */
    private val me = standIn.signIn("+15550301")
    private val a = standIn.signIn("+15550302").second
    /**
     * b keeps its whole pair, because its first value asks the server what a member sees.
     */
    private val b = standIn.signIn("+15550303")
    private val user = TestUser(me.second, me.first)

    @After
    fun stop() = standIn.close()

    /** Waits until every queued command has run. */
    private fun synced() = waitUntil { user.onEnv { it.database.managers.persistentCommands.restore() }.isEmpty() }

    /**
     * Waiting for sync makes sure the chat has a remote id before any test reads it.
     */
    private fun createGroup(vararg members: Long): Long =
            user.onEnv { it.managers.chats.createGroupChat(members.toList(), false, MessageContentData("hello")) }
                    .also { synced() }

    /**
     * The !! throws if the group was never created on the server.
     */
    private fun remoteId(chatId: Long) = user.onEnv { it.managers.chats.getChatByLocalId(chatId)!!.remoteId!! }

    private fun localMembers(chatId: Long) =
            user.onEnv { env -> env.managers.chatMembers.getByChatLocalId(chatId).map { it.userId }.toSet() }

    /** The group as the server tells a member. */
    private fun serverGroup(chatId: Long): PBGroup =
            b.first.request(GetGroupProfileRequest(listOf(remoteId(chatId))), PBGetGroupProfileResponse::class.java)
                    .waitFor().message.group.single()

    @Test
    fun groupIsCreatedOnTheServerWithItsFirstMessage() {
        // Creates a group with me, a and b, then checks the members and admin on the server and in
        // the local chat.
        val chatId = createGroup(a, b.second)

        val group = serverGroup(chatId)
        assertEquals(setOf(me.second, a, b.second), group.members.member.toSet())
        assertEquals(me.second, group.members.admin)
        assertEquals(setOf(me.second, a, b.second), localMembers(chatId))
        val chat = user.onEnv { it.managers.chats.getChatByLocalId(chatId)!! }
        assertFalse(chat.isDeleted)
        assertEquals(me.second, chat.adminId)
        val sent = user.onEnv { it.database.managers.messages.getByChatId(chatId) }.single { it.content == "hello" }
        assertNotNull(sent.remoteId)
    }

    @Test
    fun groupTheServerRefusesIsDroppedHere() {
        // A group of me, a and b has three members, one more than the limit allows.
        standIn.servers.settings.maxGroupSize = 2
        val chatId = user.onEnv { it.managers.chats.createGroupChat(listOf(a, b.second), false, MessageContentData("hello")) }
        synced()

        // The local chat is not removed but marked deleted.
        assertTrue(user.onEnv { it.managers.chats.getChatByLocalId(chatId)!!.isDeleted })
    }

    @Test
    fun securePrivateChatSharesItsNewStampAndSendsTheFirstMessage() {
        // The last argument asks for an encrypted chat.
        val chatId = user.onEnv { it.managers.chats.createPrivateChat(b.second, MessageContentData("hello"), true) }
        synced()

        val chat = user.onEnv { it.managers.chats.getChatByLocalId(chatId)!! }
        assertTrue(chat.isEncrypted)
        // The peer reads my profile to check that my stamp was shared with the server.
        val seen = b.first.request(GetUserProfileRequest(listOf(me.second)), PBGetUserProfileResponse::class.java)
                .waitFor().message.user.single()
        assertArrayEquals(chat.encryptionStamp, seen.encryptionStamp.toByteArray())
        // Exactly one type-1 message exists, and it has a remote id once sent.
        val sent = user.onEnv { it.database.managers.messages.getByChatId(chatId) }.single { it.type == 1 }
        assertNotNull(sent.remoteId)
    }

    @Test
    fun newTitleReachesTheServerWithANoticeInTheChat() {
        val chatId = createGroup(a, b.second)

        user.onEnv(SaveGroupChatTitleMCommand(chatId, "Trip"))
        synced()

        // The title is read back from the server as UTF-8.
        assertEquals("Trip", serverGroup(chatId).title!!.utf8())
        val notice = user.onEnv { it.database.managers.messages.getByChatId(chatId) }.single { it.type == 3 }
        // The title notice is a type-3 message whose JSON content has the new name.
        assertEquals("Trip", JSONObject(notice.content).getString("new_chat_name"))
    }

    @Test
    fun membersAreAddedAndRemovedAndAnUnknownUserIsDroppedWithItsNotice() {
        val chatId = createGroup(a)
        val unknown = 987_654L

        // The unknown id belongs to no signed-in user, so the server takes only b.
        user.onEnv { it.managers.chatMembers.addAndSync(chatId, listOf(b.second, unknown)) }
        synced()
        assertEquals(setOf(me.second, a, b.second), serverGroup(chatId).members.member.toSet())
        assertEquals(setOf(me.second, a, b.second), localMembers(chatId))
        // Only one type-4 notice is left, naming b, because the unknown user's notice was removed.
        val added = user.onEnv { it.database.managers.messages.getByChatId(chatId) }
                .filter { it.type == 4 }.map { JSONObject(it.content).getLong("target") }
        assertEquals(listOf(b.second), added)

        // Removing a must reach the server and the local member rows.
        user.onEnv { it.managers.chatMembers.deleteAndSync(chatId, listOf(a)) }
        synced()
        assertEquals(setOf(me.second, b.second), serverGroup(chatId).members.member.toSet())
        assertEquals(setOf(me.second, b.second), localMembers(chatId))
    }

    @Test
    fun aRefusedMemberWhoseNoticeWasClearedStillCompletes() {
        val chatId = createGroup(a)
        val unknown = 987_654L

        // Everything here runs in one environment call, so the history is cleared before the
        // queued command can run.
        val added = user.onEnv { env ->
            env.managers.chatMembers.addAndSync(chatId, listOf(unknown))
            val notices = env.database.managers.messages.getByChatId(chatId).filter { it.type == 4 }.map { it.id }
            // The history is cleared before the server answers, taking the notice with it.
            env.managers.chats.clearChatHistory(env.managers.chats.getChatByLocalId(chatId)!!, env.serverTime)
            // An equal command is handed the queued one's promise.
            env.pCommandProcessor.add(AddGroupMembersPCommand(chatId, listOf(unknown), notices))
        }
        // The returned promise must still finish even though the notice it would update is gone.
        added.waitResult()
        // The refused id was never added locally, so the members stay me and a.
        assertEquals(setOf(me.second, a), localMembers(chatId))
    }

    @Test
    fun adminRightsGoToAnotherMemberAndTheUserLeaves() {
        val chatId = createGroup(a, b.second)

        // Admin rights go to b, which the server then reports.
        user.onEnv { it.managers.chatMembers.changeAdminAndSync(chatId, b.second) }
        synced()
        assertEquals(b.second, serverGroup(chatId).members.admin)

        // An admin the server does not take is put right from the group's profile.
        user.onEnv { it.managers.chatMembers.changeAdminAndSync(chatId, 987_654L) }
        synced()
        // After the refused change, the local admin is back to b.
        assertEquals(b.second, user.onEnv { it.managers.chats.getChatByLocalId(chatId)!!.adminId })

        user.onEnv { it.managers.chatMembers.leaveGroupChatAndSync(chatId, -1L) }
        synced()
        assertEquals(setOf(a, b.second), serverGroup(chatId).members.member.toSet())
        assertEquals(setOf(a, b.second), localMembers(chatId))
        assertFalse(user.appModel.storage.chats.request(chatId).waitResult().isCurrentUserMember)
    }

    @Test
    fun notificationSwitchesReachTheServerAndComeBackOnTheStartupFetch() {
        val chatId = createGroup(a, b.second)
        // This private chat with a is not encrypted and gets the second switch.
        val privateId = user.onEnv { it.managers.chats.createPrivateChat(a, MessageContentData("hi"), false) }
        val chat = user.appModel.storage.chats.request(chatId).waitResult()

        // The group gets mode 1 and the private chat gets mode 2. On the server these become
        // notifications off with badge on for the group, and notifications on with badge off for
        // the peer.
        ChatSettingsPresenter(user.appModel).modifyMode(chatId, false, 1)
        ChatSettingsPresenter(user.appModel).modifyMode(privateId, false, 2)
        synced()
        // The model requested before the change is polled until the group's mode reads 2.
        waitUntil { chat.settings.vo.notifyMode == 2 }
        val properties = me.first.request(GetPropertyListRequest(), PBGetPropertyListResponse::class.java).waitFor().message
        // Group settings are found by the group's remote id, and peer settings by the user id.
        val group = properties.groupProperty.single { it.gid == remoteId(chatId) }
        assertEquals(listOf(false, true), listOf(group.enableNotification, group.enableBadge))
        val peer = properties.userProperty.single { it.uid == a }
        assertEquals(listOf(true, false), listOf(peer.enableNotification, peer.enableBadge))

        // The start-up fetch brings the server's switches back over a local reset: notifications off, badge on.
        user.onEnv { it.managers.chatSettings.setNotifyModes(chatId, 3) }
        // The fetch is queued by hand in the same way start-up queues it.
        user.onEnv { it.pCommandProcessor.add(GetPropertyListPCommand()) }
        synced()
        // The server's switches replace the local reset, so the mode is 2 again.
        assertEquals(2, user.onEnv { it.managers.chatSettings.loadByChatLocalId(chatId).vo.notifyMode })
    }
}
