/*
 * Google+ inviter that never sends anything: invite hands back an already-failed promise, so no
 * view update or request takes place.
 */
package com.welmevik.app.ui.contacts.inviter

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.ViewState
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException
import kotlin.Unit

class GPlusInviter : BaseInviter() {

    override fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        // Fails with CancellationException, the same exception PhoneInviter ends its promise with.
        return Promise.failed(CancellationException())
    }
}
