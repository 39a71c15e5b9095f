/*
 * Extends the basic user view with a call that delivers two contact lists.
 */
package com.welmevik.app.ui.profile

import com.welmevik.app.ui.profile.user.Contact

interface UserProfileMVPView : BasicUserMVPView
{
    fun updateContacts(contacts: List<Contact>, localContacts: List<Contact>)
}
