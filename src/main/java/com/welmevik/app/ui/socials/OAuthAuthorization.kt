/*
 * Drives an OAuth sign-in for a social connection as a chain of promises. For services that are
 * not OAuth 2.0, it first fetches a request token on the HTTP executor. It then opens
 * OAuthActivity to get a verifier, exchanges that for an access token, and asks the subclass for
 * the user's email and display name. Once the email is checked against the stored contact and
 * existing links, the token is registered with the server, the stored connection is replaced and
 * the view is notified. Subclasses supply the service, callback parameter, callback URL and
 * user-info lookup.
 */
package com.welmevik.app.ui.socials

import android.content.Intent
import android.text.TextUtils
import com.ixdetec.network.requests.AddExternalContactRequest
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.app.ui.socials.oauth.OAuthActivity
import com.welmevik.utils.thenEnv
import com.zentemex.ixdetec.proto2.PBAddExternalContactResponse
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException
import org.scribe.model.Token
import org.scribe.model.Verifier
import org.scribe.oauth.OAuthService

abstract class OAuthAuthorization(model: AnyAppModel, contact: SocialConnection) :
        AuthorizationPresenter(model, contact) {

    protected abstract val callbackParam: String
    protected abstract val callbackURL: String

    override fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        val service = createService()
        // OAuth 2.0 services have no request token step
        val requestToken = if (service.version == "2.0") {
            Promise.succeeded(null)
        } else {
            postShowProgress()
            Promise.call(Executors.HTTP_HIGH) {
                service.requestToken
            }
        }
        val verifier = requestToken.thenFlatten(Executors.UI) {
            // Hides the progress shown during the request-token call before the browser step
            // starts.
            postHideProgress()
            val authUrl = service.getAuthorizationUrl(result)
            requestVerifier(contact, authUrl)
        }
        // Progress is shown again while the access-token exchange and later steps run.
        verifier.then(Executors.UI) {
            postShowProgress()
        }
        val accessToken = verifier.then(Executors.HTTP_HIGH) {
            // For 2.0 services requestToken.result is null here, because the first step succeeded
            // with null.
            service.getAccessToken(requestToken.result, result)
        }
        val info = accessToken.thenFlatten {
            requestUserInfo(service, result)
        }.thenEnv(model) { me ->
            val (email) = result

            // A null id counts as -1, a new contact. An id of 0 or more means an existing contact,
            // so its email must not change on re-authorization.
            if ((contact.id ?: -1) >= 0 && contact.contact != email) {
                throw ContactDoesNotMatchException()
            }

            if (me.database.managers.socialConnections
                            .hasContactAndToken(email, contact.type, me.userId)) {
                throw ContactAlreadyExistsException()
            }

            result
        }

        // Registration with the server runs only after the user-info checks have passed.
        val addExternalContact = info.thenEnv(model) { me ->
            val token = accessToken.result
            me.server.request(AddExternalContactRequest(
                    contact.type, token.token, token.secret), PBAddExternalContactResponse::class.java)
        }

        // Waits for both the server registration and the user info, so the connection is saved
        // only after the server accepted the token.
        val connection = Promise.whenAll(addExternalContact, info).thenEnv(model) { me ->
            val token = accessToken.result
            val (email, displayName) = info.result

            val builder = SocialConnection.builder()
            builder.setUserId(contact.userId)
            builder.setId(contact.id)
            builder.setType(contact.type)
            builder.setContact(email)
            builder.setDisplayName(displayName)
            builder.setAccessToken1(token.token)
            builder.setAccessToken2(token.secret)
            builder.setStatus(1)
            val newSocialContact = builder.build()

            // Swaps the previous record for the new one, so the existing id and user id are kept.
            me.managers.socialConnections.replaceContact(newSocialContact.vo, contact.vo)

            newSocialContact
        }

        connection.thenView(viewState) { v ->
            v.hideProgress(TAG_SAVE_PROGRESS)
            v.onAuthorizationDone(this)
        }

        return connection
    }

    /**
     * Subclasses may rewrite the authorization URL before it is opened. By default it is used
     * unchanged.
     */
    protected open fun getVerifierUrl(contact: SocialConnection, url: String) = url

    protected abstract fun requestUserInfo(service: OAuthService,
                                           token: Token): Promise<Pair<String, String?>>

    /**
     * Reads the callback URI returned by OAuthActivity. A missing or empty callback parameter is
     * treated as the user backing out and rejects the chain with CancellationException.
     */
    private val requestVerifier = SimpleActivityResult(5267) { data ->
        val uri = data!!.getStringExtra("verifier")!!
        val verifierString = OAuthUtils.parseParameters(uri).get(callbackParam)
        if (TextUtils.isEmpty(verifierString)) {
            throw CancellationException()
        }
        Verifier(verifierString)
    }

    private fun requestVerifier(contact: SocialConnection,
                                auth: String) =
            viewState.promiseFlatten {
                val intent = OAuthActivity.create(it.viewContext.activity,
                        getVerifierUrl(contact, auth), callbackURL)
                requestVerifier.start(it.viewContext, intent)
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            requestVerifier.onActivityResult(requestCode, resultCode, data)

    protected abstract fun createService(): OAuthService
}
