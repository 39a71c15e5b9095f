/*
 * View contract that adds a callback for a confirmed contact.
 */
package com.welmevik.app.ui.auth

interface AddConfirmedContactMVPView : BaseAuthMVPView {

    fun onContactAdded(contact: String)
}
