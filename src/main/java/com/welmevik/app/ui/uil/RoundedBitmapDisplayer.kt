/*
 * Displays a loaded bitmap as a centered or rounded drawable. When the bitmap came from the
 * network or disk and the target is an ImageView, it fades in over the view's current drawable; in
 * all other cases it is set at once.
 */
package com.welmevik.app.ui.uil

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.welmevik.app.ui.media.RoundedDrawable
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

class RoundedBitmapDisplayer(private val radius: Float) : BitmapDisplayer {

  override fun display(bitmap: Bitmap, imageAware: ImageAware, loadedFrom: LoadedFrom) {
    if (loadedFrom === LoadedFrom.NETWORK || loadedFrom === LoadedFrom.DISC_CACHE) {
      val view = imageAware.wrappedView
      if (view is ImageView) {
        val existing = view.drawable
        val drawable = FadeToFrontDrawable(existing, toDrawable(bitmap))
        imageAware.setImageDrawable(drawable)
        drawable.startTransition(1, 300)
      } else {
        imageAware.setImageDrawable(toDrawable(bitmap))
      }
    } else {
      imageAware.setImageDrawable(toDrawable(bitmap))
    }
  }

  /**
   * A radius below 1 picks CenteredDrawable; a radius of 1 or more picks RoundedDrawable with that
   * radius.
   */
  private fun toDrawable(bitmap: Bitmap): Drawable =
    if (radius < 1.0f) CenteredDrawable(bitmap) else RoundedDrawable(bitmap, radius)
}
