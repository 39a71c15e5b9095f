package com.welmevik.app.model

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import com.ixdetec.dao.AttachVo
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The chat settings "download files" and "Wi-Fi only" decide whether a received file is
 * fetched at once, and they are kept for the next start.
 */
@RunWith(RobolectricTestRunner::class)
class AppSettingsModelTest {
    private val user = TestUser()
    private val downloads = shadowOf(user.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    private fun receivePhoto() {
        user.onEnv { env ->
            env.managers.attaches.save(AttachVo().apply {
                type = 2
                mediaType = 1
                mime = "image/jpeg"
                cryptedContentRemoteUrl = "https://files.invalid/photo"
            })
        }
        // The downloader hears of it on the main thread (after the 50 ms batch of database
        // events), with the settings of that moment.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun autoDownloadFollowsTheChatSettings() {
        val settings = user.appModel.settings
        // Robolectric's network is mobile data, where "Wi-Fi only" (on by default) holds files back.
        receivePhoto()
        settings.downloadOnlyWiFi = false
        settings.downloadFiles = false
        receivePhoto()
        settings.downloadFiles = true
        receivePhoto()
        waitUntil { downloads.requestCount > 0 }
        assertEquals(1, downloads.requestCount)

        val nextStart = AppSettingsModel(user.app, EventBus(), user.userId)
        assertFalse(nextStart.downloadOnlyWiFi)
        assertEquals(true, nextStart.downloadFiles)
    }
}
