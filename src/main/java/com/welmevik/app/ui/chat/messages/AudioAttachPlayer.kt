/*
 * Wraps one SimpleMediaPlayer so that at most one audio attachment is current at a time. The
 * attachment and its message id are kept for the later calls that query state or stop playback.
 */
package com.welmevik.app.ui.chat.messages

import android.content.Context
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.utils.SimpleMediaPlayer

class AudioAttachPlayer {
    private val mediaPlayer = SimpleMediaPlayer()

    private var currentAudioAttach: AttachModel? = null
    private var messageId: Long? = null

    /**
     * Does nothing unless the message is the one now loaded, so stopping other rows leaves
     * playback running.
     */
    fun stop(messageId: Long) {
        if(messageId == this.messageId) {
            mediaPlayer.stop()
            currentAudioAttach = null
            this.messageId = null
        }
    }
    fun playOrStop(context: Context, attach: AttachModel) {
        // The same attachment toggles play or pause; a different one replaces the source and
        // starts over.
        if(attach == currentAudioAttach) {
            mediaPlayer.changePlayingState(context)
        } else {
            currentAudioAttach = attach
            messageId = attach.messageId

            // localURL must be set; the !! throws on null.
            mediaPlayer.setDataSource(attach.localURL!!)
            mediaPlayer.startPlaying(context)
        }

    }

    fun release() {
        mediaPlayer.release()
    }

    fun isPlaying(model: AttachModel) = model == currentAudioAttach && mediaPlayer.isPlayingOrGoingTo

    fun getCurrentPos(model: AttachModel): Int {
        if(model == currentAudioAttach && mediaPlayer.isPrepared && !mediaPlayer.isCompleted) {
            return mediaPlayer.currentPosition
        }
        // Rows that are not playing show the attachment's stored duration instead of a position.
        return model.durationMs
    }

    fun getDuration(model: AttachModel): Int {
        if(model == currentAudioAttach && mediaPlayer.isPrepared && !mediaPlayer.isCompleted) {
            return mediaPlayer.duration
        }
        // -1 means no live duration is known, for an attachment that is not current, not prepared,
        // or already completed.
        return -1
    }
}
