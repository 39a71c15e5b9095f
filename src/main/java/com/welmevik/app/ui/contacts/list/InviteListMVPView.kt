/*
 * Contract through which the view receives external contacts, plus the available invite sources
 * and the currently selected source.
 */
package com.welmevik.app.ui.contacts.list

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.mvp.MVPView

interface InviteListMVPView : MVPView {

    fun updateExternalContacts(contacts: List<ExternalContactVo>)

    fun updateInviteSourceModelUi(invites: List<SocialConnection>, selected: SocialConnection)
}
