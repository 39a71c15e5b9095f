/*
 * Runs the invite for one person. inviteUser either starts the invite directly, asks the view to
 * offer a choice, or reports a cancellation, and the selection dialog calls back through
 * ResultListener. The inviter field holds the running Inviter, so cancel and activity results
 * reach it and a second invite cannot start until the first completes.
 */
package com.welmevik.app.ui.contacts.invite

import android.content.Intent
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.contacts.inviter.Inviter
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.socials.AuthorizationUtils
import com.welmevik.utils.thenEnv
import com.eltebex.promise.Completed
import com.eltebex.promise.Failed
import java.util.concurrent.CancellationException

class InvitePresenter(private val model: AnyAppModel) : DebugPresenter<InviteMVPView>(), InviteSelectorDialog.ResultListener {
    private var inviter: Inviter? = null

    fun inviteUser(user: InviteUser) {
        val contacts: List<InviteContact> = user.inviteContactList
        // With zero contacts the view gets a cancellation result. With one contact the invite
        // starts at once. With more, the user must choose one.
        when (contacts.size) {
            0 -> onContactSelectionCancelled()
            1 -> invite(contacts[0])
            else -> viewState.post { it.showContactSelectionDialog(contacts) }
        }
    }

    fun cancel() {
        inviter?.cancel()
    }

    private fun invite(contact: InviteContact) {
        // A request made while another invite is still running is dropped.
        if (inviter != null) return

        val inv = AuthorizationUtils.createInviter(contact.type)
        inviter = inv
        inv!!.invite(contact, viewState, model)
                .thenEnv(model) {
                    // rethrows the invite failure, if any
                    result
                    // Because result rethrows first, the contact is marked only after a successful
                    // invite.
                    it.managers.externalContacts.markAsInvited(contact)
                }
                .then(Executors.UI) {
                    // The field is cleared after both success and failure, so the next invite can
                    // start.
                    inviter = null
                    onInviteComplete(this)
                }
    }

    private fun onInviteComplete(result: Completed<*>) {
        viewState.post { it.onInviteComplete(result) }
    }

    override fun onContactSelected(vo: ExternalContactVo) {
        invite(InviteContact(vo))
    }

    override fun onContactSelectionCancelled() {
        viewState.post { it.onInviteComplete(Failed(CancellationException())) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no invite is running, which leaves the result to other handlers.
        return inviter?.onActivityResult(requestCode, resultCode, data) ?: false
    }
}
