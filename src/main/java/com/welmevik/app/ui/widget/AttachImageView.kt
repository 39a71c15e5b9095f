/*
 * Shows a chat attachment preview. The image source is a local file, a video thumbnail built from
 * the local file, or the remote thumbnail, and it is loaded with the app image loader into a
 * FadeToNewDrawable kept installed as the view's drawable. setAttach resets to the placeholder
 * only when the attachment id changes, so rebinding the same attachment keeps what is already
 * shown. Both cancel and detaching clear the id and stop the pending load, so the next bind starts
 * from the placeholder.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.welmevik.app.ui.media.provider.AttachProvider
import com.welmevik.app.ui.uil.FadeToNewDrawable
import com.lannetia.ui.widget.FastImageView
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

class AttachImageView: com.lannetia.ui.widget.FastImageView {

    /**
     * Placeholder: the drawable given in the layout, or a transparent one when there is none.
     */
    private lateinit var imageNA: Drawable
    private val fadeDrawable = FadeToNewDrawable()
    private val aware = ImageViewAware(this)
    /**
     * -1 means nothing is bound; cancel restores it.
     */
    private var attachId = -1L

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

    private fun initialize() {
        val drawable = drawable ?: ColorDrawable(Color.TRANSPARENT)
        this.imageNA = drawable
        fadeDrawable.reset(drawable)
        setImageDrawable(fadeDrawable)
    }

    fun setAttach(model: AttachModel, optionsProvider: ImageOptionsProvider, imageSize: ImageSize? = null) {
        if (attachId != model.id) {
            attachId = model.id
            fadeDrawable.reset(imageNA)
            // The file branch below replaces the drawable with an icon, so the fade drawable has
            // to be reinstalled before a new load can show through it.
            if (drawable !== fadeDrawable) setImageDrawable(fadeDrawable)
        }
        var imageUrl = model.thumbnailUri
        val uriLocal = model.vo.localUri
        val type = model.vo.mediaType

        // True for both a null and an empty local uri. It decides the url choice and whether
        // blurred options are used.
        val noUriLocal = uriLocal.isNullOrEmpty()

        // For a video stored locally, the image comes from a thumbnail URI built from the local
        // file instead of the remote thumbnail.
        fun localOriginal() {
            if (uriLocal != null && !noUriLocal) {
                imageUrl = AttachProvider.createVideoThumbnailURI(uriLocal)
            }
        }

        fun localPreview() {
            imageUrl = uriLocal
        }

        when (type) {
            // video
            2 -> localOriginal()
            // file
            4 -> {
                // Without a thumbnail, a file shows a fixed icon. Because cancel sets attachId to
                // -1, the next setAttach with any id reinstalls the fade drawable.
                if (TextUtils.isEmpty(imageUrl)) {
                    cancel()
                    setImageResource(R.drawable.icon_attache_panel_file)
                    return
                }
            }
            else -> if (!noUriLocal) localPreview()
        }

        // Blurred options apply whenever no local copy exists; for example, a video with an empty
        // localUri gets blurVideoOptions. The location case ignores the local uri.
        val defaultOptions = when (type) {
            2 -> {
                if (noUriLocal) optionsProvider.blurVideoOptions
                else optionsProvider.videoOptions
            }
            // location
            5 -> optionsProvider.mapOptions
            else -> {
                if (noUriLocal) optionsProvider.blurImageOptions
                else optionsProvider.imageOptions
            }
        }

        // A null url starts no load and leaves the placeholder or the previous image in place.
        imageUrl?.let {
            AppInstance.appServices.imageLoader.displayImage(
                it, aware, defaultOptions, imageSize, null, null
            )
        }
    }


    fun cancel() {
        attachId = -1L
        fadeDrawable.reset(imageNA)
        AppInstance.appServices.imageLoader.cancelDisplayTask(aware)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pending load and clears attachId, so reattaching needs a full rebind.
        cancel()
    }
}
