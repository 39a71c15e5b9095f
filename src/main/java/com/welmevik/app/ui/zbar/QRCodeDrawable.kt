/*
 * Encodes a string as a QR code and draws it as a Drawable. The code is encoded once, at
 * construction. On draw, the code is rasterized into an alpha-only bitmap sized to the current
 * bounds, and that bitmap is cached until the bounds change. The bitmap is painted with a white
 * paint whose SRC_IN filter tints the opaque modules with fillColor. Calling setColorFilter
 * replaces that tint.
 */
package com.welmevik.app.ui.zbar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import com.welmevik.app.ui.media.provider.QRProvider
import com.google.zxing.qrcode.encoder.ByteMatrix

class QRCodeDrawable @JvmOverloads constructor(
    contents: String,
    fillColor: Int = Color.BLACK
) : Drawable() {
    private val paint: Paint
    private val input: ByteMatrix
    /**
     * Null until the first draw, then always matches the bounds used at the last draw.
     */
    private var bitmap: Bitmap? = null

    init {
        paint = Paint()
        paint.color = Color.WHITE
        // An ALPHA_8 bitmap carries only coverage, so the paint supplies the color, and SRC_IN
        // keeps fillColor only where modules are opaque.
        paint.colorFilter = PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_IN)
        input = QRProvider.encodeQR(contents)
    }

    override fun draw(canvas: Canvas) {
        updateCachedBitmap()
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, paint) }
    }

    private fun updateCachedBitmap() {
        val width = bounds.width()
        val height = bounds.height()
        val curr = bitmap
        if (curr == null) {
            createCachedBitmap(height, width)
        } else {
            if (curr.width != width || curr.height != height) {
                // The old pixels are freed at once rather than left for garbage collection when
                // the size changes.
                curr.recycle()
                createCachedBitmap(height, width)
            }
        }
    }

    private fun createCachedBitmap(height: Int, width: Int) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
            QRProvider.drawToCanvas(Canvas(this), Paint(), input, width, height)
        }
    }



    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.paint.colorFilter = colorFilter
    }

    /**
     * Pixels outside the modules stay transparent.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
