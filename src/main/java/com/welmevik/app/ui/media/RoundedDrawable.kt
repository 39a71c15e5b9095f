/*
 * Draws a bitmap center-cropped into the drawable's bounds, with rounded corners. The bitmap is
 * wrapped in a clamping shader on an anti-aliased paint. onBoundsChange recomputes the shader's
 * scale-and-translate matrix and the target rect, and draw fills that rect as a rounded rectangle,
 * so drawing depends on bounds having been set.
 */
package com.welmevik.app.ui.media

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

class RoundedDrawable(
    private var bitmap: Bitmap,
    private val cornerRadius: Float
) : Drawable() {

    private val rect = RectF()
    private val bitmapShader: BitmapShader
        = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    private val paint: Paint = Paint()
    private val matrix = Matrix()

    init {
        paint.isAntiAlias = true
        paint.shader = bitmapShader
    }

    override fun onBoundsChange(bounds: Rect) {
        val bitmapW = bitmap.width
        val bitmapH = bitmap.height
        val drawableW = bounds.width()
        val drawableH = bounds.height()
        val dx: Float
        val dy: Float
        val scale: Float
        // Compares aspect ratios by cross-multiplying. For 100x200 bounds and a 100x100 bitmap,
        // 200*100 > 100*100, so the bitmap scales by 2.0 to fit the height and dx = (100-200)*.5 =
        // -50 crops the sides.
        if (drawableH * bitmapW > drawableW * bitmapH) {
            scale = drawableH.toFloat() / bitmapH.toFloat()
            dx = ((drawableW.toFloat() - bitmapW.toFloat() * scale) * .5f)
            dy = 0f
        } else {
            scale = drawableW.toFloat() / bitmapW.toFloat()
            dx = 0f
            dy = ((drawableH.toFloat() - bitmapH.toFloat() * scale) * .5f)
        }
        rect[0f, 0f, drawableW.toFloat()] = drawableH.toFloat()
        matrix.setScale(scale, scale)
        // Offsets are snapped to whole pixels by adding .5 and truncating; for example, 12.4
        // becomes 12 and 12.6 becomes 13.
        matrix.postTranslate(((dx + .5f).toInt()).toFloat(), ((dy + .5f).toInt()).toFloat())
        bitmapShader.setLocalMatrix(matrix)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

}
