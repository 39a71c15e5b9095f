/*
 * Draws text centered on a filled rounded rectangle whose corner radius is half its shorter side,
 * which gives a circle or a pill. Setting text measures it and updates the intrinsic size.
 * onBoundsChange places the text and the shape, so callers must set bounds for a new size to show.
 */
package com.lannetia.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import kotlin.math.max
import kotlin.math.min

class TextDrawable(
    size: Float,
    circleColor: Int,
    textColor: Int,
    val diameter: Float = -1f,
    isBoldText: Boolean = true
) : Drawable() {

    private val textPaint: Paint
    private val ovalPaint: Paint
    private val textBound = Rect()
    /**
     * Example with diameter -1 and text bounds 30x12: height = max(24, previous) and width =
     * max(30+12, 24) = 42. Height never shrinks across text changes, and width is never less than
     * height.
     */
    var text = ""
        set(value) {
            field = value
            textPaint.getTextBounds(value, 0, value.length, textBound)
            val height = textBound.height()
            badgeHeight = max(if (diameter == -1f) height * 2 else diameter.toInt(), badgeHeight)
            badgeWidth = max(textBound.width() + height, badgeHeight)
            invalidateSelf()
        }

    private val ovalRect = RectF()
    private var badgeWidth = 0
    private var badgeHeight = 0
    private var xTextPos = 0f
    private var yTextPos = 0f
    private var round = 0f

    /**
     * The field always takes the value, but a redraw is requested only when the paint color
     * actually changes.
     */
    var circleColor = circleColor
        set(value) {
            field = value
            if (ovalPaint.color != value) {
                ovalPaint.color = value
                invalidateSelf()
            }
        }

    var textColor = textColor
        set(value) {
            field = value
            if (textPaint.color != value) {
                textPaint.color = value
                invalidateSelf()
            }
        }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        // With CENTER text alignment, x is the horizontal middle nudged 1px left. Ascent is
        // negative, so subtracting ascent and descent centers the glyphs vertically around y.
        xTextPos = bounds.left + (w / 2f - 1)
        yTextPos = bounds.top + (h - textPaint.ascent() - textPaint.descent()) / 2f
        round = min(w, h) / 2f
        ovalRect.set(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(ovalRect, round, round, ovalPaint)
        canvas.drawText(text, xTextPos, yTextPos, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        ovalPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        ovalPaint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth() = badgeWidth

    override fun getIntrinsicHeight() = badgeHeight

    init {
        // CENTER alignment makes drawText treat xTextPos as the text's midpoint.
        textPaint = TextPaint().apply {
            color = textColor
            textSize = size
            isAntiAlias = true
            isFakeBoldText = isBoldText
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        ovalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = circleColor
            style = Paint.Style.FILL
        }
    }
}
