package com.welmevik.app.ui.auth

/**
 * Adds exit and navigation callbacks for the registration flow.
 */
interface RegAuthMVPView : BaseAuthMVPView {

    fun exit()

    fun launchNavigationActivity()

    /**
     * Called when the PIN is submitted for sign-in, as the progress dialog shows.
     */
    fun onAuthRequested()
}
