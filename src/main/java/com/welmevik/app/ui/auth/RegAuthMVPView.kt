package com.welmevik.app.ui.auth

/**
 * Adds exit and navigation callbacks for the registration flow.
 */
interface RegAuthMVPView : BaseAuthMVPView {

    fun exit()

    fun launchNavigationActivity()

    /**
     * Redeclares onAuthRequested from BaseAuthMVPView for implementers.
     */
    override fun onAuthRequested()
}
