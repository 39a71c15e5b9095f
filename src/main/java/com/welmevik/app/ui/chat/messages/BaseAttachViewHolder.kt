/*
 * Drives an attachment's progress button and its clickable root from upload and download state.
 * checkState gives the model to both presenters and runs one update. The upload presenter gets the
 * first chance to report; the download presenter runs only when the upload side reports nothing.
 * The presenters call the set* callbacks, which pick an image level and progress and decide
 * whether tapping the root starts or cancels a download. Subclasses must call initialize() once
 * root and button exist.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.BigFileDownloader
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.attach.AttachDownloadPresenter
import com.welmevik.app.ui.attach.AttachUploadPresenter
import com.welmevik.app.ui.attach.AttachViewHolder
import com.welmevik.app.ui.attach.SimpleUpdateLogic
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.uploader.UploadInfo

abstract class BaseAttachViewHolder(updater: PeriodicUpdater,
                                    uploader: UploadServiceHost,
                                    downloader: BigFileDownloader):
        AttachViewHolder {

    /**
     * Declared before the presenters, so they receive an initialized update logic; run() only
     * reads the presenters when it is called.
     */
    private val updateLogic = object : SimpleUpdateLogic(updater) {
        override fun run() {
            if (!uploadPresenter.update()) {
                downloadPresenter.update()
            }
        }
    }

    protected val downloadPresenter: AttachDownloadPresenter = AttachDownloadPresenter(updateLogic, downloader, this)
    private val uploadPresenter: AttachUploadPresenter = AttachUploadPresenter(updateLogic, uploader, this)

    /**
     * Cannot run in the base constructor, because root and button are abstract and come from
     * subclass fields.
     */
    protected fun initialize() {
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // Ends periodic updates when the row leaves the window.
                updateLogic.stopProgressUpdate()
            }

            override fun onViewAttachedToWindow(v: View) {
            }
        })
        // The button takes no taps, so clicks are handled by the root listener.
        button.isClickable = false
    }

    protected fun checkState(model: AttachModel) {
        uploadPresenter.attach = model
        downloadPresenter.attach = model
        updateLogic.run()
    }

    override fun setDownloading(info: DownloadInfo) {
        with(button) {
            setImageLevel(1)
            setPercent(info.downloaded.toInt(), info.total.toInt())
        }
        setRootOnClickListener(downloadPresenter.cancelDownloadListener)
    }

    open protected fun setProgress(current: Int, total: Int) {
        with(button) {
            max = total
            progress = current
        }
    }

    override fun setNeedsDownload(model: AttachModel) {
        with(button) {
            setImageLevel(2)
            max = 100
            setProgress(100)
        }
        setRootOnClickListener(downloadPresenter.startDownloadListener)
    }

    override fun setUploadConverting(info: UploadInfo) {
        with(button) {
            setImageLevel(3)
            max = 100
            // With a total over 30 MiB, conversion fills only the first half: convertedProgress 60
            // shows as 30 of 100.
            val progress = if(info.total > MIN_SIZE_TO_HALF_PROGRESS) info.convertedProgress/2 else info.convertedProgress
            setProgress(progress)
        }
    }

    override fun setUploadChecking() {
        with(button) {
            max = 100
            progress = 0
        }
    }

    override fun setUploadInProgress(info: UploadInfo) {
        with(button) {
            setImageLevel(3)
            // Large files show conversion in the first half of the progress and upload in the second
            val max =if(info.total > MIN_SIZE_TO_HALF_PROGRESS) info.total * 2 else info.total
            // With total 40 MiB and 10 MiB uploaded, max is 80 MiB and progress 50 MiB, so the bar
            // shows 62.5%.
            val progress = if(info.total > MIN_SIZE_TO_HALF_PROGRESS) info.total + info.uploaded else info.uploaded
            setPercent(progress, max)
        }
    }

    override fun setUploadPending() {
        with(button) {
            setImageLevel(3)
            max = 100
            setProgress(100)
        }
    }

    override fun setDecryption(info: DownloadInfo) {
        with(button) {
            setImageLevel(2)
            setPercent(info.decryptedBytes, info.total.toInt())
        }
        // No action is possible while decrypting, so the root is made inert.
        setRootOnClickListener(null)
    }

    override fun stop() {
        updateLogic.stopProgressUpdate()
    }

    override fun setDownloaded(model: AttachModel) {}

    override fun onDownloadStarted(attach: AttachModel) {
        button.setImageLevel(1)
        setRootOnClickListener(null)
    }

    /**
     * Setting a listener makes the root clickable through Android's setOnClickListener; null
     * clears both clickable and activated.
     */
    protected fun setRootOnClickListener(listener: View.OnClickListener?) {
        root.setOnClickListener(listener)
        if (listener == null) {
            root.isClickable = false
            root.isActivated = false
        } else {
            root.isActivated = true
        }
    }

    abstract val button: ImageProgressView
    abstract val root: View

    companion object {
        /**
         * 31457280 bytes.
         */
        const val MIN_SIZE_TO_HALF_PROGRESS = 30*1024*1024
    }
}
