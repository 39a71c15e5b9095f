/*
 * Draws a filled rounded rectangle in the window-background colour and, on top of it, an optional
 * child drawable, both sized to this drawable's bounds. The child is given this object as its
 * callback, so its invalidate and scheduling requests pass on to whatever hosts this drawable.
 * Alpha reaches both layers, while colour filters are ignored.
 */
package com.welmevik.app.ui.media

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.welmevik.R

class DefaultAvatarDrawable(resources: Resources) : Drawable(), Drawable.Callback {

    /**
     * Assigning a new child registers this as its callback and copies the current bounds, so a
     * child set after layout draws at the right size at once. Reassigning the same instance does
     * nothing.
     */
    var drawable: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                value?.callback = this
                value?.bounds = bounds
            }
        }

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.window_background2)
        style = Paint.Style.FILL
    }

    private val rect = RectF()
    private var cornerRadius = 0f

    override fun onBoundsChange(bounds: Rect) {
        val w = bounds.width()
        val h = bounds.height()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        // The radius is half the width, so 96x96 bounds give a radius of 48 and the background is
        // drawn as a circle.
        cornerRadius = w / 2f
        drawable?.setBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint)
        drawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        bgPaint.alpha = alpha
        drawable?.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // no-op
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
