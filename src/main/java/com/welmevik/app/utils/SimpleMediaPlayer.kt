/*
 * Wraps one MediaPlayer and tracks its state with flags, so a single toggle call can start, pause,
 * resume or cancel playback. setDataSource stores the URI and resets. startPlaying then sets
 * listeners and prepares asynchronously, and playback begins in the prepared callback. The
 * callbacks set the prepared, error and completion flags, and reset clears all of them together
 * with the player.
 */
package com.welmevik.app.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

class SimpleMediaPlayer {
    private var mediaPlayer: MediaPlayer
    private var isPaused = false
    var streamType: Int
    var isPrepared: Boolean
        private set
    var isError: Boolean
        private set
    var isCompleted: Boolean
        private set
    private var isPreparing: Boolean
    private var dataSource: String? = null

    /**
     * Prepared and playing pauses; prepared and paused resumes; prepared and idle resets and
     * prepares again; still preparing cancels through reset; otherwise preparation begins. After
     * stop(), isPaused is false, so the next toggle resets and prepares again.
     */
    fun changePlayingState(context: Context) {
        if (isPrepared) {
            if (isPlayingOrGoingTo) {
                if (isPrepared && mediaPlayer.isPlaying) {
                    pause()
                } else {
                    stop()
                }
            } else {
                if (isPaused) {
                    startFromPause()
                } else {
                    // The player must go back to the idle state through reset before setDataSource
                    // can be called on it again.
                    reset()
                    startPlaying(context)
                }
            }
        } else {
            if (isPreparing) {
                reset()
            } else {
                startPlaying(context)
            }
        }
    }

    private fun pause() {
        isPaused = true
        mediaPlayer.pause()
    }

    private fun startFromPause() {
        isPaused = false
        mediaPlayer.start()
    }

    fun setDataSource(sourceUrl: String) {
        this.dataSource = sourceUrl
        reset()
    }

    fun stop() {
        isPaused = false
        mediaPlayer.stop()
    }

    fun reset() {
        mediaPlayer.reset()
        isPaused = false
        isPrepared = false
        isError = false
        isCompleted = false
        isPreparing = false
    }

    fun startPlaying(context: Context) {
        isPaused = false
        try {
            mediaPlayer.setAudioStreamType(streamType)
            mediaPlayer.setDataSource(context, Uri.parse(dataSource))
            mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    isPrepared = true
                    isPreparing = false
                    mediaPlayer.start()
                }
            })
            mediaPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    isError = true
                    isPreparing = false
                    // Returning false makes MediaPlayer also call the completion listener, so
                    // isCompleted becomes true after an error as well.
                    return false
                }
            })
            mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    isCompleted = true
                }
            })
            isPreparing = true
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // Any exception while configuring or preparing the player only marks isError.
            isError = true
        }
    }

    val currentPosition: Int get() {
        return mediaPlayer.currentPosition
    }

    val duration: Int get() {
        return mediaPlayer.duration
    }

    /**
     * True from the prepareAsync call until preparation ends or fails, and after that whenever the
     * player reports that it is playing.
     */
    val isPlayingOrGoingTo: Boolean get() {
        return isPreparing || mediaPlayer.isPlaying
    }

    fun release() {
        reset()
        mediaPlayer.release()
    }

    init {
        streamType = AudioManager.STREAM_MUSIC
        isPrepared = false
        isError = false
        isCompleted = false
        isPreparing = false
        this.mediaPlayer = MediaPlayer()
        reset()
    }
}
