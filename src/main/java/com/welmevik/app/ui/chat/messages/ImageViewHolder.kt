/*
 * Shows one attachment as a thumbnail card and ties what a tap does to its download or upload
 * state. setModel stores the model and loads the thumbnail. It then either marks the card
 * downloaded or hands the model to the base checkState. Each set* override below sets the progress
 * button's visibility and the card's click listener. stop ends state tracking and the thumbnail
 * load.
 */
package com.welmevik.app.ui.chat.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.UploadServiceHost
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.setOnLongClickListenerCompat
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.layouts.ChatVideoPreviewLayout
import com.welmevik.uploader.UploadInfo

/**
 * The parent's context must be both an UploadServiceHost and a UserContextActivity with a non-null
 * userContext, or construction throws.
 */
class ImageViewHolder(inflater: LayoutInflater, root: ViewGroup, attachToRoot: Boolean, updater: PeriodicUpdater, private val optionsProvider: ImageOptionsProvider, private val listener: Listener) : BaseAttachViewHolder(updater, root.context as UploadServiceHost, (root.context as UserContextActivity).userContext!!.bigFileDownloader) {

    private val layout: ChatVideoPreviewLayout
    /**
     * Current model; null until setModel runs, and both click listeners do nothing while it is
     * null.
     */
    private var attach: AttachModel? = null

    interface Listener {
        fun onAttachClick(attach: AttachModel)
        fun onAttachLongClick(attach: AttachModel)
    }

    override val root: View
        get() = layout.root

    override val button: ImageProgressView
        get() = layout.button

    fun setModel(model: AttachModel) {
        attach = model
        layout.thumbnail.setAttach(model, optionsProvider)

        // Type 5 skips the download check: it is treated as already downloaded and the base
        // tracking is stopped.
        if (model.vo.mediaType == 5) {
            setDownloaded(model)
            super.stop()
        } else {
            checkState(model)
        }

        root.setOnLongClickListenerCompat(onLongClick)
    }

    /**
     * Reads attach when the tap happens, so a reused holder reports the model it currently shows.
     */
    private val onClick: View.OnClickListener = View.OnClickListener {
        if (attach != null) {
            listener.onAttachClick(attach!!)
        }
    }
    private val onLongClick: View.OnLongClickListener = View.OnLongClickListener {
        if (attach != null) {
            listener.onAttachLongClick(attach!!)
            return@OnLongClickListener true
        }
        // Returns false with no model, leaving the long click unhandled.
        false
    }

    override fun setDownloading(info: DownloadInfo) {
        super.setDownloading(info)
        button.visibility = View.VISIBLE
        // While downloading, a tap on the card cancels the download.
        setRootOnClickListener(downloadPresenter.cancelDownloadListener)
    }

    override fun setDecryption(info: DownloadInfo) {
        super.setDecryption(info)
        button.visibility = View.VISIBLE
        setRootOnClickListener(null)
    }

    override fun setDownloaded(model: AttachModel) {
        val mediaType = model.vo.mediaType
        val button = this.button
        // Type 2 keeps the button shown at image level 0 with empty progress. Other types hide it
        // but keep its space.
        if (mediaType == 2) {
            button.visibility = View.VISIBLE
            button.setImageLevel(0)
            setProgress(0, 100)
        } else {
            button.visibility = View.INVISIBLE
        }
        // The button is made inert so taps reach the card, whose onClick reports the attachment to
        // listener.
        button.setOnClickListener(null)
        button.isClickable = false
        button.isFocusable = false
        setRootOnClickListener(onClick)
    }

    override fun setNeedsDownload(model: AttachModel) {
        super.setNeedsDownload(model)
        setProgress(0, 100)
        button.visibility = View.VISIBLE
        // A tap on the card starts the download.
        setRootOnClickListener(downloadPresenter.startDownloadListener)
    }

    /**
     * During upload checking, converting, progress and pending, the card's click listener is
     * cleared.
     */
    override fun setUploadChecking() {
        super.setUploadChecking()
        button.visibility = View.VISIBLE
        setRootOnClickListener(null)
    }

    override fun setUploadConverting(info: UploadInfo) {
        super.setUploadConverting(info)
        button.visibility = View.VISIBLE
        setRootOnClickListener(null)
    }

    override fun setUploadInProgress(info: UploadInfo) {
        super.setUploadInProgress(info)
        button.visibility = View.VISIBLE
        setRootOnClickListener(null)
    }

    override fun setUploadPending() {
        super.setUploadPending()
        setProgress(0, 100)
        button.visibility = View.VISIBLE
        setRootOnClickListener(null)
    }

    override fun stop() {
        super.stop()
        // Also cancels the thumbnail load; ImageGroupAdapter calls this when a card is removed.
        layout.thumbnail.cancel()
    }

    /**
     * Runs after onClick and onLongClick are initialized. layout must be set before initialize(),
     * since root and button read it.
     */
    init {
        layout = ChatVideoPreviewLayout(inflater, root, attachToRoot)
        initialize()
    }
}
