/*
 * Binds one attachment row in the file list. It maps the base holder's icon, root, name and size
 * views onto a MediaThumbnailListItemLayout and adds a creation date. Each state override calls
 * the base first and then sets the icon's click action: share when downloaded, start download when
 * one is needed, cancel while downloading. The icon has no action during decryption or once a
 * download starts. Root clicks are cleared in the downloaded, needs-download and downloading
 * states.
 */
package com.welmevik.app.ui.media.pics

import android.view.View
import android.widget.TextView

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.createRippleForegroundDrawable
import com.welmevik.app.ui.chat.messages.BaseFileViewHolder
import com.welmevik.app.ui.chat.messages.PeriodicUpdater
import com.welmevik.app.ui.setOnClickListenerCompat
import com.welmevik.app.ui.widget.DateTextView
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.layouts.MediaThumbnailListItemLayout
import com.welmevik.uploader.UploadInfo

class FileAttachViewHolder(root: View, updater: PeriodicUpdater) : BaseFileViewHolder(root, updater) {

    override val button: ImageProgressView
        get() = layout.icon
    override val root: View
        get() = layout.root
    override val fileName: TextView
        get() = layout.caption
    override val fileSize: TextView
        get() = layout.detail

    /**
     * Declared before init, so Kotlin has set it by the time initialize() runs; the overridden
     * view getters read it on each access.
     */
    private val layout = MediaThumbnailListItemLayout(root)
    private val creationDate: DateTextView
        get() = layout.creationDate

    init {
        layout.root.foreground = createRippleForegroundDrawable(root.context)
        initialize()
    }

    override fun show(model: AttachModel) {
        creationDate.setDateText(model.vo.createdDate)
        super.show(model)
    }

    override fun setDownloaded(model: AttachModel) {
        super.setDownloaded(model)
        button.setOnClickListener(onShare)
        // The root gets no click listener here, so only the icon acts on a downloaded file.
        setRootOnClickListener(null)
    }

    override fun setNeedsDownload(model: AttachModel) {
        super.setNeedsDownload(model)
        button.setOnClickListener(downloadPresenter.startDownloadListener)
        // As in the downloaded state, only the icon responds, and it starts the download.
        setRootOnClickListener(null)
    }

    override fun setUploadPending() {
        super.setUploadPending()
    }

    override fun setUploadInProgress(info: UploadInfo) {
        super.setUploadInProgress(info)
    }

    override fun setDownloading(info: DownloadInfo) {
        super.setDownloading(info)
        button.setOnClickListenerCompat(downloadPresenter.cancelDownloadListener)
        setRootOnClickListener(null)

    }

    override fun setDecryption(info: DownloadInfo) {
        super.setDecryption(info)
        // While decrypting, the icon has no action, so the work can't be cancelled from it.
        button.setOnClickListenerCompat(null)
    }

    override fun onDownloadStarted(attach: AttachModel) {
        super.onDownloadStarted(attach)
        // The start listener is removed once a download begins, so a second tap cannot start it
        // again.
        button.setOnClickListenerCompat(null)
    }
}
