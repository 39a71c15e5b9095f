package com.lannetia.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A sheet of actions that opens from a floating button: expandFab hides the button (animatedView)
 * and slides the sheet in from the bottom; a touch outside the sheet's children, or collapse,
 * slides it out and shows the button again. The sheet starts collapsed.
 */
open class BottomSheetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The button that opens the sheet; hidden while the sheet is shown.
     */
    var animatedView: View? = null

    var isExpanded = false
        private set

    init {
        visibility = View.INVISIBLE
    }

    fun expandFab() {
        if (isExpanded) return
        isExpanded = true
        animatedView?.visibility = View.INVISIBLE
        visibility = View.VISIBLE
        forEachChild { child ->
            child.animate().cancel()
            child.translationY = (height - child.top).toFloat()
            child.animate().translationY(0f).setDuration(ANIMATION_MILLIS).start()
        }
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        var pending = childCount
        if (pending == 0) {
            collapseImmediately()
            return
        }
        forEachChild { child ->
            child.animate().cancel()
            child.animate().translationY((height - child.top).toFloat()).setDuration(ANIMATION_MILLIS)
                .withEndAction {
                    pending--
                    if (pending == 0 && !isExpanded) collapseImmediately()
                }
                .start()
        }
    }

    /**
     * Hides the sheet at once, without animation, and shows the button.
     */
    fun collapseImmediately() {
        isExpanded = false
        forEachChild { child ->
            child.animate().cancel()
            child.translationY = 0f
        }
        visibility = View.INVISIBLE
        animatedView?.visibility = View.VISIBLE
    }

    /**
     * Touches that no child takes land here: outside the sheet, so it collapses.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && isExpanded) {
            collapse()
        }
        return isExpanded || super.onTouchEvent(event)
    }

    private inline fun forEachChild(body: (View) -> Unit) {
        for (i in 0 until childCount) body(getChildAt(i))
    }

    private companion object {
        const val ANIMATION_MILLIS = 200L
    }
}
