/*
 * Follows a new group avatar up to the upload. A group is created locally, and
 * SaveGroupAvatarMCommand is given a file Uri. The test checks that the chat row points at an
 * attach for that Uri, that the attach belongs to a type-8 notice message, and that one upload
 * command and one sync command name the attach. The chat model requested beforehand picks up the
 * new avatar without a reload.
 */
package com.welmevik.app.core.manager

import android.net.Uri
import com.welmevik.app.command.model.SaveGroupAvatarMCommand
import com.welmevik.app.command.persistent.SyncGroupAvatarPCommand
import com.welmevik.app.command.persistent.UploadChatAvatarPCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.MessageContentData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * A group's new avatar up to the upload: shown in the chat at once, with its notice, and
 * queued for upload and sync.
 */
@RunWith(RobolectricTestRunner::class)
class GroupAvatarTest {
    /**
     * This user is not signed in to any server, so the queued commands stay in the queue and can
     * be inspected.
     */
    private val user = TestUser()

    @Test
    fun newAvatarIsShownAtOnceAndQueuedForUploadAndSync() {
        val chatId = user.onEnv { it.managers.chats.createGroupChat(listOf(2001L, 2002L), false, MessageContentData("hi")) }
        // The chat model is taken before the avatar changes, so the final wait sees it update in
        // place.
        val chat = user.appModel.storage.chats.request(chatId).waitResult()
        // The cropper's output file.
        val cropped = Uri.fromFile(File.createTempFile("avatar", ".jpg").apply { deleteOnExit() }).toString()

        // The Uri is saved as text, and the attach's localUri must equal it exactly.
        user.onEnv(SaveGroupAvatarMCommand(chatId, cropped))

        val row = user.onEnv { it.managers.chats.getChatByLocalId(chatId)!! }
        // Exactly one message of type 8 exists, and single() fails on none or several.
        val notice = user.onEnv { it.database.managers.messages.getByChatId(chatId) }.single { it.type == 8 }
        val avatar = user.onEnv { it.database.managers.attaches.getByLocalId(row.avatarId)!! }
        assertEquals(notice.id, avatar.messageId)
        assertEquals(cropped, avatar.localUri)
        // Both commands carry the attach's id as their args string.
        assertEquals(listOf("${avatar.id}"), user.commands(UploadChatAvatarPCommand.COMMAND_NAME).map { it.args })
        assertEquals(listOf("${avatar.id}"), user.commands(SyncGroupAvatarPCommand.COMMAND_NAME).map { it.args })
        waitUntil { chat.avatarVo?.id == avatar.id }
    }
}
