/*
 * Adds one callback, onUserDeleted, to the user profile view contract.
 */
package com.welmevik.app.ui.profile

interface DeletableUserProfileMVPView : UserProfileMVPView {

    fun onUserDeleted()
}
