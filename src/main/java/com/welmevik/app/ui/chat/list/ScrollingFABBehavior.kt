/*
 * Moves a floating action button in step with an AppBarLayout in the same CoordinatorLayout. The
 * button slides down as the app bar scrolls away and slides back as it returns.
 */
package com.welmevik.app.ui.chat.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.welmevik.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ScrollingFABBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {

    private val toolbarHeight: Int = context.resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)

    /**
     * Only an AppBarLayout dependency makes the coordinator call onDependentViewChanged.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, fab: FloatingActionButton, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, fab: FloatingActionButton, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabBottomMargin = lp.bottomMargin
            val distanceToScroll = fab.height + fabBottomMargin
            // The app bar's y goes negative as it scrolls up. With fab height 56, bottom margin 16
            // and toolbar height 56, y = -28 gives ratio -0.5 and translationY = 36. At y = -56
            // the shift is 72, the button's height plus its margin.
            val ratio = dependency.y/toolbarHeight
            fab.translationY = -distanceToScroll * ratio
        }
        // Returning true tells the coordinator that the button's position changed.
        return true
    }

}
