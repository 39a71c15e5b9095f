/*
 * Draws an up icon centred in its bounds, with a badge drawable layered on top, centred and then
 * shifted by fixed x and y offsets. onBoundsChange lays out both children, and setText lays out
 * the badge again only when the new text changes its intrinsic size. The badge's redraw and
 * scheduling callbacks are forwarded through this drawable to whoever hosts it. Alpha and colour
 * filter go to both children.
 */
package com.lannetia.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class UpBadgeDrawable(
  private val xOffset: Int,
  private val yOffset: Int,
  private val upIcon: Drawable,
  private val badgeDrawable: TextDrawable
): Drawable(), Drawable.Callback {
  override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    unscheduleSelf(what)
  }

  override fun invalidateDrawable(who: Drawable) {
    invalidateSelf()
  }

  override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    scheduleSelf(what, `when`)
  }

  init {
    // Registering as the badge's callback is what makes the three forwarding overrides above
    // receive its requests.
    badgeDrawable.callback = this
  }

  override fun onBoundsChange(newBounds: Rect) {
    super.onBoundsChange(newBounds)
    upIcon.apply {
      // Centring uses only the width and height of newBounds, not its left and top. For example,
      // width 48 with a 24-wide icon gives left 12.
      val left = (newBounds.width() - intrinsicWidth) / 2
      val top = (newBounds.height() - intrinsicHeight) / 2
      setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight)
    }
    computeBadgeBounds(newBounds)
  }

  private fun computeBadgeBounds(newBounds: Rect) {
    badgeDrawable.apply {
      val left = (newBounds.width() - intrinsicWidth) / 2 + xOffset
      val top = (newBounds.height() - intrinsicHeight) / 2 + yOffset
      setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight)
    }
  }

  fun getText(): String = badgeDrawable.text

  fun setText(value: String) {
    // Sizes are sampled before the text changes, so the badge bounds are recomputed only when the
    // new text resizes it.
    val oldWidth = badgeDrawable.intrinsicWidth
    val oldHeight = badgeDrawable.intrinsicHeight
    badgeDrawable.text = value
    if(oldWidth != badgeDrawable.intrinsicWidth || oldHeight != badgeDrawable.intrinsicHeight) {
      computeBadgeBounds(bounds)
    }
  }

  override fun draw(canvas: Canvas) {
    upIcon.draw(canvas)
    badgeDrawable.draw(canvas)
  }

  override fun setAlpha(alpha: Int) {
    upIcon.alpha = alpha
    badgeDrawable.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    upIcon.colorFilter = colorFilter
    badgeDrawable.colorFilter = colorFilter
  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int {
    return PixelFormat.TRANSLUCENT
  }
}
