/*
 * Draws a bitmap scaled to cover its bounds with the aspect ratio kept, centred so the overflow on
 * one axis is cropped equally on both sides. The matrix is built only when bounds change, so draw
 * uses it as is; before any bounds it is identity.
 */
package com.welmevik.app.ui.uil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class CenteredDrawable(private val bitmap: Bitmap) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val matrix = Matrix()

    override fun onBoundsChange(bounds: Rect) {
        val bWidth = bitmap.width
        val bHeight = bitmap.height
        val dWidth = bounds.width()
        val dHeight = bounds.height()

        var scale: Float
        var tx: Float = 0f
        var ty: Float = 0f
        // Cross-multiplying compares aspect ratios without division. Example: bitmap 200x100 in
        // bounds 100x100 gives 20000 > 10000, so scale = 100/100 = 1 and tx = (100 - 200) * 0.5 =
        // -50, cropping 50 pixels each side.
        if (bWidth * dHeight > dWidth * bHeight) {
            scale = dHeight.toFloat() / bHeight.toFloat()
            tx = (dWidth - bWidth * scale) * 0.5f
        } else {
            // A bitmap as tall as or taller than the bounds is scaled to their width and shifted
            // vertically instead.
            scale = dWidth.toFloat() / bWidth.toFloat()
            ty = (dHeight - bHeight * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        matrix.postTranslate(tx, ty)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Opaque only when the bitmap has no alpha and the paint is fully opaque.
        return if (!bitmap.hasAlpha() && paint.alpha >= 255) {
            PixelFormat.OPAQUE
        } else {
            PixelFormat.TRANSLUCENT
        }
    }
}
