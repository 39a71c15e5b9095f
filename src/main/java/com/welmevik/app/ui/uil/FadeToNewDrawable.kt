/*
 * Cross-fades from one child drawable to another by drawing the old one at full alpha and the new
 * one over it with rising alpha. startTransition sets the target and marks the fade as started.
 * reset swaps in a drawable with no fade. draw advances a three-state machine on each frame and
 * calls invalidateSelf until the fade ends. Both children use this object as their callback and
 * share its bounds, and when the fade ends the new drawable becomes the old one.
 */
package com.welmevik.app.ui.uil

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.welmevik.app.utils.MathUtils

class FadeToNewDrawable : Drawable(), Drawable.Callback {
  private var fromDrawable: Drawable? = null
  private var toDrawable: Drawable? = null
  private var commonAlpha = 255
  /**
   * Fade progress from 0 to 1; at draw time it is multiplied by commonAlpha to get the alpha of
   * the incoming drawable.
   */
  private var alpha = 0f
  private var duration = 0
  private var startTime: Long = 0
  /**
   * Holds one of the three companion constants.
   */
  private var animationState = 0

  @Suppress("DEPRECATION")
  override fun setColorFilter(cf: ColorFilter?) {
    fromDrawable?.colorFilter = cf
    toDrawable?.colorFilter = cf
  }

  private fun setFromDrawable(drawable: Drawable?) {
    // The replaced child is detached first so it no longer forwards invalidations here. The new
    // child is given the current bounds because onBoundsChange only reaches children that are
    // already held.
    fromDrawable?.callback = null
    fromDrawable = drawable
    if (drawable != null) {
      drawable.callback = this
      drawable.bounds = bounds
    }
  }

  private fun setToDrawable(drawable: Drawable?) {
    toDrawable?.callback = null
    toDrawable = drawable
    if (drawable != null) {
      drawable.callback = this
      drawable.bounds = bounds
    }
  }

  override fun setAlpha(alpha: Int) {
    // Only stored here; draw pushes it into the children on every frame.
    commonAlpha = alpha
  }

  override fun getOpacity(): Int {
    val fromDrawable = this.fromDrawable
    val toDrawable = this.toDrawable
    return when {
      fromDrawable == null -> PixelFormat.TRANSPARENT
      toDrawable != null -> resolveOpacity(fromDrawable.opacity, toDrawable.opacity)
      else -> fromDrawable.opacity
    }
  }

  /**
   * Prefers the incoming drawable's size and returns -1 when neither child is set.
   */
  override fun getIntrinsicHeight(): Int =
    (toDrawable ?: fromDrawable)?.intrinsicHeight ?: -1

  override fun getIntrinsicWidth(): Int =
    (toDrawable ?: fromDrawable)?.intrinsicWidth ?: -1

  override fun onBoundsChange(bounds: Rect) {
    fromDrawable?.bounds = bounds
    toDrawable?.bounds = bounds
  }

  override fun invalidateDrawable(who: Drawable) = invalidateSelf()

  override fun scheduleDrawable(who: Drawable, what: Runnable, whenTime: Long) =
    scheduleSelf(what, whenTime)

  override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

  fun startTransition(toDrawable: Drawable, duration: Int) {
    // Passing the drawable that is already fading in leaves a running fade untouched rather than
    // restarting it.
    if (this.toDrawable === toDrawable) return  // do nothing if same recource set
    setToDrawable(toDrawable)
    this.duration = duration
    animationState = ANIMATION_STARTED
    invalidateSelf()
  }

  fun reset(fromDrawable: Drawable) {
    setToDrawable(null)
    // Skips the swap and the redraw when the same drawable is already shown at rest.
    if (this.fromDrawable !== fromDrawable || animationState != ANIMATION_FINISHED || alpha > 0) {
      setFromDrawable(fromDrawable)
      animationState = ANIMATION_FINISHED
      alpha = 0f
      invalidateSelf()
    }
  }

  override fun draw(canvas: Canvas) {
    when (animationState) {
      ANIMATION_STARTED -> {
        // The clock starts on the first frame drawn, not when startTransition is called.
        animationState = ANIMATION_RUNNING
        startTime = SystemClock.elapsedRealtime()
        alpha = 0f
      }
      ANIMATION_RUNNING -> {
        val now = SystemClock.elapsedRealtime()
        val current = (now - startTime).toFloat()
        // Example: with a duration of 300 and 150 ms elapsed, alpha is 0.5.
        alpha = MathUtils.clamp(current / duration, 0f, 1f)
        // Once the duration has passed, the new drawable takes the old one's place and from then
        // on draws alone at full alpha.
        if (current > duration) {  // animation finished
          animationState = ANIMATION_FINISHED
          val newFrom = toDrawable
          setToDrawable(null)
          setFromDrawable(newFrom)
          alpha = 0f
        }
      }
    }

    val oldAlpha = commonAlpha
    val from = fromDrawable
    val to = toDrawable
    // With commonAlpha 255 and alpha 0.5 this is 127, the alpha given to `to`. The old drawable
    // stops being drawn once this value reaches 255.
    val fromAlpha = (alpha * oldAlpha).toInt()
    if (fromAlpha < 255 && from != null) {  // draw older image at background
      from.alpha = oldAlpha
      from.draw(canvas)
    }
    if (fromAlpha > 0 && to != null) { // draw newer image at foreground
      to.alpha = fromAlpha
      to.draw(canvas)
      to.alpha = oldAlpha
    }
    if (animationState != ANIMATION_FINISHED) {
      invalidateSelf() // continue animation
    }
  }

  companion object {
    private const val ANIMATION_FINISHED = 0 // do nothing
    private const val ANIMATION_STARTED = 1 // init animation
    private const val ANIMATION_RUNNING = 2 // animation runs
  }
}
