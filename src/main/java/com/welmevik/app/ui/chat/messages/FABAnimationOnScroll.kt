/*
 * Shows or hides a scroll-to-end button as a list scrolls, based on how many items lie below the
 * visible range. onScroll compares that count with a threshold. Only when the wanted state flips
 * does it start a fade-and-slide animation in showFab or hideFab. needShowFab keeps the last
 * decision, so repeated scroll callbacks don't restart the animation.
 */
package com.welmevik.app.ui.chat.messages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.FrameLayout

class FABAnimationOnScroll(private val scrollToEndButton: View) : AbsListView.OnScrollListener {

    /**
     * Starts false, so the first onScroll animates only if the button should appear.
     */
    private var needShowFab = false

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Example: firstVisibleItem 10, visibleItemCount 8 and totalItemCount 21 give 20 < 21, so
        // show; with 20 items it is 20 < 20, so hide.
        val shouldShow = firstVisibleItem + visibleItemCount + NUMBER_OF_MESSAGES_WITHOUT_FAB < totalItemCount
        if (needShowFab != shouldShow) {
            needShowFab = shouldShow
            if (needShowFab) {
                showFab()
            } else {
                hideFab()
            }
        }
    }

    private fun hideFab() {
        // The cast requires the button's parent to be a FrameLayout; other parents throw here.
        val layoutParams = scrollToEndButton.layoutParams as FrameLayout.LayoutParams
        val bottomMargin = layoutParams.bottomMargin
        // Slides down by its height plus bottom margin, ending fully below its resting place, and
        // only then becomes GONE.
        scrollToEndButton.animate()
            .setDuration(ANIMATION_DURATION)
            .alpha(0f)
            .translationY(scrollToEndButton.height.toFloat() + bottomMargin)
            .setInterpolator(LinearInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    scrollToEndButton.visibility = View.GONE
                }
            })
            .start()
    }

    private fun showFab() {
        scrollToEndButton.animate()
            .setDuration(ANIMATION_DURATION)
            .alpha(1f)
            .translationY(0f)
            .setInterpolator(LinearInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible at the start, because hideFab left it GONE and a GONE view
                    // would not show the fade-in.
                    scrollToEndButton.visibility = View.VISIBLE
                }
            })
            .start()
    }

    companion object {

        const val ANIMATION_DURATION = 150L
        const val NUMBER_OF_MESSAGES_WITHOUT_FAB = 2

    }

}
