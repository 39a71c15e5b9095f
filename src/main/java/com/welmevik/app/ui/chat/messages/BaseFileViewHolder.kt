/*
 * Renders a file attachment row on top of BaseAttachViewHolder. show stores the model, fills in
 * the name and hands the model to the inherited checkState. The state hooks overridden here run
 * the base version first, then write file-specific text to fileSize and turn the button's progress
 * display on. setDownloaded does not call the base version: it shows the finished button and makes
 * a tap on the root open the local file. The constructor requires the root's context to be an
 * UploadServiceHost and a UserContextActivity with a non-null userContext.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import android.widget.TextView
import com.welmevik.R
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.setFileSize
import com.welmevik.app.ui.setPercent
import com.welmevik.uploader.UploadInfo
import com.welmevik.utils.IntentUtils

abstract class BaseFileViewHolder(root: View, updater: PeriodicUpdater)
    : BaseAttachViewHolder(updater, root.context as UploadServiceHost,
        (root.context as UserContextActivity).userContext!!.bigFileDownloader) {

    abstract val fileName: TextView

    abstract val fileSize: TextView

    /**
     * Model last passed to show, kept here so onShare can reach its local file.
     */
    private var attach: AttachModel? = null

    /**
     * Does nothing if no model has been shown or the model has no localURL; otherwise it opens the
     * file with its mime type and caption.
     */
    protected val onShare = object : View.OnClickListener {
        override fun onClick(v: View) {
            val localAttach = attach

            if (localAttach != null) {
                val localUri = localAttach.localURL

                if (localUri != null) {
                    val shareIntent = IntentUtils.createViewFileIntent(localUri, localAttach.vo.mime,
                            localAttach.caption)

                    v.context.startActivity(shareIntent)
                }
            }
        }
    }

    override fun stop() {
        super.stop()

        // Unlike the audio panel, stopping also hides the whole row.
        root.visibility = View.GONE
    }

    open fun show(model: AttachModel) {
        this.attach = model

        root.visibility = View.VISIBLE

        val caption = model.caption

        // A null or empty caption falls back to the generic file label.
        if (caption == null || caption.isEmpty()) {
            fileName.setText(R.string.chat_attach_file)

        } else {
            fileName.text = caption
        }

        checkState(model)
    }

    override fun setDownloaded(model: AttachModel) {
        // Level 4 with a full bar and the progress display off marks the file as available.
        val btn = button
        btn.setImageLevel(4)
        btn.max = 100
        btn.progress = 100
        btn.setProgressEnabled(false)

        setRootOnClickListener(onShare)

        setSize(model)
    }

    override fun setProgress(current: Int, total: Int) {
        super.setProgress(current, total)

        fileSize.setPercent(current, total)
        button.setProgressEnabled(true)
    }

    override fun setNeedsDownload(model: AttachModel) {
        super.setNeedsDownload(model)

        // Shows a full bar after the base setup, and the size text replaces any percentage left
        // from earlier.
        button.progress = 100
        button.setProgressEnabled(true)

        setSize(model)
    }

    override fun setUploadPending() {
        super.setUploadPending()

        fileSize.setText(R.string.android_upload_status_pending)
        button.setProgressEnabled(true)
    }

    override fun setUploadInProgress(info: UploadInfo) {
        super.setUploadInProgress(info)

        fileSize.setPercent(info.uploaded, info.total)
        button.setProgressEnabled(true)
    }

    override fun setUploadChecking() {
        super.setUploadChecking()

        fileSize.setText(R.string.processing)
        button.setProgressEnabled(true)
    }

    override fun setUploadConverting(info: UploadInfo) {
        super.setUploadConverting(info)

        fileSize.setText(R.string.processing)
        button.setProgressEnabled(true)
    }

    /**
     * A null size clears the text instead of showing a stale value.
     */
    private fun setSize(attach: AttachModel) {
        val size = attach.vo.size

        if (size == null) {
            fileSize.text = null

        } else {
            fileSize.setFileSize(size.toLong())
        }
    }
}
