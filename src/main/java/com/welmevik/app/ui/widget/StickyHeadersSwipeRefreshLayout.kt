/*
 * A swipe-to-refresh layout that decides whether its content can still scroll up by asking the
 * list wrapped inside its StickyListHeadersListView child instead of the default target.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.AbsListView
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class StickyHeadersSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    /**
     * Resolved on the first scroll check and fixed from then on; the cast throws if no such child
     * exists at that point.
     */
    private val targetDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ((0..childCount - 1).asSequence().map { getChildAt(it) }
                .find { it is StickyListHeadersListView } as StickyListHeadersListView).wrappedList
    }

    override fun canChildScrollUp(): Boolean {
        val view = getTarget()
        if (Build.VERSION.SDK_INT < 14) {
            // Before API 14 a list counts as scrolled when its first visible item is past position
            // 0 or the first child's top sits above the top padding.
            if (view is AbsListView) {
                val absListView = view as AbsListView?
                return absListView!!.childCount > 0 && (absListView.firstVisiblePosition > 0 || absListView.getChildAt(0)
                        .top < absListView.paddingTop)
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view!!.scrollY > 0
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1)
        }
    }

    private fun getTarget() = targetDelegate.value
}
