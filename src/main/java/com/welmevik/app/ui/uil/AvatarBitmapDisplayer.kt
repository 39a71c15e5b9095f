/*
 * Wraps each loaded bitmap in an AvatarDrawable and hands it to the FadeToNewDrawable the
 * ImageView already holds, fading over 300 ms for network or disk-cache loads and swapping at once
 * for memory-cache hits.
 */
package com.welmevik.app.ui.uil

import android.graphics.Bitmap
import android.widget.ImageView
import com.welmevik.app.ui.media.AvatarDrawable
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

class AvatarBitmapDisplayer : BitmapDisplayer {
    override fun display(
        bitmap: Bitmap,
        imageAware: ImageAware,
        loadedFrom: LoadedFrom
    ) {
        // A target without an ImageView shows nothing.
        val iv = imageAware.wrappedView as ImageView? ?: return
        val drawable = AvatarDrawable(bitmap, iv.resources)
        // The cast fails unless the view was given a FadeToNewDrawable beforehand.
        val target = iv.drawable as FadeToNewDrawable
        if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE) {
            target.startTransition(drawable, 300)
        } else {
            target.reset(drawable)
        }
    }
}
