package com.welmevik.app

import com.welmevik.app.ui.mvp.MVPView

/**
 * Progress methods.
 */
interface ProgressMVPView : MVPView {
    /**
     * Show progress view
     */
    fun showProgress()

    /**
     * Show content view
     */
    fun showContent()

    /**
     * Show message and hide the others
     * @param message
     */
    fun showMessage(message: CharSequence)

    /**
     * Show message and hide the others
     * @param message
     */
    fun showMessage(message: Int)

    /**
     * page is a child index, such as ProgressFragment's PROGRESS, MESSAGE or CONTENT.
     */
    fun showPage(page: Int)
}
