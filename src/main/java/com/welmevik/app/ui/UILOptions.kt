/*
 * Shared image loader display options. Images honour EXIF parameters, are cached in memory and on
 * disk, and are shown through one FadeToFrontBitmapDisplayer instance.
 */
package com.welmevik.app.ui

import com.welmevik.app.ui.uil.FadeToFrontBitmapDisplayer
import com.nostra13.universalimageloader.core.DisplayImageOptions

object UILOptions {
    @JvmStatic
    val fadeInBitmapDisplayer = FadeToFrontBitmapDisplayer()
    @JvmStatic
    val defaultOptions: DisplayImageOptions = DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(fadeInBitmapDisplayer)
            .build()
}
