/*
 * Sends an invite by email. It shows progress, fetches the invite source, and then either hands
 * off to a GMailActualInviter or opens a system chooser with a mailto intent filled with the
 * invite text. The chooser path never resolves successfully: it either rethrows a failure or ends
 * as cancelled. Activity results go first to the chooser's result holder, then to the Gmail
 * inviter, then to the base class.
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

class EmailInviter: BaseInviter() {

    private val emailResult = SimpleActivityResult(0x210F, EmailResultHandler)
    /**
     * Holds the most recent Gmail inviter so that cancel and onActivityResult can reach it. It
     * stays null until the Gmail path has run once.
     */
    private var gmailInviter: GMailActualInviter? = null

    override fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        viewState.post { it.showInviteProgress() }
        return requestSource(model, to).thenFlatten {
            // A source result of type 5 goes through the Gmail inviter. Every other type goes
            // through the chooser intent.
            if (result.type == 5) inviteWithGmail(to, viewState, model) else inviteWithIntent(to, viewState, model)
        }
    }

    private fun inviteWithIntent(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        return requestInviteText(model, to).thenViewFlatten(viewState) { view ->
            view.dismissInviteProgress()
            val message = result.message
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                // The contact string becomes the mailto recipient, so the chooser offers apps that
                // handle the SENDTO mailto scheme.
                data = Uri.fromParts("mailto", to.contact, null)
                message.apply {
                    // Text and subject are added only when non-empty, and TextUtils.isEmpty also
                    // treats null as empty.
                    if (!TextUtils.isEmpty(text)) {
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                    if (!TextUtils.isEmpty(subject)) {
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                    }
                }
            }

            emailResult.start(view.viewContext, Intent.createChooser(emailIntent, "Send email..."))
        }.then {
            // rethrows a chooser failure, otherwise always ends as cancelled
            result
            throw CancellationException()
        }
    }

    private fun inviteWithGmail(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        val inviter = GMailActualInviter()
        // Each Gmail invite replaces the earlier inviter, so only the newest one receives cancel
        // and activity results.
        this.gmailInviter = inviter
        return inviter.invite(to, viewState, model)
    }

    override fun cancel() {
        super.cancel()
        gmailInviter?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The checks short-circuit in order, so the first handler that claims the request code
        // stops the rest.
        return emailResult.onActivityResult(requestCode, resultCode, data) ||
                gmailInviter?.onActivityResult(requestCode, resultCode, data) == true ||
                super.onActivityResult(requestCode, resultCode, data)
    }
}
