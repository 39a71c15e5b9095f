/*
 * Feeds a loaded bitmap into the FadeToNewDrawable that the ImageView already holds. Network and
 * disk loads fade in over 300 ms; other loads are swapped in without a fade.
 */
package com.welmevik.app.ui.uil

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.welmevik.app.ui.media.RoundedDrawable
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

class ThumbnailBitmapDisplayer(private val radius: Float) : BitmapDisplayer {

  override fun display(bitmap: Bitmap, imageAware: ImageAware, loadedFrom: LoadedFrom) {
    // A null view ends display, while any other view that is not an ImageView makes the cast
    // throw.
    val imageView = imageAware.wrappedView as ImageView? ?: return
    val drawable = toDrawable(bitmap)
    // The view must already hold a FadeToNewDrawable, or this cast throws.
    val fadeDrawable = imageView.drawable as FadeToNewDrawable
    if (loadedFrom === LoadedFrom.NETWORK || loadedFrom === LoadedFrom.DISC_CACHE) {
      fadeDrawable.startTransition(drawable, 300)
    } else {
      fadeDrawable.reset(drawable)
    }
  }

  private fun toDrawable(bitmap: Bitmap): Drawable =
    if (radius < 1.0f) CenteredDrawable(bitmap) else RoundedDrawable(bitmap, radius)
}
