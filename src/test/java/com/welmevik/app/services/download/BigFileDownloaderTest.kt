package com.welmevik.app.services.download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixdetec.dao.AttachVo
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.utils.EncryptionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInFixture
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/**
 * A received document fetched through the system's DownloadManager from where its sender uploaded
 * it, then decrypted with its message's key into the app's files (the way down).
 */
@RunWith(RobolectricTestRunner::class)
class BigFileDownloaderTest {
    private val fixture = StandInFixture()
    private val user = TestUser()

    @After
    fun close() = fixture.close()

    @Test
    fun aReceivedDocumentIsDownloadedOverHttpsAndDecrypted() {
        // What the sender's uploader left on the server: the document encrypted with its key.
        val key = EncryptionUtils.generateRandom128()
        val plain = "minutes of the meeting".toByteArray()
        val encrypted = ByteArrayOutputStream().also { out ->
            EncryptionUtils.createEncryptionStream(out, key).use { it.write(plain) }
        }.toByteArray()
        val settings = fixture.servers.settings
        val name = fixture.servers.files.put("media", encrypted, "application/octet-stream")
        // Sent as an http address; the downloader asks for https.
        val remote = "http://${settings.publicName}:${settings.listPort}/files/$name"

        val chatId = user.onEnv { it.managers.chats.getOrCreateByUserId(PEER, false).id!! }
        val message = user.message(chatId, 100, PEER)
        // Automatic downloads are off: the user taps the document's download button.
        user.appModel.settings.downloadFiles = false
        val attach = user.onEnv { env ->
            AttachVo().apply {
                type = 2; mediaType = 6; mime = "text/plain"; caption = "minutes.txt"; syncStatus = 0
                messageId = message.id!!; this.chatId = chatId; userId = PEER
                encryptionKey = key; cryptedContentRemoteUrl = remote
            }.also { env.managers.attaches.save(it) }
        }
        val started = user.userContext.bigFileDownloader.start(attach, true).waitResult()
        assertEquals(5, user.onEnv { it.managers.attaches.getById(attach.id)!! }.syncStatus)

        // The system's DownloadManager does the transfer: it fetches the address into the file asked for.
        val manager = user.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(shadowOf(manager).getRequest(started.downloadId!!))
        assertEquals(remote.replace("http:", "https:"), request.uri.toString())
        assertFalse(request.allowedOverRoaming)
        val fetched = URL(request.uri.toString()).openStream().use { it.readBytes() }
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(fetched)
        request.totalSize = fetched.size.toLong()
        request.bytesSoFar = fetched.size.toLong()
        request.status = DownloadManager.STATUS_SUCCESSFUL
        user.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, started.downloadId!!))

        var done: AttachVo? = null
        waitUntil { done = user.onEnv { it.managers.attaches.getById(attach.id)!! }; done!!.syncStatus == 6 }
        val local = user.app.contentResolver.openInputStream(Uri.parse(done!!.localUri))!!.use { it.readBytes() }
        assertEquals("minutes of the meeting", String(local))
    }

    private companion object {
        const val PEER = 2000L
    }
}
