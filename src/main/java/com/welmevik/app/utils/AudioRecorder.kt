/*
 * Records microphone audio to an AAC-encoded MPEG-4 file and holds at most one stored
 * MediaRecorder at a time. start configures the recorder in the order MediaRecorder requires
 * (source, format, file, encoder), then prepares and starts it. The recorder is stored only after
 * it has started. stop, cancel and destroy all stop and release that recorder, and none of them
 * deletes the output file.
 */
package com.welmevik.app.utils

import android.media.MediaRecorder

import java.io.File

import org.slf4j.LoggerFactory

class AudioRecorder {
    private var mediaRecorder: MediaRecorder? = null


    fun start(outputFile: File, listener: RecordingListener? = null) {
        val log = LoggerFactory.getLogger("AnyUI")
        log.debug("Start recording to file: $outputFile")
        val rec = MediaRecorder()
        try {
            rec.setAudioSource(MediaRecorder.AudioSource.MIC)
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            rec.setOutputFile(outputFile.absolutePath)
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // Fires for errors during recording; it only notifies and logs, so stop is still
            // needed to release the recorder.
            rec.setOnErrorListener({ mediaRecorder,what, extra ->
                listener?.onFail()
                log.error("Failed to record Audio: {}, {}, {}", mediaRecorder, what, extra)

            })
            rec.prepare()
            rec.start()

            mediaRecorder = rec
        } catch (e: Exception) {
            log.error("Failed to start recording", e)
            rec.release()
            // Because the field is assigned only after a successful start, this releases any
            // earlier recording still held, so a failed start also ends it.
            mediaRecorder?.release()
            mediaRecorder = null
            listener?.onFail()

        }
    }

    fun stop(): Boolean {
        // Returns false when nothing is recording, true otherwise, even if stopping failed.
        if (mediaRecorder == null) return false
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example right after start. That exception is swallowed, and release still runs.
            mediaRecorder?.stop()
        } catch(e:RuntimeException) {
            //ignore
        } finally {
            mediaRecorder?.release()
            mediaRecorder = null
        }
        return true
    }

    fun cancel() {
        stop()
    }

    fun destroy() {
        stop()
    }

    interface RecordingListener {
        fun onFail()
    }
}
