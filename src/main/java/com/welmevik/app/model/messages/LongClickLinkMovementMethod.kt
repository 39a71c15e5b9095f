package com.welmevik.app.model.messages

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * Like LinkMovementMethod, but a link held for the long-press timeout gets onLongClick (when it is
 * a LongClickableSpan) instead of a click when the finger is lifted. The text view's own long
 * click (the message menu) still runs as usual. One instance serves every text view; it is used
 * on the main thread only.
 */
class LongClickLinkMovementMethod private constructor() : LinkMovementMethod() {

    private var pressedSpan: ClickableSpan? = null
    private var pressedWidget: TextView? = null
    private var isLongPressed = false

    private val longPress = Runnable {
        val span = pressedSpan
        val widget = pressedWidget
        if (span != null && widget != null) {
            isLongPressed = true
            (span as? LongClickableSpan)?.onLongClick(widget)
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                reset()
                val span = findSpan(widget, buffer, event)
                if (span != null) {
                    pressedSpan = span
                    pressedWidget = widget
                    Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span))
                    widget.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
                    return true
                }
                Selection.removeSelection(buffer)
            }
            MotionEvent.ACTION_MOVE -> {
                val pressed = pressedSpan
                // Leaving the link while holding it gives up the press.
                if (pressed != null) {
                    if (findSpan(widget, buffer, event) !== pressed) {
                        reset()
                        Selection.removeSelection(buffer)
                    }
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                val pressed = pressedSpan
                val wasLongPressed = isLongPressed
                reset()
                Selection.removeSelection(buffer)
                if (pressed != null) {
                    if (!wasLongPressed && findSpan(widget, buffer, event) === pressed) {
                        pressed.onClick(widget)
                    }
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (pressedSpan != null) {
                    reset()
                    Selection.removeSelection(buffer)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun reset() {
        pressedWidget?.removeCallbacks(longPress)
        pressedWidget = null
        pressedSpan = null
        isLongPressed = false
    }

    /**
     * The link under the touch point, or null.
     */
    private fun findSpan(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val layout = widget.layout ?: return null
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        // A touch beside the end of a line is not on its last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null
        }
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    companion object {
        private var instance: LongClickLinkMovementMethod? = null

        @JvmStatic
        fun getInstance(): LongClickLinkMovementMethod =
            instance ?: LongClickLinkMovementMethod().also { instance = it }
    }
}
