/*
 * Builds five sets of display options once, all cloned from the app-wide default options with one
 * shared ThumbnailBitmapDisplayer using the given corner radius and exact scaling. Image and video
 * options hold the same settings but are separate objects. Blur variants add one shared
 * BlurBitmapProcessor as pre-processor. Where blur is disabled, they are the plain objects
 * themselves. Map options are the image options object.
 */
package com.welmevik.app.ui.uil

import android.content.Context
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * Provides the [DisplayImageOptions] for images, videos, their blurred
 * variants and maps.
 */
class DefaultUILOptionsProvider(
    context: Context,
    cornerRadius: Float = 0f
) : ImageOptionsProvider {
    override val imageOptions: DisplayImageOptions
    override val videoOptions: DisplayImageOptions

    override val blurImageOptions: DisplayImageOptions
    override val blurVideoOptions: DisplayImageOptions

    override val mapOptions: DisplayImageOptions

    init {
        val displayer = ThumbnailBitmapDisplayer(cornerRadius)
        imageOptions = DisplayImageOptions.Builder()
            .cloneFrom(UILOptions.defaultOptions)
            .displayer(displayer)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build()
        videoOptions = DisplayImageOptions.Builder()
            .cloneFrom(UILOptions.defaultOptions)
            .displayer(displayer)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build()

        // The flag is checked first, so no RenderScript context is created where blur is disabled.
        if (BlurBitmapProcessor.IS_BLUR_DISABLED) {
            // Use img and video without changing.
            blurImageOptions = imageOptions
            blurVideoOptions = videoOptions
        } else {
            // One processor serves both variants; its class-wide lock serializes their blurs.
            val preProcess = BlurBitmapProcessor(context)
            blurImageOptions = DisplayImageOptions.Builder()
                .cloneFrom(imageOptions)
                .preProcessor(preProcess)
                .build()
            blurVideoOptions = DisplayImageOptions.Builder()
                .cloneFrom(videoOptions)
                .preProcessor(preProcess)
                .build()
        }

        // Maps use the same options as images.
        mapOptions = imageOptions
    }
}
