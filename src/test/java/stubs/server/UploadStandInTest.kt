// In the uploader's package: its HTTP class is package-private.
package com.welmevik.uploader

import android.app.Application
import com.eltebex.url.URL
import com.ixdetec.network.requests.GetUploadTokenRequest
import com.welmevik.common.HttpResponseException
import com.zentemex.ixdetec.proto2.PBGetUploadTokenResponse
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInFixture
import stubs.server.waitFor
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.util.Random
import javax.net.ssl.HttpsURLConnection

/**
 * The uploader's HTTP against the stand-in upload server, with a token that the app's network
 * client got from the stand-in messenger; the returned Location serves the same bytes over HTTPS.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadStandInTest {
    private val standIn = StandInFixture()
    private val settings = standIn.servers.settings

    @After
    fun stop() = standIn.close()

    @Test
    fun anUploadedFileIsServedAtItsLocation() {
        val bytes = ByteArray(100_000).also { Random(7).nextBytes(it) }
        val location = HTTP().doUpload(uploadInfo(bytes, "image/jpeg"), ByteArrayInputStream(bytes)) {}

        val download = java.net.URL(location).openConnection() as HttpsURLConnection
        assertEquals(200, download.responseCode)
        assertEquals("image/jpeg", download.contentType)
        assertArrayEquals(bytes, download.inputStream.use { it.readBytes() })
    }

    @Test
    fun aFileOverTheSizeLimitIsRefused() {
        settings.maxUploadFileSize = 1000
        val bytes = ByteArray(1001)
        try {
            HTTP().doUpload(uploadInfo(bytes, "application/octet-stream"), ByteArrayInputStream(bytes)) {}
            fail("uploaded over the limit")
        } catch (e: HttpResponseException) {
            assertEquals(413, e.statusCode)
        }
    }

    /** What the upload service hands to HTTP: target, MIME type, SHA-1 of the bytes and the token. */
    private fun uploadInfo(bytes: ByteArray, mime: String): UploadInfo {
        val (client, _) = standIn.signIn("+15550201")
        val token = client.request(GetUploadTokenRequest(), PBGetUploadTokenResponse::class.java).waitFor().message
        return UploadInfo().apply {
            to = URL.http().withHost(settings.host).withPort(settings.uploadPort).withPath("media", "").toString()
            this.mime = mime
            hash = MessageDigest.getInstance("SHA-1").digest(bytes)
            total = bytes.size
            uploadTokenId = token.tokenId
            uploadTokenSecret = token.tokenSecret.toByteArray()
        }
    }
}
