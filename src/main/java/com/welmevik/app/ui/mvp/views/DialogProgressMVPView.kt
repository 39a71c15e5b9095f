/*
 * Declares view calls that show and hide progress indicators, each identified by a string tag.
 */
package com.welmevik.app.ui.mvp.views

import androidx.annotation.StringRes

import com.welmevik.app.ui.mvp.MVPView

interface DialogProgressMVPView : MVPView {
    fun showProgress(tag: String, @StringRes text: Int)

    fun hideProgress(tag: String)
}
