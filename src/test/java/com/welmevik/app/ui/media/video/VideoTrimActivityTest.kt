/*
 * Runs the video-trim flow end to end under Robolectric with the fixture's server. Two accounts
 * sign in, while a fake media store and shadowed extractor and retriever describe a 400 s clip.
 * The chat picks the clip through pickVideo, the gallery launches VideoTrimActivity, and results
 * are handed back by hand from trimmer to gallery to chat. The first test polls the peer's
 * database and compares the server's decrypted file with the trimmed copy. The second test cancels
 * the trimmer, and the third drags the trim bar's end handle directly.
 */
package com.welmevik.app.ui.media.video

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.DialogFragment
import com.ixdetec.dao.AttachVo
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ChatId
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.network.ServerManager
import com.welmevik.app.services.AnyService
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.app.ui.auth.AuthActivity
import com.welmevik.app.ui.auth.UnauthorizedEnterPinFragment
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.input.MessageInputFragment
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.app.ui.media.MediaSelectActivity
import com.welmevik.layouts.AddAccountEmailConfirmLayout
import com.welmevik.layouts.ChatMessageInputPanelLayout
import com.welmevik.layouts.VideoTrimLayout
import com.welmevik.utils.EncryptionUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.server.StandInFixture
import java.io.File

/**
 * A video over the length limit, picked in a chat, is trimmed in VideoTrimActivity and the
 * trimmed copy goes to the other side through the upload server.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTrimActivityTest {

    /** The phone's media store: one video of 400 s. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with the same single row and ignores uri and selection. Values map
         * to the projection's columns by position, so the caller must ask for exactly three
         * columns. MatrixCursor rejects a row of any other length, and a null projection throws.
         * The 7 matches the media/7 Uris the tests register.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection!!).apply { addRow(arrayOf<Any>(7L, "video/mp4", 400_000)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own fixture and server
     * state.
     */
    private val fixture = StandInFixture()
    private val app = RuntimeEnvironment.getApplication() as AppInstance

    @After
    fun close() {
        // The safe calls skip this step when the test never signed in through the app's service.
        // The app's network sleeps before the fixture it talks to is closed.
        app.coreService?.serviceBinder?.network?.goToSleep()
        fixture.close()
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, unlike the
     * peekNextStartedActivity used in the waits, so each started activity is consumed once. The
     * class check fails at once if something else was launched.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Signs in on the auth screens through the app's service, which finds the stand-ins. */
    private fun signIn(phone: String): Long {
        // Points ServerManager at the fixture's server list only while AnyService is created. The
        // finally restores the previous value, or clears the property if there was none, even when
        // onCreate throws.
        val previous = System.setProperty(ServerManager.SERVER_LIST_PROPERTY, fixture.servers.serverListUrl)
        app.userContextManager = UserContextManager(app)
        app.coreService = try {
            AnyService(app).apply { onCreate() }
        } finally {
            if (previous == null) System.clearProperty(ServerManager.SERVER_LIST_PROPERTY)
            else System.setProperty(ServerManager.SERVER_LIST_PROPERTY, previous)
        }
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.onPhoneSubmitted(phone)
        // The pin arrives asynchronously: the wait polls until the fixture has issued one for this
        // phone, and that pin is then typed into the pin fragment.
        waitUntil { fixture.servers.lastPin(phone) != null }
        val pin = auth.supportFragmentManager.fragments.filterIsInstance<UnauthorizedEnterPinFragment>().single()
        AddAccountEmailConfirmLayout(pin.requireView()).pin.setText(fixture.servers.lastPin(phone))
        // Sign-in counts as done only when the auth screen has started its next activity and the
        // upload server URL is set.
        waitUntil { shadowOf(auth).peekNextStartedActivity() != null && AnyService.uploadServerURL != null }
        started(auth, NavigationActivity::class.java)
        // Returns the local id of the account signed in through the app; the peer looks up its
        // chat with this id.
        return app.userContextManager!!.currentUserContext!!.userId
    }

    @Test
    fun aLongVideoIsTrimmedAndItsCopySent() {
        // The peer signs in through the fixture only and pulls updates, so its database receives
        // what this app-side account sends.
        val (peerClient, peerId) = fixture.signIn("+15550602")
        val peer = TestUser(peerId, peerClient).apply { startPulling() }
        val me = signIn("+15550601")
        AttachUploader.requestTokenPromise = null

        // The clip as the phone's extractor reads it: a video and a sound track, 400 s long.
        val source = DataSource.toDataSource(app, Uri.parse("content://media/external/video/media/7"))
        // The 400000 ms duration (400 s) is what sends the pick to the trimmer. Both tracks
        // declare 400_000_000, since MediaFormat durations are in microseconds. Their 3000 and
        // 1000 sample bytes add up to the 4000-byte copy checked below.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "400000")
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240)
                .apply { setLong(MediaFormat.KEY_DURATION, 400_000_000L) }, ByteArray(3000) { it.toByte() })
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)
                .apply { setLong(MediaFormat.KEY_DURATION, 400_000_000L) }, ByteArray(1000) { 7 })
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        // In the chat: attach, Video; the clip, Send.
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(app, ChatId.User(peerId))).setup().get()
        // pickVideo leaves the gallery running, and the gallery launches the trimmer
        // asynchronously, so the test peeks until that intent exists.
        val gallery = chat.pickVideo(0)

        // Too long: the trimmer opens; Done.
        waitUntil { shadowOf(gallery).peekNextStartedActivity() != null }
        val trimmer = started(gallery, VideoTrimActivity::class.java)
        shadowOf(trimmer).clickMenuItem(R.id.done)
        waitUntil { trimmer.isFinishing }
        // The copy is read from the path held in the trimmer's own intent extra.
        val trimmed = File(trimmer.intent.getStringExtra(VideoTrimActivity.KEY_MEDIA_ITEM_PATH)!!)
        // Both tracks are copied; the stand-in's samples carry no times, so all fall in the part kept.
        assertEquals(4000L, trimmed.length())
        // What the phone reads of the copy: its length, its picture's size and a frame for the thumbnail.
        val copy = DataSource.toDataSource(app, Uri.fromFile(trimmed))
        // The copy is a new data source, so the retriever knows nothing of it until it is
        // registered here. The 300000 ms matches the 0 to 300 s kept by default, and the frame
        // allows a thumbnail to be made.
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "300000", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO to "yes",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "320", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "240").forEach { ShadowMediaMetadataRetriever.addMetadata(copy, it.key, it.value) }
        ShadowMediaMetadataRetriever.addFrame(copy, -1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
        // Robolectric delivers no activity results on its own, so results are passed along by
        // hand: the trimmer's result to the gallery, then the gallery's result to the chat.
        shadowOf(gallery).receiveResult(trimmer.intent, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        shadowOf(chat).receiveResult(gallery.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)

        // The other side gets a video whose file on the server is the trimmed copy.
        var attach: AttachVo? = null
        // Polls the peer's database: the chat with this user by remote id, then its messages, then
        // their attaches. The first attach found ends the wait, and it is kept in the outer var
        // for the asserts.
        waitUntil {
            attach = peer.onEnv { env ->
                env.database.managers.chats.getByRemoteId(me, true)?.let { env.database.managers.messages.getByChatId(it.id) }.orEmpty()
                        .flatMap { env.database.managers.attaches.loadByLocalMessage(it.id) }.firstOrNull()
            }
            attach != null
        }
        assertEquals(2, attach!!.mediaType)
        // Stored files are keyed by the part of the remote URL after "/files/". Decrypting the
        // stored bytes with the attach's key must give back exactly the trimmed file.
        val stored = fixture.servers.files.get(attach!!.cryptedContentRemoteUrl.substringAfter("/files/"))!!
        assertArrayEquals(trimmed.readBytes(), EncryptionUtils.createDecryptedStream(stored.first.inputStream(), attach!!.encryptionKey).readBytes())
    }

    @Test
    fun backingOutOfTheTrimmerEndsThePick() {
        val peerId = fixture.signIn("+15550604").second
        // Only the peer's id is used; this account is made current through TestUser instead of the
        // auth screens.
        fixture.signIn("+15550603").let { TestUser(it.second, it.first).current() }
        val source = DataSource.toDataSource(app, Uri.parse("content://media/external/video/media/7"))
        // Only the duration is registered, because this test never builds the trimmer.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "400000")
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        // In the chat: attach, Video; the clip, Send; the trimmer opens, and Back returns no data.
        val chat = Robolectric.buildActivity(ChatViewActivity::class.java, ChatViewActivity.showChat(app, ChatId.User(peerId))).setup().get()
        val gallery = chat.pickVideo(0)
        waitUntil { shadowOf(gallery).peekNextStartedActivity() != null }
        // Acts as Back in the trimmer: the gallery gets RESULT_CANCELED with no data for the
        // intent it started.
        shadowOf(gallery).receiveResult(shadowOf(gallery).nextStartedActivity, Activity.RESULT_CANCELED, null)

        // The picker ends, with nothing to send.
        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).resultCode)
    }

    @Test
    fun draggingTheEndOnPullsTheStartAndKeepsThePlayheadInTheRange() {
        fixture.signIn("+15550605").let { TestUser(it.second, it.first).current() }
        val clip = Uri.parse("content://media/external/video/media/7")
        // Gives the shadow player a 400 s duration for this Uri; it must be registered before any
        // player prepares the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clip), ShadowMediaPlayer.MediaInfo(400_000, 0))
        val trimmer = Robolectric.buildActivity(VideoTrimActivity::class.java, VideoTrimActivity.create(app, clip, "out.mp4")).setup().get()
        // Runs the work posted during setup before the layout is read.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = VideoTrimLayout(trimmer.findViewById<View>(R.id.root))
        // The 400 s clip is ready: 0 to 300 s is kept and the playhead is at 0.
        shadowOf(layout.videoPlayer).onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource(app, clip); prepare() })

        // The end handle, the rightmost thing on the bar, dragged past the bar's end.
        val bar = layout.timeBar
        // All three events use the same y, so the move and the up reach the handle that the down
        // took.
        val y = bar.height / 4 + 2f
        fun touch(action: Int, x: Int) = bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y, 0))
        (bar.width downTo 0).first { touch(MotionEvent.ACTION_DOWN, it) }
        // Twice the bar's width is past its end, so the end must clamp at 400 s.
        touch(MotionEvent.ACTION_MOVE, bar.width * 2)
        touch(MotionEvent.ACTION_UP, bar.width * 2)

        // The start follows to 100 s, and the playhead with it, to within a pixel of the bar.
        assertEquals(listOf(100_000, 400_000), listOf(bar.trimStartTime, bar.trimEndTime))
        // The tolerance is one pixel's worth of time, totalTime / width milliseconds.
        assertEquals(bar.trimStartTime.toDouble(), bar.currentTime.toDouble(), bar.totalTime / bar.width.toDouble())
    }
}

/** In the chat: attach, Video; the clip at position, Send. The gallery is left to finish. */
internal fun ChatViewActivity.pickVideo(position: Int): MediaSelectActivity {
    // Runs the main looper's pending tasks; each click below posts work that must finish before
    // the next view or intent exists.
    val idle = { shadowOf(Looper.getMainLooper()).idle() }
    val input = supportFragmentManager.fragments.filterIsInstance<MessageInputFragment>().single()
    ChatMessageInputPanelLayout(input.requireView()).attachButton.performClick()
    idle()
    val menu = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
    // Clicks the third row of the attach menu's list, which the doc comment names Video.
    menu.requireDialog().findViewById<ViewGroup>(R.id.list).getChildAt(2).performClick()
    idle()
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(MediaSelectActivity::class.java.name, intent.component!!.className)
    val gallery = Robolectric.buildActivity(MediaSelectActivity::class.java, intent).setup().get()
    gallery.findViewById<GridView>(R.id.media_items_gridview).run { performItemClick(this, position, 0) }
    idle()
    // Send; the gallery is returned unfinished so the caller can wait for what it starts next.
    shadowOf(gallery).clickMenuItem(R.id.menu_media_selection_send)
    return gallery
}
