/*
 * Supplies the Universal Image Loader display options that thumbnails use for images, videos, maps
 * and their blurred variants.
 */
package com.welmevik.app.ui.chat.messages

import com.nostra13.universalimageloader.core.DisplayImageOptions

interface ImageOptionsProvider {

    val imageOptions: DisplayImageOptions

    val videoOptions: DisplayImageOptions

    val mapOptions: DisplayImageOptions

    val blurImageOptions: DisplayImageOptions

    val blurVideoOptions: DisplayImageOptions

}
