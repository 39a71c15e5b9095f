package com.welmevik.uploader

import android.app.Application
import android.net.Uri
import com.ixdetec.network.requests.GetUploadTokenRequest
import com.welmevik.utils.EncryptionUtils
import com.zentemex.ixdetec.proto2.PBGetUploadTokenResponse
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StandInFixture
import stubs.server.waitFor
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Uploads through the uploader's binder to the stand-in upload server, with a token the messenger
 * gave a signed-in client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadServiceTest {

    private val fixture = StandInFixture()
    private val app = RuntimeEnvironment.getApplication()
    private val service = UploadService(app).apply { onCreate() }
    private val done = LinkedBlockingQueue<UploadInfo>()
    /**
     * Called back with each finished upload, done or failed; the queue lets a test block until one
     * arrives.
     */
    private val listener = object : IUploadCompleteListener.Stub() {
        override fun onUploadComplete(info: UploadInfo) {
            done.add(info)
        }
    }

    @After
    fun close() = fixture.close()

    private fun file(bytes: ByteArray) = File(app.cacheDir, "photo.jpg").apply { writeBytes(bytes) }

    /**
     * Signs in a new client on each call, asks the server for an upload token, and passes the
     * token's id and secret with the file uri, the media url and the optional key.
     */
    private fun add(file: File, key: ByteArray?): UploadInfo {
        val (client, _) = fixture.signIn("+15550001")
        val token = client.request(GetUploadTokenRequest(), PBGetUploadTokenResponse::class.java).waitFor().message
        val url = "http://${fixture.servers.settings.host}:${fixture.servers.settings.uploadPort}/media/"
        return service.binder.add(-1L, Uri.fromFile(file).toString(), url, "image/jpeg", key,
                token.tokenId, token.tokenSecret.toByteArray(), listener)
    }

    @Test
    fun anEncryptedUploadReachesTheServerAndItsListenerGetsWhereItIs() {
        // 70,000 bytes whose values cycle through 0 to 250, so a truncated or reordered copy would
        // not compare equal.
        val photo = ByteArray(70_000) { (it % 251).toByte() }
        val key = EncryptionUtils.generateRandom128()
        val added = add(file(photo), key)
        assertEquals(UploadInfo.STATUS_PENDING, added.status)

        // poll returns null after 20 seconds without a result, and !! turns that into a test
        // failure.
        val info = done.poll(20, TimeUnit.SECONDS)!!
        assertEquals(UploadInfo.STATUS_DONE, info.status)
        // The server keeps what was sent: the photo encrypted with the attachment's key.
        val stored = fixture.servers.files.get(info.remote.substringAfter("/files/"))!!
        // The stored pair is the bytes and the content type; the lookup name is whatever follows
        // /files/ in the remote address.
        assertEquals("multipart/encrypted", stored.second)
        assertArrayEquals(photo, EncryptionUtils.createDecryptedStream(stored.first.inputStream(), key).readBytes())
        // A finished upload that reached its listener is dropped, and so is its encrypted copy.
        assertNull(service.binder.checkStatus(info.id))
        assertTrue(File(app.cacheDir, "uploads").list()!!.isEmpty())
    }

    @Test
    fun aFileOverTheServersLimitFailsWithoutBeingSent() {
        // The limit is 1,000 bytes and the file is 1,001, exactly one byte over.
        service.binder.setMaxFileSize(1_000)
        add(file(ByteArray(1_001)), null)

        val info = done.poll(20, TimeUnit.SECONDS)!!
        assertEquals(UploadInfo.STATUS_FAILED, info.status)
        // The store stays empty, so the size check happens before anything is sent.
        assertTrue(fixture.servers.files.root.listFiles()!!.isEmpty())
    }
}
