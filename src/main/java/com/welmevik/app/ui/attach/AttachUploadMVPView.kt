/*
 * Upload states the upload presenter shows: pending, in progress, converting, checking.
 */
package com.welmevik.app.ui.attach

import com.welmevik.uploader.UploadInfo

interface AttachUploadMVPView {
    fun setUploadPending()
    fun setUploadInProgress(info: UploadInfo)
    fun setUploadConverting(info: UploadInfo)
    fun setUploadChecking()
}
