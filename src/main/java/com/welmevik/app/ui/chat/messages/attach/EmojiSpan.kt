/*
 * Keeps the ImageSpan width but overrides the line metrics with fixed, density-scaled values,
 * giving lines that contain the span a fixed height.
 */
package com.welmevik.app.ui.chat.messages.attach

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class EmojiSpan(
    d: Drawable,
    verticalAlignment: Int,
    private val density: Float
) : ImageSpan(d, verticalAlignment) {

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // When fm is null, a throwaway object lets super run, and the overrides below are then
        // discarded.
        val fontMetrics = fm ?: Paint.FontMetricsInt()
        val size = super.getSize(paint, text, start, end, fontMetrics)

        // Adjust vertical position for better emoji display
        val verticalOffset = (8 * density).toInt()
        val textOffset = (10 * density).toInt()

        // For example, at density 2, verticalOffset is 16 and textOffset is 20. That sets top and
        // ascent to -36 and bottom and descent to 4.
        fontMetrics.apply {
            top = -textOffset - verticalOffset
            bottom = textOffset - verticalOffset
            ascent = top
            leading = 0
            descent = bottom
        }

        return size
    }
}
