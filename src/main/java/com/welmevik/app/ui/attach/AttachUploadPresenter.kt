/*
 * Asks the upload service for the current attach's upload status and maps that status onto the
 * view, requesting further progress polling after each update it handles.
 */
package com.welmevik.app.ui.attach

import android.os.RemoteException
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.uploader.UploadInfo

class AttachUploadPresenter(private val updateLogic: UpdateLogic, private val uploader: UploadServiceHost, private val view: AttachUploadMVPView): AttachPresenter {

    var attach: AttachModel? = null
    override fun update(): Boolean {
        val attach = attach ?: return false
        // Returns false, without touching the view or polling, when there is no attach or
        // syncStatus is anything other than 1.
        if (attach.syncStatus != 1) {
            return false
        }
        val info = getUploadInfo(attach.vo.downloadId)
        if (info != null) {
            when (info.status) {
                0 -> view.setUploadPending()
                1 -> view.setUploadInProgress(info)
                5 -> view.setUploadChecking()
                6 -> view.setUploadConverting(info)
                else -> view.setUploadPending()
            }
        } else view.setUploadPending()
        updateLogic.startProgressUpdate()
        return true
    }
    /**
     * Yields null when the host has no uploader, when the id is null, or when the remote call
     * throws RemoteException; the caller then shows pending.
     */
    private fun getUploadInfo(downloadId: Long?) : UploadInfo? {
        val uploader = uploader.uploader ?: return null
        downloadId ?: return null
        return try {
            uploader.checkStatus(downloadId)
        } catch (e: RemoteException) {
            null
        }
    }
}
