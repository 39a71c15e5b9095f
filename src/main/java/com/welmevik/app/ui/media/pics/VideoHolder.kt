/*
 * Shows one video attachment as a gallery page: a thumbnail plus a progress control whose icon
 * level, click action and progress track the download state that AttachDownloadPresenter reports.
 * setInfo binds an attachment, hands it to the presenter and loads a thumbnail. The presenter then
 * calls back one of the state methods, each of which resets the control and swaps its click
 * listener. Periodic ticks from the shared updater rerun presenter.update.
 */
package com.welmevik.app.ui.media.pics

import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.app.AppInstance
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.attach.AttachDownloadMVPView
import com.welmevik.app.ui.attach.AttachDownloadPresenter
import com.welmevik.app.ui.attach.SimpleUpdateLogic
import com.welmevik.app.ui.attach.UpdateLogic
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.welmevik.app.ui.chat.messages.PeriodicUpdater
import com.welmevik.app.ui.media.provider.AttachProvider
import com.welmevik.app.ui.media.video.VideoActivity
import com.welmevik.layouts.VideoGalleryItemLayout

class VideoHolder(inflater: LayoutInflater, root: ViewGroup, attachToRoot: Boolean, updater: PeriodicUpdater, val optionsProvider: ImageOptionsProvider) : VideoGalleryItemLayout(inflater, root, attachToRoot), PageViewHolder, AttachDownloadMVPView {

    override fun activate() {

    }

    override fun deactivate() {

    }

    private var attach: AttachModel? = null
    private val updateLogic: UpdateLogic
    /**
     * It is lateinit because the update logic created just before it refers to it. It is assigned
     * in init before any setInfo call can reach it.
     */
    private lateinit var presenter: AttachDownloadPresenter
    private val playVideoListener: View.OnClickListener

    init {
        updateLogic = object : SimpleUpdateLogic(updater) {
            override fun run() {
                presenter.update()
            }
        }
        // The root's context must be a UserContextActivity with a non-null userContext, or
        // construction throws at the cast or at !!.
        presenter = AttachDownloadPresenter(updateLogic, (root.context as UserContextActivity).userContext!!.bigFileDownloader, this)

        playVideoListener = View.OnClickListener {
            // Reads attach at click time, so it plays the attachment bound most recently. A null
            // binding makes the tap do nothing.
            val model = attach
            if (model != null) {
                root.context.startActivity(VideoActivity.create(root.context, Uri.parse(model.vo.localUri), model.vo.messageId))
            }
        }

        // Tapping the thumbnail toggles the surrounding gallery UI
        if (root.context is PictureFragmentListener && Build.VERSION.SDK_INT >= 11) {
            thumbnail.setOnClickListener { v ->
                (v.context as PictureFragmentListener).toggleUI()
            }
        }
    }

    override fun setInfo(attach: AttachModel?) {
        this.attach = attach
        // The holder and the presenter both keep the model. Setting both before update lets the
        // state callbacks and the play listener see the same attachment.
        presenter.attach = attach
        presenter.update()

        val imgLoader = AppInstance.appServices.imageLoader
        if (attach == null) {
            imgLoader.displayImage(null, thumbnail, optionsProvider.videoOptions)
        } else {
            val vo = attach.vo
            // With no local file yet, the remote thumbnail is shown with the blurred options. Once
            // localUri is set, the thumbnail URI is derived from the local video.
            if (vo.localUri.isNullOrEmpty()) {
                imgLoader.displayImage(attach.thumbnailUri, thumbnail, optionsProvider.blurVideoOptions)
            } else {
                imgLoader.displayImage(AttachProvider.createThumbnailURI(vo), thumbnail, optionsProvider.videoOptions)
            }
        }
    }

    override fun onDownloadStarted(attach: AttachModel) {
        loadingProgress.run {
            setImageLevel(1)
            setOnClickListener(null)
            progress = 0
            max = 100
        }

    }

    override fun setDecryption(info: DownloadInfo) {
        loadingProgress.run {
            setImageLevel(1)
            setOnClickListener(null)
            // Decryption shows a full bar, 100 of 100, with no tap action.
            progress = 100
            max = 100
        }
    }

    override fun setDownloaded(model: AttachModel) {
        loadingProgress.run {
            // Level 0 with the play listener is the one state in this class where a tap opens
            // VideoActivity.
            setImageLevel(0)
            setOnClickListener(playVideoListener)
            progress = 0
            max = 100
        }
    }

    override fun setDownloading(info: DownloadInfo) {
        loadingProgress.apply {
            setImageLevel(1)
            setOnClickListener(presenter.cancelDownloadListener)
            // Both Long counts are converted to Int; for example, 512 of 2048 bytes passes (512,
            // 2048).
            setPercent(info.downloaded.toInt(), info.total.toInt())
        }
    }

    override fun setNeedsDownload(model: AttachModel) {
        loadingProgress.run {
            // Level 2 with the start listener lets a tap begin the download.
            setImageLevel(2)
            setOnClickListener(presenter.startDownloadListener)
            progress = 0
            max = 100
        }
    }
}
