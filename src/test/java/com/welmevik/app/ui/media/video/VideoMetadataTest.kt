/*
 * Checks the video helpers against Robolectric's ShadowMediaMetadataRetriever, which answers by
 * data source. Each test registers metadata, a frame or an exception for a content Uri. It then
 * calls retrieveMp4Metadata, getVideoDuration or createVideoThumbnail with that same Uri and
 * asserts what lands in the AttachVo or the returned Bitmap. Registration and lookup must use the
 * same context and Uri, or the shadow has nothing to answer with.
 */
package com.welmevik.app.ui.media.video

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.ixdetec.dao.AttachVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoMetadataTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Registers each key/value pair under the DataSource of a new content Uri and returns that
     * Uri. Distinct names keep one file's registrations apart from another's.
     */
    private fun media(name: String, vararg metadata: Pair<Int, String>): Uri {
        val uri = Uri.parse("content://media/external/video/media/$name")
        metadata.forEach { ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri), it.first, it.second) }
        return uri
    }

    @Test
    fun mp4MetadataIsReadAsShown() {
        // A portrait phone video: stored 1920x1080, turned by 90 degrees, 1.5 s long.
        val video = media("1",
                MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO to "yes",
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO to "yes",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "1920",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1080",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "90",
                MediaMetadataRetriever.METADATA_KEY_DURATION to "1500")
        val attach = AttachVo().apply { mime = "video/mp4" }
        retrieveMp4Metadata(context, video, attach)
        // Rotation 90 swaps the stored sides, so 1920x1080 on disk is expected as width 1080 and
        // height 1920.
        assertEquals(1080, attach.width)
        assertEquals(1920, attach.height)
        // 1500 ms is expected as 2 whole seconds in the attach, while getVideoDuration returns the
        // raw 1500 ms.
        assertEquals(2, attach.duration)
        assertEquals("video/mp4", attach.mime)
        assertEquals(1500L, context.getVideoDuration(video))

        // An mp4 with sound only becomes audio, so AttachHolder sends it as a voice/audio attach.
        val sound = media("2",
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO to "yes",
                MediaMetadataRetriever.METADATA_KEY_DURATION to "61000")
        val audio = AttachVo().apply { mime = "video/mp4" }
        retrieveMp4Metadata(context, sound, audio)
        // Without METADATA_KEY_HAS_VIDEO the mime is expected to turn from video/mp4 to audio/mp4.
        // The 61000 ms duration becomes 61 s, and no width is set.
        assertEquals("audio/mp4", audio.mime)
        assertEquals(61, audio.duration)
        assertNull(audio.width)

        // A file that cannot be read leaves the attach as it was.
        val broken = Uri.parse("content://media/external/video/media/3")
        // Makes the shadow throw for this data source, so the call must absorb the failure and
        // leave mime and duration as they were.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(context, broken), IllegalArgumentException("bad file"))
        val untouched = AttachVo().apply { mime = "video/mp4" }
        retrieveMp4Metadata(context, broken, untouched)
        assertEquals("video/mp4", untouched.mime)
        assertNull(untouched.duration)
    }

    @Test
    fun thumbnailKeepsAspectWithinMaxSize() {
        val uri = Uri.parse("content://media/external/video/media/4")
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(context, uri), -1,
                Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888))
        // The 1920x1080 frame is scaled so its longer side is 440: 1080 × 440 / 1920 = 247.5,
        // which is expected as 248.
        val thumb = createVideoThumbnail(context, uri, 440)
        assertEquals(440, thumb.width)
        assertEquals(248, thumb.height)
    }
}
