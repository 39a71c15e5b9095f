/*
 * Declares the two ways a presenter can announce an update.
 */
package com.welmevik.app.ui.main

import com.welmevik.app.ui.mvp.MVPView

interface UpdateAvailableMVPView : MVPView {
    fun showUpdateAvailableNotify()
    fun showUpdateAvailableDialog(isCancellable: Boolean)
}
