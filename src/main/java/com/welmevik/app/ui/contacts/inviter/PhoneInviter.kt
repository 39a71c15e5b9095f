/*
 * Invites a contact by text message. It shows progress while the model supplies the invite text,
 * then opens an SMS app addressed to the contact with that text filled in. The returned promise
 * fails with CancellationException even when the SMS step succeeds, so callers never receive
 * success.
 */
package com.welmevik.app.ui.contacts.inviter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.app.ui.mvp.thenViewFlatten
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException
import kotlin.Unit

class PhoneInviter : BaseInviter() {

    private val smsResult = SimpleActivityResult<Unit>(0x147f) {}

    override fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        viewState.post { it.showInviteProgress() }
        return requestInviteText(model, to).thenViewFlatten(viewState) { view: InviteMVPView ->
            view.dismissInviteProgress()

            val text = result.message.text
            // ACTION_SENDTO with an smsto: URI targets apps that handle SMS to this number.
            val uri = Uri.parse("smsto:${to.contact}")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            // With empty text, no sms_body extra is added and the SMS app opens with a blank
            // message.
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra("sms_body", text)
            }
            smsResult.start(view.viewContext, intent)
        }.then { result; throw CancellationException() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return smsResult.onActivityResult(requestCode, resultCode, data)
    }
}
