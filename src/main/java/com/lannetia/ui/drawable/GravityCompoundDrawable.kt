/*
 * Wraps a drawable and shifts it at draw time: right by paddingLeft, and vertically by an offset
 * taken from the canvas height, toward the top or bottom according to gravity.
 */
package com.lannetia.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.Gravity

class GravityCompoundDrawable(
    private val drawable: Drawable,
    private val paddingTop: Int = 0,
    private val paddingLeft: Int = 0,
    private val gravity: Int = Gravity.TOP
) :
    Drawable() {

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth + paddingLeft

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun setAlpha(alpha: Int) = drawable.setAlpha(alpha)

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) = drawable.setColorFilter(colorFilter)

    override fun draw(canvas: Canvas) {
        val y = when (gravity) {
            // Example: canvas height 100, drawable height 20 and paddingTop 4 give y = -50 + 10 +
            // 4 = -36. Any gravity other than exactly TOP or BOTTOM, combined flags included,
            // leaves y at 0.
            Gravity.TOP -> (-canvas.height / 2.0f + drawable.intrinsicHeight / 2.0f + paddingTop)
            Gravity.BOTTOM -> (canvas.height / 2.0f - drawable.intrinsicHeight / 2.0f - paddingTop)
            else -> 0.0f
        }
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), y)
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Bounds cover only the child's intrinsic size, excluding paddingLeft.
     */
    init {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        this.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
}
