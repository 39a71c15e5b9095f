package com.welmevik.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator
import com.welmevik.R

/**
 * Fragment with states (progress, message, or content)
 */
abstract class ProgressFragment : ModelFragment(), ProgressMVPView {

    /**
     * This is null until onCreateView runs, so showPage does nothing before then.
     */
    private var animator: ViewAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val animator = inflater.inflate(R.layout.progress, container,
                false) as ViewAnimator
        // The initially displayed child appears without an animation.
        animator.setAnimateFirstView(false)
        // The content view is appended last, so CONTENT (2) relies on it being the third child.
        animator.addView(onCreateContentView(inflater, animator, savedInstanceState))
        this.animator = animator
        return animator
    }

    /**
     * Initialize content view

     * @param inflater Layout inflater
     * *
     * @param container Content container
     * *
     * @param savedInstanceState Saved state
     * *
     * @return Content view to be added
     */
    protected abstract fun onCreateContentView(inflater: LayoutInflater,
                                               container: ViewGroup, savedInstanceState: Bundle?): View

    /**
     * Sets the displayed view

     * @param page The view position
     */
    override fun showPage(page: Int) {
        // Ignored while detached from an activity.
        if (activity == null) {
            return
        }
        animator?.let { animator ->
            if (animator.displayedChild != page) {
                animator.displayedChild = page
            }
        }
    }

    /**
     * Show progress view
     */
    override fun showProgress() {
        showPage(PROGRESS)
    }

    /**
     * Show content view
     */
    override fun showContent() {
        showPage(CONTENT)
    }

    /**
     * Show a message in the message view

     * @param message Any CharSequence
     */
    override fun showMessage(message: CharSequence) {
        showPage(MESSAGE)
        (view?.findViewById<View>(R.id.message) as? TextView)?.setText(message)
    }

    /**
     * Show a message in the message view

     * @param message Resource integer
     */
    override fun showMessage(message: Int) {
        showPage(MESSAGE)
        (view?.findViewById<View>(R.id.message) as? TextView)?.setText(message)
    }

    companion object {

        /**
         * These must match the child order in the animator.
         */
        const val PROGRESS = 0
        const val MESSAGE = 1
        const val CONTENT = 2
    }
}
