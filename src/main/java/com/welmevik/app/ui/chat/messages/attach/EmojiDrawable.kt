/*
 * Draws the info.rect region of a shared bitmap, scaled into a size-by-size square centered in the
 * drawable's bounds. Alpha and color filter requests are ignored.
 */
package com.welmevik.app.ui.chat.messages.attach

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class EmojiDrawable(
    info: DrawableInfo,
    private val bmp: Bitmap,
    private val size: Int
) : Drawable() {

    private val rect: Rect = info.rect
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val centerBounds = Rect()

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bmp, rect, centerBounds, paint)
    }

    /**
     * For example, bounds (0,0,100,60) with size 40 give (30,10,70,50). An odd size of 41 has
     * halfSize 20, so the square is 40 wide.
     */
    override fun onBoundsChange(bounds: Rect) {
        centerBounds.apply {
            val centerX = bounds.centerX()
            val centerY = bounds.centerY()
            val halfSize = size / 2

            left = centerX - halfSize
            right = centerX + halfSize
            top = centerY - halfSize
            bottom = centerY + halfSize
        }
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    @Suppress("UNUSED_PARAMETER")
    override fun setAlpha(alpha: Int) = Unit

    @Suppress("UNUSED_PARAMETER")
    override fun setColorFilter(cf: ColorFilter?) = Unit
}
