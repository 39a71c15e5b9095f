/*
 * Shows one picture page in the pager: it binds an attach, shows a blurred thumbnail over a
 * centered placeholder, and swaps in the full local image once it is available. Image loader
 * results never reach the view directly. They all come back through onLoadingComplete, which uses
 * the awaitThumbnail and awaitOriginal flags to decide whether a result is still wanted. An
 * AttachDownloadPresenter reports download state through the set* and onDownloadStarted callbacks,
 * which drive loadingProgress. The expected order is setInfo first, then activate and deactivate
 * as the page gains and loses focus.
 */
package com.welmevik.app.ui.media.pics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.services.download.DownloadInfo
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.attach.AttachDownloadMVPView
import com.welmevik.app.ui.attach.AttachDownloadPresenter
import com.welmevik.app.ui.attach.SimpleUpdateLogic
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.welmevik.app.ui.chat.messages.PeriodicUpdater
import com.welmevik.layouts.PictureGallaryItemLayout
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import uk.co.senab.photoview.PhotoViewAttacher

class PictureHolder(inflater: LayoutInflater, root: ViewGroup, attachToRoot: Boolean, periodicUpdater: PeriodicUpdater,
                    val optionsProvider: ImageOptionsProvider)
    : PictureGallaryItemLayout(inflater, root, attachToRoot), PageViewHolder, PhotoViewAttacher.OnViewTapListener,
        ImageLoadingListener, AttachDownloadMVPView {

    private var attach: AttachModel? = null
    private val imageAware: ImageViewAware
    private val updateLogic: SimpleUpdateLogic
    private lateinit var presenter :  AttachDownloadPresenter
    /**
     * When we waiting the thumbnail to update the holder.
     */
    private var awaitThumbnail: Boolean = false
    /**
     * When we waiting the original image to update the holder.
     */
    private var awaitOriginal: Boolean = false

    init {

        // Both setters return false, so the loader never changes the view itself, not even with
        // the loading or fail placeholders from the options. The view keeps whatever this holder
        // last put there.
        imageAware = object : ImageViewAware(image as ImageView) {
            override fun setImageBitmap(bitmap: Bitmap): Boolean {
                /*
                 * The holder sets the bitmap itself in onLoadingComplete.
                 */
                return false
            }


            override fun setImageDrawable(drawable: Drawable): Boolean {
                return false
            }
        }

        // Each time this logic runs, it asks the presenter to re-read the download state, so the
        // progress callbacks below keep refreshing while the page exists.
        this.updateLogic = object : SimpleUpdateLogic(periodicUpdater) {
            override fun run() {
                presenter.update()
            }
        }

        val updateLogic = this.updateLogic
        // Requires the hosting activity to be a UserContextActivity with a non-null userContext;
        // otherwise the cast or the !! throws during construction.
        val context = root.context as UserContextActivity
        val userContext = context.userContext!!
        val bigFileDownloader = userContext.bigFileDownloader

        // The presenter gets this holder as its view, so its updates arrive as the download
        // callbacks further down.
        this.presenter = AttachDownloadPresenter(updateLogic, bigFileDownloader, this)


        awaitThumbnail = true
        awaitOriginal = true

        // onViewTap casts the tapped view's context to PictureFragmentListener, and this check
        // ensures the listener is only set when that cast will succeed.
        if (root.context is PictureFragmentListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val attacher = this.image.attacher
            attacher.setOnViewTapListener(this)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewTap(v: View?, x: Float, y: Float) {
        (v!!.context as PictureFragmentListener).toggleUI()
    }

    /**
     * {@inheritDoc}
     */

    override fun setInfo(attach: AttachModel?) {

        this.attach = attach
        /*
         * Reset our await status - start from begin.
         */
        awaitThumbnail = true
        awaitOriginal = true

        // The attach is handed to the presenter before update(), so the state reported is the new
        // item's and not the previous one's.
        presenter.attach = attach

        presenter.update()

        image.setAttach(attach)
    }


    /**
     * A null attach cancels any pending load into imageAware and empties the view. Otherwise the
     * zoom is reset to 1, the placeholder is shown, and a blurred thumbnail load starts if a
     * thumbnail URI exists.
     */
    private fun NoCleanupPhotoView.setAttach(attach: AttachModel?) {
        val imageLoader = AppInstance.appServices.imageLoader

        if (attach == null) {
            imageLoader.cancelDisplayTask(imageAware)
            this.setImageDrawable(null)
            return
        }

        /*
         * Reset the zoom.
         */
        this.attacher.scale = 1f

        this.setImageResource(R.drawable.media_image_not_available)
        /*
         * Center the placeholder without scaling.
         */
        this.setScaleType(ImageView.ScaleType.CENTER)

        val uri = attach.thumbnailUri

        // Display the blurred thumbnail if there is one.
        if (!uri.isNullOrEmpty())
            imageLoader.displayImage(uri, imageAware, optionsProvider.blurImageOptions, this@PictureHolder)
    }


    /**
     * {@inheritDoc}
     */
    override fun onLoadingCancelled(imageUri: String?, view: View?) {
    }

    /**
     * {@inheritDoc}
     */
    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {

        // The attach is null while the holder is unbound, so results that arrive late are dropped.
        val attach = attach
        if (attach == null) return

        // Results are identified by URI. Example: with thumbnail "t" and local "l", a "t" result
        // shows the thumbnail and keeps waiting for the original. An "l" result shows the original
        // and clears both flags, so any later result is ignored until setInfo resets the flags.
        val isThumbnail = imageUri == attach.thumbnailUri
        val isOriginal = imageUri == attach.localURL
        var doUpdate = false

        // Original is loaded - done?
        if (isOriginal && awaitOriginal) {
            awaitThumbnail = false
            awaitOriginal = false
            doUpdate = true
        } else if (isThumbnail && awaitThumbnail) {
            awaitThumbnail = false
            awaitOriginal = true
            doUpdate = true
        }

        if (doUpdate) {
            // Switches from the CENTER scaling used for the placeholder, so the loaded bitmap fits
            // the page.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER)
            image.setImageBitmap(loadedImage)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason) {
    }

    /**
     * {@inheritDoc}
     */
    override fun onLoadingStarted(imageUri: String?, view: View?) {
    }

    /**
     * {@inheritDoc}
     */
    override fun activate() {
        presenter.update()


        // This is checked right after update(), so it reflects the current download state of the
        // bound attach.
        if (presenter.isLocalUriExists) {
            val imageLoader = AppInstance.appServices.imageLoader
            imageLoader.displayImage(attach?.localURL, imageAware, optionsProvider.imageOptions, this)
        } else {
            showThumbnail()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun deactivate() {
        showThumbnail()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDownloadStarted(attach: AttachModel) {
        val holder = loadingProgress
        holder.visibility = View.VISIBLE
        holder.setImageLevel(1) // Cancel icon.
        // No click action is set until setDownloading installs the cancel listener.
        holder.setOnClickListener(null)
        holder.setProgress(0)
        holder.setMax(100)
    }

    /**
     * {@inheritDoc}
     */
    override fun setDecryption(info: DownloadInfo) {
        val holder = loadingProgress
        holder.visibility = View.VISIBLE
        holder.setImageLevel(1) // Cancel icon.
        holder.setOnClickListener(null)
        // During decryption the bar is shown full, because the transfer itself has finished.
        holder.setProgress(100)
        holder.setMax(100)
    }

    /**
     * {@inheritDoc}
     */
    override fun setDownloaded(model: AttachModel) {
        val holder = loadingProgress
        holder.visibility = View.INVISIBLE
        holder.setOnClickListener(null)
        // The original is loaded only if it has not been displayed yet, so repeated setDownloaded
        // calls do not reload it once it is shown.
        if (awaitOriginal) {
            val imageLoader = AppInstance.appServices.imageLoader
            imageLoader.displayImage(model.localURL, imageAware, optionsProvider.imageOptions, this)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun setDownloading(info: DownloadInfo) {
        val holder = loadingProgress
        holder.visibility = View.VISIBLE
        holder.setImageLevel(1) // Cancel icon.
        holder.setOnClickListener(presenter.cancelDownloadListener)
        holder.setPercent(info.downloaded.toInt(), info.total.toInt())
    }

    /**
     * {@inheritDoc}
     */
    override fun setNeedsDownload(model: AttachModel) {
        val holder = loadingProgress
        holder.visibility = View.VISIBLE
        // Level 2 pairs with the start listener, so a tap on the indicator begins the download.
        holder.setImageLevel(2)
        holder.setOnClickListener(presenter.startDownloadListener)
        holder.setProgress(0)
        holder.setMax(100)
    }

    /**
     * Show thumbnail for the holder.
     */
    private fun showThumbnail() {
        val imageLoader = AppInstance.appServices.imageLoader
        var uri: String? = null

        uri = attach?.thumbnailUri

        // With no attach or no thumbnail, any pending display into imageAware is cancelled instead
        // of starting a new load.
        if (uri == null)
            imageLoader.cancelDisplayTask(imageAware)
        else
            imageLoader.displayImage(uri, imageAware, optionsProvider.blurImageOptions, this)
    }
}
