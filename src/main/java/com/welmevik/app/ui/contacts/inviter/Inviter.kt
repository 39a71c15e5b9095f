/*
 * Contract for one invite channel: invite sends to a single contact and returns a Promise<Unit>.
 * onActivityResult receives activity results, and in PhoneInviter its Boolean comes from
 * smsResult.
 */
package com.welmevik.app.ui.contacts.inviter

import android.content.Intent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.ViewState
import com.eltebex.promise.Promise
import kotlin.Unit

interface Inviter {

    fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit>
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun cancel()
}
