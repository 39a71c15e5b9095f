/*
 * Draws a bitmap center-cropped into its bounds, with a corner radius of half the width, so square
 * bounds give a circle. The bitmap is painted through a clamped shader. onBoundsChange rebuilds
 * the shader's local matrix, the draw rect and the radius, which draw then uses. Bounds must be
 * set before drawing, or the rect stays empty.
 */
package com.welmevik.app.ui.media

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class AvatarDrawable(private val bitmap: Bitmap, resources: Resources) : Drawable() {

    private val rect = RectF()
    private var cornerRadius: Float = 0.toFloat()

    private val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP,
        Shader.TileMode.CLAMP)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = bitmapShader
    }
    private val matrix = Matrix()

    override fun onBoundsChange(bounds: Rect) {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()

        val boundsF = rect
        boundsF.set(0f, 0f, boundsWidth.toFloat(), boundsHeight.toFloat())

        val scale: Float
        val dx: Float
        val dy: Float

        // Center-crop the bitmap into the bounds
        if (bitmapWidth * boundsHeight > bitmapHeight * boundsWidth) {
            scale = boundsHeight / bitmapHeight.toFloat()
            dx = (boundsWidth - bitmapWidth * scale) * 0.5f
            dy = 0f
        } else {
            scale = boundsWidth / bitmapWidth.toFloat()
            dx = 0f
            dy = (boundsHeight - bitmapHeight * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)

        // The radius follows the width only, so non-square bounds give a pill shape rather than a
        // circle.
        cornerRadius = boundsWidth / 2f
        bitmapShader.setLocalMatrix(matrix)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {}

    /**
     * The rounded corners leave transparent pixels, so the drawable is never opaque.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
