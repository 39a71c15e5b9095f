/*
 * On each update() poll, the presenter decides which download state the view shows for the current
 * attach and whether periodic progress polling continues. A local file at localURL takes
 * precedence; otherwise syncStatus, downloadId and the downloader's DownloadInfo status choose
 * between downloading, decrypting and needing download, and each branch starts or stops polling
 * through updateLogic. Click listeners start or cancel downloads. A started download reports back
 * on the UI executor through a continuation that holds the presenter weakly and ignores results
 * for an attach no longer shown.
 */
package com.welmevik.app.ui.attach

import android.view.View
import com.ixdetec.dao.AttachVo
import com.welmevik.app.AppInstance
import com.welmevik.app.Executors
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.BigFileDownloader
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.utils.isExists
import com.eltebex.promise.Completed
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

class AttachDownloadPresenter(private val updateLogic: UpdateLogic,
                              private val downloader: BigFileDownloader,
                              private val view: AttachDownloadMVPView): AttachPresenter {

    /**
     * Set by the caller before update() or any click; while it is null, update() stops polling and
     * returns false, and both listeners do nothing.
     */
    var attach: AttachModel? = null
    var isLocalUriExists: Boolean = false

    override fun update(): Boolean {
        val attach = attach ?: run {
            updateLogic.stopProgressUpdate()
            return false
        }
        val resolver = AppInstance.instance.contentResolver
        if (isExists(resolver, attach.localURL)) {
            isLocalUriExists = true
            updateLogic.stopProgressUpdate()
            view.setDownloaded(attach)
            return true
        }
        isLocalUriExists = false
        // Any syncStatus other than 5 shows the download prompt without consulting the downloader.
        if (attach.syncStatus != 5) {
            setNeedsDownload(attach)
            return true
        }
        // A missing downloadId, or no DownloadInfo from the downloader, also falls back to the
        // download prompt.
        val downloadId = attach.downloadId ?: run {
            setNeedsDownload(attach)
            return true
        }
        val info : DownloadInfo = downloader.query(downloadId) ?: run{
            setNeedsDownload(attach)
            return true
        }
        when (info.status){
            8 -> {
                // Status 8 keeps polling only while decryptedBytes is below total; any other count
                // falls back to needing a download.
                if (info.decryptedBytes < info.total.toInt()) {
                    updateLogic.startProgressUpdate()
                    view.setDecryption(info)
                } else {
                    setNeedsDownload(attach)
                }
            }
            // Statuses 1 and 2 keep polling with progress info; any status other than these and 8
            // stops it.
            1, 2 -> {
                updateLogic.startProgressUpdate()
                view.setDownloading(info)
            }
            else -> {
                setNeedsDownload(attach)
            }
        }
        return true
    }
    private fun setNeedsDownload(model: AttachModel){
        updateLogic.stopProgressUpdate()
        view.setNeedsDownload(model)
    }

    private fun onDownloadStarted(attach: AttachModel){
        if (attach != this@AttachDownloadPresenter.attach) return
        updateLogic.startProgressUpdate()
        view.onDownloadStarted(attach)
    }

    val cancelDownloadListener: View.OnClickListener = View.OnClickListener{
        attach?.let {
            downloader.cancel(it.vo)
            // Updates the view directly and leaves polling as it is, so the next update() re-reads
            // the real state.
            view.setNeedsDownload(it)
        }
    }

    val startDownloadListener: View.OnClickListener = View.OnClickListener {
        val tAttach = attach
        tAttach ?: return@OnClickListener
        // The view shows the started state at once, before the downloader answers; polling begins
        // only after the continuation confirms the start.
        view.onDownloadStarted(tAttach)
        downloader.start(tAttach.vo, true).then(Executors.UI, StartContinuation(this, tAttach))
    }

    private class StartContinuation(panel: AttachDownloadPresenter, private val attach: AttachModel): Function1<Completed<AttachVo>,Unit> {
        /**
         * The weak reference lets the presenter be collected while a start is pending; once the
         * reference is cleared, the result is dropped.
         */
        private val panelReference: WeakReference<AttachDownloadPresenter> = WeakReference<AttachDownloadPresenter>(panel)
        override fun invoke(task: Completed<AttachVo>) {
            try{
                // Reading result rethrows a failed start, which is logged and shown as needing a
                // download, so polling is not started.
                task.result
                panelReference.get()?.let { it.onDownloadStarted(attach) }
            } catch (ex: Exception){
                LoggerFactory.getLogger("AnyApp").debug("",ex)
                panelReference.get()?.let { if (attach == it.attach) it.setNeedsDownload(attach) }
            }
        }
    }
}
