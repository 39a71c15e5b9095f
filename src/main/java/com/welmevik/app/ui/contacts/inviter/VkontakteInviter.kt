/*
 * Sends an invite message to a contact through the VK API. It shows progress on the view, looks up
 * the contact's social connection and requests the invite text. If the connection's scope lacks
 * "messages", it asks the view for that permission before calling messages.send with the
 * connection's token. A 401 reply leads to one more permission request and one retry. Progress is
 * dismissed through thenView on the returned promise.
 */
package com.welmevik.app.ui.contacts.inviter

import android.content.Intent
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.common.HttpResponseException
import com.zentemex.ixdetec.proto2.PBGetInviteTextResponse
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await

class VkontakteInviter : BaseInviter() {
    override fun invite(
        to: InviteContact,
        viewState: ViewState<InviteMVPView>,
        model: AnyAppModel
    ): Promise<Unit> {
        viewState.post { it.showInviteProgress() }

        val promise = Promise.async {
            // Each step resumes on Executors.UI and is then checked by checkCancelled.
            var source = requestSource(model, to).awaitOrCancel()
            // The text request starts before any permission prompt, so both can be pending
            // together; it is awaited only once the text is needed.
            val invitePromise = requestInviteText(model, to, source)

            // Sending messages requires the "messages" scope
            if (source.vo.scope?.contains("messages") != true) {
                source = viewState.promiseFlatten<SocialConnection> {
                    it.requestInvitePermission(source)
                }.awaitOrCancel()
            }

            val text = invitePromise.awaitOrCancel().message.text

            try {
                post(to, text, source.accessToken2).awaitOrCancel()
            } catch (e: HttpResponseException) {
                // Only a 401 is retried here; any other status rethrows and rejects the returned
                // promise.
                if (e.statusCode != 401) {
                    throw e
                }

                // Token rejected: ask for the permission again and retry once
                source = viewState.promiseFlatten<SocialConnection> {
                    it.requestInvitePermission(source)
                }.awaitOrCancel()

                // A failure on this retry, even another 401, is not caught and rejects the
                // promise.
                post(to, text, source.accessToken2).awaitOrCancel()
            }
        }

        promise.thenView(viewState) { it.dismissInviteProgress() }
        return promise
    }

    private suspend fun <T> Promise<out T>.awaitOrCancel() = await(Executors.UI).apply { checkCancelled() }

    private fun post(to: InviteContact, message: String, token: String): Promise<Unit> {
        // The text goes into the GET query string, with the API version fixed at 5.24.
        val url = OAuthUtils.host("api.vk.com")
            .withPath("method", "messages.send")
            .withParam("user_id", to.contact)
            .withParam("message", message)
            .withParam("v", "5.24")
            .withParam("access_token", token)
        // Reading the result rethrows a failed request
        return HTTP.get(url.toString()).then { it.result }
    }

    /**
     * Always returns false, so no activity result is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }
}
