package com.welmevik.app.ui.media.video

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.eltebex.url.URL
import com.ixdetec.network.serverConfig
import com.ixdetec.network.serverConfigVersion
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.services.AnyService
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.uploader.UploadInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.server.StandInFixture
import java.io.File

/**
 * A video over the server's upload limit, sent from a chat, is converted by the upload
 * service (MediaEncoder) to a copy that fits. Robolectric's MediaCodec never draws a decoded frame
 * into the decoder's output Surface (releaseOutputBuffer(index, true) only hands the buffer back),
 * so the conversion stops at the first frame, where VideoDecoder.awaitFrame gives up, and the
 * upload ends failed. A video too long to fit the limit ends failed as well; neither is sent.
 */
@RunWith(RobolectricTestRunner::class)
class VideoConversionTest {

    /** The phone's media store: clip 1 of a second, clip 2 of a minute, their bytes in the cache. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection!!).apply { addRow(arrayOf<Any>(1L, "video/mp4", 1_000)); addRow(arrayOf<Any>(2L, "video/mp4", 60_000)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
                ParcelFileDescriptor.open(File(context!!.cacheDir, "clip${uri.lastPathSegment}"), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val fixture = StandInFixture().apply {
        servers.settings.maxUploadFileSize = LIMIT
        servers.settings.configVersion++
    }
    private val app = RuntimeEnvironment.getApplication() as AppInstance
    private val config = serverConfig to serverConfigVersion
    private val peerId = fixture.signIn("+15550612").second
    private val me = fixture.signIn("+15550611").let { TestUser(it.second, it.first).current() }

    @After
    fun close() {
        serverConfig = config.first
        serverConfigVersion = config.second
        fixture.close()
    }

    /** A clip of 150 kB as the phone's extractor and metadata reader see it. */
    private fun clip(id: Int, seconds: Long) {
        val uri = Uri.parse("content://media/external/video/media/$id")
        File(app.cacheDir, "clip$id").writeBytes(ByteArray(150_000) { it.toByte() })
        val source = DataSource.toDataSource(app, uri)
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "${seconds * 1000}", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO to "yes",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "320", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "240").forEach { ShadowMediaMetadataRetriever.addMetadata(source, it.key, it.value) }
        ShadowMediaMetadataRetriever.addFrame(source, -1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240)
                .apply { setLong(MediaFormat.KEY_DURATION, seconds * 1_000_000) }, ByteArray(3000) { it.toByte() })
    }

    /** In the chat: attach, Video; the clip at position, Send. */
    private fun sendVideo(chat: ChatViewActivity, position: Int) {
        val gallery = chat.pickVideo(position)
        waitUntil { gallery.isFinishing }
        shadowOf(chat).receiveResult(gallery.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
    }

    private fun attaches() = me.onEnv { env ->
        env.database.managers.chats.getByRemoteId(peerId, true)?.let { env.database.managers.messages.getByChatId(it.id) }.orEmpty()
                .flatMap { env.database.managers.attaches.loadByLocalMessage(it.id) }
    }

    @Test
    fun aVideoOverTheUploadLimitIsConvertedBeforeItIsSent() {
        AttachUploader.requestTokenPromise = null
        AnyService.uploadServerURL = URL.parse("http://${fixture.servers.settings.host}:${fixture.servers.settings.uploadPort}/")
        clip(1, 1)
        clip(2, 60)
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(app, ChatId.User(peerId))).setup().get()

        // The clip of a second fits the limit at a bit rate the encoder takes: its upload converts
        // it (as the bubble's presenter reads it), as far as Robolectric's codecs go, and fails.
        sendVideo(chat, 0)
        waitUntil { attaches().singleOrNull()?.downloadId?.let { app.uploadService!!.binder.checkStatus(it)?.status } == UploadInfo.STATUS_CONVERTING }
        waitUntil { attaches().single().syncStatus == 3 }

        // The clip of a minute cannot fit at the smallest bit rate: the converter refuses it.
        sendVideo(chat, 1)
        waitUntil { attaches().let { it.size == 2 && it.all { a -> a.syncStatus == 3 } } }
        // The server holds the two thumbnails and nothing else.
        assertEquals(attaches().map { it.cryptedThumbRemoteUrl.substringAfterLast('/') }.toSet(),
                File(fixture.servers.files.root, "media").list()!!.filterNot { it.endsWith(".type") }.toSet())
    }

    private companion object {
        const val LIMIT = 100_000L
    }
}
