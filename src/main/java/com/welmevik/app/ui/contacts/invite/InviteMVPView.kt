/*
 * Lists the view calls that the invite screen's presenter uses. They cover asking for permission
 * on a social connection, which resolves as a Promise, showing and dismissing progress, reporting
 * completion and choosing among contacts.
 */
package com.welmevik.app.ui.contacts.invite

import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.ModelContextMVPView
import com.eltebex.promise.Completed
import com.eltebex.promise.Promise

interface InviteMVPView : MVPView, ModelContextMVPView {
    fun requestInvitePermission(contact: SocialConnection): Promise<SocialConnection>
    fun onInviteComplete(complete: Completed<*>)
    fun showInviteProgress()
    fun dismissInviteProgress()
    fun showContactSelectionDialog(contacts: List<InviteContact>)
}
