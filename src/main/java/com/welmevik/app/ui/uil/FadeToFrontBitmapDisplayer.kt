/*
 * Shows a bitmap in its target, cross-fading over 300 ms from the view's previous drawable when
 * the bitmap came from network or disk cache and the target wraps an ImageView, and setting it
 * directly otherwise. Subclasses override toDrawable to change what drawable is built from the
 * bitmap.
 */
package com.welmevik.app.ui.uil

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

open class FadeToFrontBitmapDisplayer : BitmapDisplayer {
    override fun display(
        bitmap: Bitmap,
        imageAware: ImageAware,
        loadedFrom: LoadedFrom
    ) {
        val drawable = toDrawable(bitmap)
        // Memory-cache hits are shown at once, with no fade.
        if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE) {
            val view = imageAware.wrappedView
            if (view is ImageView) {
                // The fade starts from the view's current drawable, or from transparent when it has none.
                val transition = FadeToFrontDrawable(view.drawable ?: ColorDrawable(Color.TRANSPARENT), drawable)
                imageAware.setImageDrawable(transition)
                transition.startTransition(1, 300)
            } else {
                imageAware.setImageDrawable(drawable)
            }
        } else {
            imageAware.setImageDrawable(drawable)
        }
    }

    /**
     * The default wraps the bitmap in a BitmapDrawable built without Resources.
     */
    protected open fun toDrawable(bitmap: Bitmap): Drawable {
        return BitmapDrawable(bitmap)
    }
}
