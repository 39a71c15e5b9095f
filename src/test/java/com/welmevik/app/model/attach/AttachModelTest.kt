/*
 * Stores AttachVo rows for a picture received from PEER, wraps them in AttachModel, and checks
 * what the model reports as its stored row changes underneath it. The first test rewrites the row
 * twice on the env thread. It waits for an UPDATED event after each write before reading the
 * model's fields. The second test checks makeForwardCopy for an uploaded attach and for a failed
 * one, then sends both copies into the chat through SendMessageToChatFunction. Each stored attach
 * gets its own message in PEER's private chat.
 */
package com.welmevik.app.model.attach

import com.ixdetec.dao.AttachVo
import com.welmevik.app.binding.EventListener
import com.welmevik.app.command.model.SendMessageToChatFunction
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.chat.messages.MessageContentData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The states an attach shows while it is downloaded and what its forward copy sends.
 */
@RunWith(RobolectricTestRunner::class)
class AttachModelTest {
    private val user = TestUser()

    /**
     * A picture received from PEER in a message of their chat.
     */
    private fun storedAttach(init: AttachVo.() -> Unit): AttachVo {
        val chat = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val message = user.message(chat, 100, PEER)
        return user.onEnv { env -> AttachVo().apply {
            type = 2
            mediaType = 1
            mime = "image/jpeg"
            messageId = message.id!!
            chatId = message.chatLocalId
            userId = PEER
            // init runs after the defaults above, so each test's sync status, URLs and local file
            // override or add to them.
            init()
        }.also { env.managers.attaches.save(it) } }
    }

    @Test
    fun followsTheDownloadOfAReceivedPicture() {
        val attach = AttachModel(storedAttach {
            syncStatus = 2
            cryptedContentRemoteUrl = "https://upload.example/media/1"
        }, user.appModel)
        var updates = 0
        val listener = EventListener<AttachModel, AttachModel.Event> { _, _ -> updates++ }
        attach.addListener(AttachModel.Event.UPDATED, listener)
        assertFalse(attach.isMy)
        assertTrue(attach.isForwardEnabled)
        // With only a remote URL and no local file, forwarding is offered but saving and sharing
        // are not.
        assertFalse(attach.isSaveEnabled || attach.isShareEnabled)

        // What the downloader stores when it starts, then when the file is there.
        user.onEnv { env ->
            env.managers.attaches.getById(attach.id)!!.apply { downloadId = 7; syncStatus = 5 }
                    .also { env.managers.attaches.save(it) }
        }
        // The model hears of the row change asynchronously, so its fields are read only after the
        // first update has fired.
        waitUntil { updates == 1 }
        assertEquals(5, attach.syncStatus)
        assertEquals(7L, attach.downloadId)

        // A real file in filesDir, so the localUri written below names something that exists.
        val file = File(user.app.filesDir, "picture.jpg").apply { writeText("jpeg") }
        user.onEnv { env ->
            env.managers.attaches.getById(attach.id)!!.apply { downloadId = null; syncStatus = 6; localUri = "file://${file.path}" }
                    .also { env.managers.attaches.save(it) }
        }
        waitUntil { updates == 2 }
        assertNull(attach.downloadId)
        assertEquals("file://${file.path}", attach.localURL)
        // Once the download id is cleared and a local file is set, saving and sharing become
        // available.
        assertTrue(attach.isSaveEnabled && attach.isShareEnabled)
    }

    @Test
    fun forwardCopyIsSentByItsUrlsOrUploadedAgain() {
        val file = File(user.app.filesDir, "sent.jpg").apply { writeText("jpeg") }
        val uploaded = AttachModel(storedAttach {
            syncStatus = 2
            localUri = "file://${file.path}"
            cryptedContentRemoteUrl = "https://upload.example/media/2"
            cryptedThumbRemoteUrl = "https://upload.example/media/2t"
        }, user.appModel)
        val failed = AttachModel(storedAttach {
            syncStatus = 3
            localUri = "file://${file.path}"
        }, user.appModel)

        // The copy of an uploaded attach is unsaved (id -1) but keeps sync status 2 and the
        // encryption key, so it can be sent by its existing remote URLs.
        val copy = uploaded.makeForwardCopy()
        assertEquals(-1L, copy.id)
        assertEquals(2, copy.syncStatus)
        assertArrayEquals(uploaded.vo.encryptionKey, copy.vo.encryptionKey)
        // The copy of the attach with sync status 3 has no sync status and keeps only the local
        // file, so it has to be uploaded again.
        val reupload = failed.makeForwardCopy()
        assertNull(reupload.syncStatus)
        assertEquals(failed.localURL, reupload.localURL)

        // Forwarding into the chat stores new attaches for the new message.
        val chatId = uploaded.vo.chatId!!
        // The function is invoked directly on the env thread; single() expects one message
        // carrying both attaches, which are then loaded back by that message's id.
        val sent = user.onEnv { env ->
            val message = SendMessageToChatFunction(chatId, MessageContentData(null, listOf(copy.vo, reupload.vo)), false)
                    .invoke(env).single()
            env.managers.attaches.loadByLocalMessageId(message.id!!)
        }
        // The rows come back in the order the copies were given to MessageContentData: the
        // uploaded copy first, then the one to upload.
        assertEquals(listOf("https://upload.example/media/2", null), sent.map { it.cryptedContentRemoteUrl })
        assertEquals(listOf(2, null), sent.map { it.syncStatus })
        // Sending stores new attach rows; neither original row is reused.
        assertTrue(sent.none { it.id == uploaded.id || it.id == failed.id })
    }

    private companion object {
        const val PEER = 2000L
    }
}
