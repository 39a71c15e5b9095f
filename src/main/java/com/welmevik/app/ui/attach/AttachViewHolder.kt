/*
 * Combines the upload and download views so one holder serves both presenters.
 */
package com.welmevik.app.ui.attach

interface AttachViewHolder: AttachUploadMVPView, AttachDownloadMVPView {
    fun stop()
}
