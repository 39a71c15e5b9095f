/*
 * Display callbacks the download presenter drives: needs download, started, downloading or
 * decrypting with progress info, and downloaded.
 */
package com.welmevik.app.ui.attach

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.DownloadInfo

interface AttachDownloadMVPView {
    fun setNeedsDownload(model: AttachModel)
    fun setDecryption(info: DownloadInfo)
    fun onDownloadStarted(attach: AttachModel)
    fun setDownloading(info: DownloadInfo)
    fun setDownloaded(model: AttachModel)
}
