package com.lannetia.ui.widget

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shrinks a TextView's text size, between minTextSize and the size set on the view, until its
 * text (or its hint while the text is empty) fits: in no more lines than the view's maxLines, and,
 * unless the view's height wraps its content, within the view's height. Sizes are in pixels.
 */
internal class TextSizeFitter(private val view: TextView) {
    var maxTextSize: Float = view.textSize
    var minTextSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, view.resources.displayMetrics)

    private val paint = TextPaint()
    private var isAdjusting = false
    private var isFitRequested = true

    /**
     * The view's size was set from outside: it is the new largest size.
     */
    fun onTextSizeSet() {
        if (!isAdjusting) {
            maxTextSize = view.textSize
            request()
        }
    }

    /**
     * Fits now when the view has been laid out, else at its next layout.
     */
    fun request() {
        if (view.width > 0) fit() else isFitRequested = true
    }

    fun fitIfRequested() {
        if (isFitRequested) fit()
    }

    fun fit() {
        isFitRequested = false
        val width = view.width - view.compoundPaddingLeft - view.compoundPaddingRight
        if (width <= 0) {
            isFitRequested = true
            return
        }
        val text: CharSequence = view.text?.takeIf { it.isNotEmpty() } ?: view.hint ?: ""
        val size = if (text.isEmpty() || fits(text, maxTextSize, width)) {
            maxTextSize
        } else {
            var fitting = minTextSize
            var tooBig = maxTextSize
            // Halve the gap until it is under half a pixel.
            while (tooBig - fitting > 0.5f) {
                val middle = (fitting + tooBig) / 2
                if (fits(text, middle, width)) fitting = middle else tooBig = middle
            }
            fitting
        }
        if (size != view.textSize) {
            isAdjusting = true
            try {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            } finally {
                isAdjusting = false
            }
        }
    }

    private fun fits(text: CharSequence, size: Float, width: Int): Boolean {
        paint.set(view.paint)
        paint.textSize = size
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
            .setIncludePad(view.includeFontPadding)
            .build()
        val maxLines = view.maxLines
        if (maxLines > 0 && layout.lineCount > maxLines) return false
        val wrapsHeight = view.layoutParams?.height == ViewGroup.LayoutParams.WRAP_CONTENT
        val height = view.height - view.compoundPaddingTop - view.compoundPaddingBottom
        return wrapsHeight || height <= 0 || layout.height <= height
    }
}
