/*
 * Renders an audio attachment panel whose indicator moves among uploading, playing, stopped,
 * downloading, decrypting and needs-download states. show stores the attachment and calls
 * checkState, which picks one state; each set method then sets the indicator's image level, click
 * handler and progress. Those in progress register updateProgressRunnable with the
 * PeriodicUpdater, so checkState runs again on each tick, while stopped and needs-download remove
 * it. Click handlers call the player or downloader and then run checkState again. initialize must
 * be called once so that updates end when the panel leaves the window.
 */
package com.welmevik.app.ui.chat.messages

import android.os.RemoteException
import android.view.View
import com.ixdetec.dao.AttachVo
import com.welmevik.app.Executors
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.BigFileDownloader
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.setOnClickListenerCompat
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.app.ui.widget.TimeTextView
import com.welmevik.uploader.UploadInfo
import com.welmevik.utils.isExists
import com.eltebex.promise.Completed
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

abstract class BaseAudioViewHolder(
        val panelRootView: View,
        val audioAttachPlayer: AudioAttachPlayer,
        private val updater: PeriodicUpdater
) {

    abstract val indicator: ImageProgressView

    abstract val duration: TimeTextView

    abstract val root: View

    private val downloader: BigFileDownloader
    /**
     * Attachment currently shown; it stays null until the first show, and every handler and the
     * runnable return early while it is null.
     */
    private var attach: AttachModel? = null

    init {
        // Throws if the context is not a UserContextActivity or its userContext is null, so the
        // holder can only be built inside such an activity.
        val userContext = (panelRootView.context as UserContextActivity).userContext!!
        this.downloader = userContext.bigFileDownloader
    }

    fun initialize() {
        // Detaching stops polling, so the updater does not keep re-rendering a panel that is off
        // screen.
        panelRootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                stop()
            }

            override fun onViewAttachedToWindow(v: View) {

            }
        })
    }

    fun hide() {
        panelRootView.visibility = View.GONE
        stop()
    }

    open fun show(attach: AttachModel) {
        this.attach = attach

        panelRootView.visibility = View.VISIBLE

        checkState(attach)
    }

    open fun stop() {
        stopProgressUpdate()
    }

    private fun startProgressUpdate() {
        updater.addUpdate(updateProgressRunnable)
    }

    private fun stopProgressUpdate() {
        updater.removeUpdate(updateProgressRunnable)
    }

    /**
     * The same instance is passed to addUpdate and removeUpdate, so a remove matches the earlier
     * add. Each tick picks the state again, and that can itself stop the polling.
     */
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            val localAttach = attach ?: return
            checkState(localAttach)
        }
    }

    private val onPlayStop = object : View.OnClickListener {
        override fun onClick(v: View) {
            val localAttach = attach ?: return

            audioAttachPlayer.playOrStop(panelRootView.context, localAttach)

            checkState(localAttach)
        }
    }

    private val onStartDownload = object : View.OnClickListener {
        override fun onClick(v: View) {
            startDownload(attach ?: return)
        }
    }

    private val onDownloadCancel = object : View.OnClickListener {
        override fun onClick(v: View) {
            val localAttach = attach ?: return

            // Cancels by the attachment's vo, then checkState queries the downloader again to show
            // the resulting state.
            downloader.cancel(localAttach.vo)

            checkState(localAttach)
        }
    }

    /**
     * Order of precedence: an upload in progress beats playback, playback beats an existing local
     * file, and only then is the download status consulted. If downloadId is null, the query
     * returns null, or the status is not 1, 2 or 8, needsDownload stays true.
     */
    private fun checkState(attach: AttachModel) {
        if (attach.isUploading) {
            setUploading(attach)

        } else {
            val vo = attach.vo

            if (audioAttachPlayer.isPlaying(attach)) {
                setPlaying(audioAttachPlayer.getCurrentPos(attach), audioAttachPlayer.getDuration(attach))

            } else if (isReadyToPlay(vo)) {
                setStopped(audioAttachPlayer.getCurrentPos(attach), audioAttachPlayer.getDuration(attach))

            } else {
                val statusId = vo.downloadId
                var needsDownload = true

                if (statusId != null) {
                    val status = downloader.query(statusId)

                    if (status != null) {
                        when (status.status) {
                            2, 1 -> {
                                setDownloading(status)
                                needsDownload = false
                            }

                            // For example, with decryptedBytes 40 and total 100 it shows
                            // decryption at 40/100; once decryptedBytes reaches total this branch
                            // is skipped and needs-download is shown.
                            8 -> if (status.decryptedBytes < status.total) {
                                setDecryption(status, status.decryptedBytes)
                                needsDownload = false
                            }
                        }
                    }
                }

                if (needsDownload) {
                    setNeedsDownload(attach)
                }
            }
        }
    }

    /**
     * The attachment's downloadId is also the key for the upload query. The result is null when
     * the id is null, the host has no uploader, or checkStatus throws RemoteException.
     */
    private fun getUploadInfo(downloadId: Long?): UploadInfo? {
        if (downloadId == null) {
            return null
        }

        val uploader = (panelRootView.context as UploadServiceHost).uploader

        if (uploader != null) {
            try {
                return uploader.checkStatus(downloadId)
            } catch (e: RemoteException) {
            }
        }

        return null
    }

    /**
     * Polling keeps the position text and bar moving while audio plays.
     */
    private fun setPlaying(currentPos: Int, duration: Int) {
        startProgressUpdate()

        updateDuration(currentPos, duration)

        indicator.setImageLevel(5)
        indicator.setOnClickListener(onPlayStop)
    }

    private fun setStopped(currentPos: Int, duration: Int) {
        stopProgressUpdate()

        updateDuration(currentPos, duration)

        indicator.setImageLevel(0)
        indicator.setOnClickListener(onPlayStop)
    }

    /**
     * Taps do nothing while uploading. Status 0 shows a full bar, 1 shows bytes uploaded out of
     * the total, 5 shows an empty bar, and 6 shows convertedProgress out of 100; any other status
     * leaves the bar as it was.
     */
    private fun setUploading(attach: AttachModel) {
        indicator.setImageLevel(3)
        indicator.setOnClickListenerCompat(null)

        val uploadInfo: UploadInfo? = getUploadInfo(attach.vo.downloadId)

        if (uploadInfo != null) {
            when (uploadInfo.status) {
                0 -> {
                    indicator.max = 100
                    indicator.progress = 100
                }

                1 -> setPercent(uploadInfo.uploaded, uploadInfo.total)

                5 -> {
                    indicator.max = 100
                    indicator.progress = 0
                }

                6 -> setPercent(uploadInfo.convertedProgress, 100)
            }

        } else {
            indicator.max = 100
            indicator.progress = 0
        }

        // A negative duration makes updateDuration take its full-bar branch, with the text set to
        // durationMs.
        updateDuration(attach.durationMs, -1)

        startProgressUpdate()
    }

    /**
     * Nothing changes until the user taps, so polling stops.
     */
    private fun setNeedsDownload(attach: AttachModel) {
        stopProgressUpdate()
        updateDuration(attach.durationMs, -1)

        indicator.setImageLevel(2)
        indicator.setOnClickListener(onStartDownload)
    }

    /**
     * Long byte counts are narrowed to Int for the indicator, and a tap cancels the download.
     */
    private fun setDownloading(status: DownloadInfo) {
        indicator.setImageLevel(1)
        indicator.setOnClickListener(onDownloadCancel)
        setPercent(status.downloaded.toInt(), status.total.toInt())

        startProgressUpdate()
    }

    private fun setDecryption(status: DownloadInfo, decryptionBytes: Int) {
        indicator.setImageLevel(0)
        indicator.setOnClickListenerCompat(null)
        setPercent(decryptionBytes, status.total.toInt())

        startProgressUpdate()
    }

    /**
     * The listener is cleared at once, so taps do nothing until the promise completes and
     * checkState picks the next state.
     */
    private fun startDownload(attach: AttachModel) {
        indicator.setImageLevel(1)
        indicator.setOnClickListenerCompat(null)

        downloader.start(attach.vo, true)
                .then(Executors.UI, StartContinuation(this, attach))
    }

    /**
     * Holds the holder weakly, so a pending download does not keep it reachable; if it has been
     * collected, the completion does nothing.
     */
    private class StartContinuation(audioPanel: BaseAudioViewHolder, private val attach: AttachModel) : (Completed<AttachVo>) -> Unit {
        private val audioPanelReference = WeakReference<BaseAudioViewHolder?>(audioPanel)

        override fun invoke(r: Completed<AttachVo>) {
            try {
                // Reading result only brings a failure to the surface for logging; the state is
                // refreshed whether the start succeeded or not.
                r.result
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("", e)
            }

            audioPanelReference.get()?.onDownloadStarted(attach)
        }
    }

    private fun onDownloadStarted(attach: AttachModel) {
        // Ignores the completion if the holder now shows a different attachment, which happens
        // when the view is reused.
        if (this.attach != attach) {
            return
        }

        checkState(attach)
    }

    /**
     * The text shows the current position. For example, 30000 of 120000 sets max 120000 and
     * progress 30000, while a duration of 0 or less shows a full bar of 100.
     */
    fun updateDuration(currentPosMs: Int, durationMs: Int) {
        duration.setDurationText(currentPosMs.toLong())

        indicator.apply {
            if (durationMs > 0) {
                max = durationMs
                progress = currentPosMs

            } else {
                max = 100
                progress = 100
            }
        }
    }

    private fun isReadyToPlay(vo: AttachVo): Boolean {
        // Playable only when the local URI exists according to the content resolver.
        return isExists(panelRootView.context.contentResolver, vo.localUri)
    }

    /**
     * Clamps the values: total -1 gives 0/100, current 150 of total 100 gives 100/100, and 40 of
     * 200 sets max 200 with progress 40.
     */
    private fun setPercent(current: Int, total: Int) {
        if (total < 0) {
            indicator.max = 100
            indicator.progress = 0

        } else if (total < current) {
            indicator.max = 100
            indicator.progress = 100

        } else {
            indicator.max = total
            indicator.progress = current
        }
    }

}
