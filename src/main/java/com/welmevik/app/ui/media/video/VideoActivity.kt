/*
 * Plays a video from the launching intent's data URI in a VideoTrimLayout and keeps its time bar
 * and play button in step with the player. While playback runs, a self-reposting Runnable on
 * videoHandler pushes the player position into the time bar and pauses once the trim end is
 * reached. Scrubbing on the time bar pauses playback and seeks the player, and the play button
 * toggles between play and pause. Position, trim bounds and the playing flag go through the
 * saved-instance Bundle so that onPrepared can resume a recreated activity. When started with a
 * message id, the activity finishes once that chat message is reported deleted.
 */
package com.welmevik.app.ui.media.video

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.welmevik.R
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.utils.suh.SystemUiHelper
import com.welmevik.layouts.VideoTrimLayout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class VideoActivity : UserContextActivity(),
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
    protected lateinit var layout: VideoTrimLayout

    private val videoHandler = Handler()
    /**
     * Reposts itself before calling updateProgress; if updateProgress reaches the trim end,
     * setCompletion clears the handler after this post, so the loop stops. The delay lines ticks
     * up with 200 ms steps of playback: at position 1130 the remainder is 130, so the next tick
     * comes in 70 ms.
     */
    private val progressChecker = object : Runnable {
        override fun run() {
            val current = layout.videoPlayer.currentPosition
            videoHandler.postDelayed(this, 200L - current % 200)
            updateProgress()
        }
    }

    private lateinit var systemUiHelper: SystemUiHelper

    /**
     * Set only by onRestoreInstanceState; it makes onPrepared resume the saved position instead of
     * initializing the time bar from the media duration.
     */
    private var restored = false
    /**
     * True after playback completes, so the next play seeks back to the trim start; cleared by
     * scrubbing so that play resumes from the scrubbed spot.
     */
    private var replay = false
    private var restoreIsPlaying = false

    /**
     * Stays -1 when the intent carries no message id, which turns off the deletion check in
     * onEventMainThread.
     */
    private var messageId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.video_trim)
        layout = VideoTrimLayout(findViewById<View>(R.id.root))

        systemUiHelper = SystemUiHelper(this, 3, 1)
        systemUiHelper.show()

        val intent = intent
        // Reads the data and extra of whichever intent started the activity, as built by
        // VideoActivity.create or VideoTrimActivity.create.
        messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)

        layout.videoPlayer.setOnErrorListener(this)
        layout.videoPlayer.setOnCompletionListener(this)
        layout.videoPlayer.setVideoURI(intent.data)
        layout.videoPlayer.setOnPreparedListener(this)

        layout.timeBar.setListener(object : TrimTimeBar.Listener {
            private var oldCurrentTime: Int = 0
            override fun onScrubbingStart(time: TrimTimeBar) {
                oldCurrentTime = time.currentTime
                this@VideoActivity.onSeekStart()
            }

            override fun onScrubbingMove(time: TrimTimeBar, currentTime: Int) {
                if (oldCurrentTime != currentTime) {
                    oldCurrentTime = currentTime
                    replay = false
                    this@VideoActivity.onSeekMove(currentTime)
                }
            }

            override fun onScrubbingEnd(time: TrimTimeBar) {
                val currentTime = time.currentTime
                if (oldCurrentTime != currentTime) {
                    oldCurrentTime = currentTime
                    replay = false
                    this@VideoActivity.onSeekEnd(currentTime)
                }
            }

        })
        layout.playButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@VideoActivity.onPlayPause()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Records the state before pausing, so onSaveInstanceState stores whether the video was
        // playing rather than the paused state that follows.
        restoreIsPlaying = layout.videoPlayer.isPlaying
        if (restoreIsPlaying) {
            pauseVideo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val player = layout.videoPlayer
        player.stopPlayback()
        player.suspend()
        player.holder.surface.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val time = layout.timeBar
        outState.putInt(KEY_VIDEO_POSITION, time.currentTime)
        outState.putInt(KEY_VIDEO_DURATION, time.totalTime)
        outState.putInt(KEY_TRIM_START, time.trimStartTime)
        outState.putInt(KEY_TRIM_END, time.trimEndTime)
        outState.putBoolean(KEY_IS_PLAYING, restoreIsPlaying)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores only the time bar and flags; the player itself is positioned later in onPrepared,
     * once the media is ready.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        layout.timeBar.setTime(
            savedInstanceState.getInt(KEY_VIDEO_POSITION, 0),
            savedInstanceState.getInt(KEY_VIDEO_DURATION, 0),
            savedInstanceState.getInt(KEY_TRIM_START, 0),
            savedInstanceState.getInt(KEY_TRIM_END, 0),
            VIDEO_MAX_LENGTH
        )
        restoreIsPlaying = savedInstanceState.getBoolean(KEY_IS_PLAYING, false)
        restored = true
    }

    /**
     * @return Current position of video playing.
     */
    private fun updateProgress(): Int {
        val player = layout.videoPlayer
        val time = layout.timeBar
        val trimEnd = time.trimEndTime
        val position = player.currentPosition

        // Reaching the trim end counts as completion even when the file continues: with trimEnd
        // 30000 and position 30040 the loop stops and the player pauses. replay stays false, but
        // playVideo still seeks to the trim start because the position is at or past the end.
        if (position >= trimEnd) {
            setCompletion()
            player.pause()
        }
        time.currentTime = position
        return position
    }

    private fun showEnded() {
        layout.playButton.setImageResource(R.drawable.media_thumbnail_video_play)
        systemUiHelper.show()
    }

    private fun showPlaying() {
        layout.playButton.setImageDrawable(null)
        systemUiHelper.hide()
    }

    private fun showPaused() {
        layout.playButton.setImageResource(R.drawable.media_thumbnail_video_play)
        systemUiHelper.show()
    }

    private fun playVideo() {
        // Example: with trim start 2000, playing after completion or from position 30040 with
        // trimEnd 30000 seeks to 2000; playing from 12000 inside the range resumes at 12000.
        if (replay || layout.videoPlayer.currentPosition >= layout.timeBar.trimEndTime) {
            replay = false
            layout.videoPlayer.seekTo(layout.timeBar.trimStartTime)
        }
        layout.videoPlayer.start()
        showPlaying()
        videoHandler.post(progressChecker)
    }

    private fun pauseVideo() {
        layout.videoPlayer.pause()
        showPaused()
        // Syncs the time bar to the paused position once more, and then removes every pending
        // callback on videoHandler, which stops the progress loop.
        updateProgress()
        videoHandler.removeCallbacksAndMessages(null)
    }

    private fun onPlayPause() {
        val player = layout.videoPlayer
        if (player.isPlaying) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    /**
     * User starts scrubbing the time bar.
     */
    private fun onSeekStart() {
        // Pausing also stops the progress loop, so it cannot overwrite the time bar while the user
        // drags the scrubber.
        pauseVideo()
    }

    /**
     * User moves the scrubber on the time bar.
     */
    private fun onSeekMove(time: Int) {
        layout.videoPlayer.seekTo(time)
    }

    /**
     * User releases the scrubber on the time bar.
     */
    private fun onSeekEnd(time: Int) {
        layout.videoPlayer.seekTo(time)
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Calls updateProgress before setCompletion so the time bar shows the final position;
        // setCompletion then cancels the progress loop it may have re-armed.
        replay = true
        updateProgress()
        setCompletion()
    }

    private fun setCompletion() {
        videoHandler.removeCallbacksAndMessages(null)
        showEnded()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        LOG.error("{}", what)
        videoHandler.removeCallbacksAndMessages(null)
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (restored) {

            // Uses the position that onRestoreInstanceState wrote into the time bar.
            layout.videoPlayer.seekTo(layout.timeBar.currentTime)

            if (!restoreIsPlaying) {
                // Returns before the progress loop is posted, so a restored paused video shows the
                // play icon and no ticks run.
                showPaused()
                return
            }
            layout.videoPlayer.start()
        } else {
            // On first preparation the time bar takes the media duration and the VIDEO_MAX_LENGTH
            // limit.
            layout.timeBar.initialize(mp.duration, VIDEO_MAX_LENGTH)
            layout.videoPlayer.start()
        }

        showPlaying()
        videoHandler.post(progressChecker)
    }

    fun onEventMainThread(event: ChatMessageDaoEvent) {
        if (messageId == -1L) return

        // Finishes only when the deleted message is the one this activity was opened for; an event
        // whose message has a null id is ignored.
        if (event.type == DaoEvent.Type.DELETED || event.message.isDeleted) {
            val id = event.message.id
            if (id != null) {
                if (messageId == id) {
                    finish()
                }
            }
        }
    }


    companion object {
        /**
         * 300000 in the millisecond units of player positions, passed to the time bar both at
         * first preparation and on restore.
         */
        const val VIDEO_MAX_LENGTH = 5 * 60 * 1000

        private const val KEY_VIDEO_POSITION = "video_pos"
        private const val KEY_VIDEO_DURATION = "duration"
        private const val KEY_TRIM_START = "trim_start"
        private const val KEY_TRIM_END = "trim_end"
        private const val KEY_IS_PLAYING = "playing"
        private const val EXTRA_MESSAGE_ID = "extraMessageId"

        val LOG: Logger = LoggerFactory.getLogger("AnyUI")

        /**
         * This builds an implicit ACTION_VIEW intent. Temporary read access to the URI is granted
         * to the handler that receives it, so whichever handler is chosen can open the video.
         */
        fun create(context: Context, videoUri: Uri, messageId: Long): Intent {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(videoUri, "video/mp4")
            intent.putExtra(EXTRA_MESSAGE_ID, messageId)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return intent
        }
    }

}
