/*
 * Sends an invite through a chain of promises: it fetches the sender's connection, then the invite
 * text for that connection, then passes the subject and text to the subclass's post. The result is
 * checked on the UI executor. If it fails with an HttpResponseException of status 401, the user is
 * asked for invite permission again, and the post is repeated once with the connection that
 * request returns. Other exceptions propagate unchanged.
 */
package com.welmevik.app.ui.contacts.inviter

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.common.HttpResponseException
import com.eltebex.promise.Promise

abstract class RetryOn401Inviter : BaseInviter() {
    override fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        val source = requestSource(model, to)
        // source is kept as its own variable because its result is read again when posting and
        // when retrying.
        val inviteText = source.thenFlatten { requestInviteText(model, to, result) }
        return inviteText.thenFlatten {
            val inviteMessage = result.message
            val subject = inviteMessage.subject
            val message = inviteMessage.text
            post(source.result, to, subject, message)
        }.thenFlatten(Executors.UI) {
            try {
                Promise.succeeded(result)
            } catch (e: HttpResponseException) {
                // Any status other than 401 is rethrown, so the returned promise fails with that
                // exception.
                if (e.statusCode != 401)
                    throw e

                // Unauthorized: ask the user for permission again, then repeat the post
                val inviteMessage = inviteText.result.message
                loginAndRetry(viewState, source.result, to, inviteMessage.subject, inviteMessage.text)
            }
        }
    }

    private fun loginAndRetry(
        viewState: ViewState<InviteMVPView>,
        from: SocialConnection,
        to: InviteContact,
        subject: String?,
        message: String
    ): Promise<Unit> {
        return viewState
            .promiseFlatten { it.requestInvitePermission(from) }
            .thenFlatten { post(result, to, subject, message) }
    }

    protected abstract fun post(
        from: SocialConnection,
        to: InviteContact,
        subject: String?,
        message: String
    ): Promise<Unit>
}
