/*
 * Runs an OAuth 2.0 sign-in for a social connection and saves the result as an external contact.
 * onAuthorizationStart gets the subclass's service, opens OAuthActivity through requestToken and
 * turns the returned redirect parameters into an ExtendedToken, which the subclass uses to fetch
 * user info. The contact is then checked against the database, sent to the server and replaced
 * locally, with a progress indicator shown from token arrival to completion. onActivityResult must
 * be forwarded here for the token promise to resolve.
 */
package com.welmevik.app.ui.socials

import android.content.Intent
import com.ixdetec.network.requests.AddExternalContactRequest
import com.welmevik.R
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.app.ui.socials.oauth.OAuthActivity
import com.welmevik.utils.thenEnv
import com.welmevik.utils.thenEnvFlatten
import com.zentemex.ixdetec.proto2.PBAddExternalContactResponse
import com.eltebex.promise.Promise
import org.scribe.model.Token
import org.scribe.oauth.OAuthService

abstract class OAuth20Authorization(model: AnyAppModel, contact: SocialConnection) :
    AuthorizationPresenter(model, contact) {

    /**
     * Keeps every parsed redirect parameter so subclasses can read fields beyond the access token
     * through getExtra.
     */
    class ExtendedToken(
        token: String?, secret: String?,
        rawResponse: String?, private val extras: Map<String, String?>
    ) : Token(token, secret, rawResponse) {

        fun getExtra(extra: String): String? = extras[extra]
    }

    // Parses the OAuth redirect parameters returned by OAuthActivity
    private val requestToken = SimpleActivityResult(15476) { intent: Intent? ->
        val query = intent!!.getStringExtra("verifier")!!
        val map = OAuthUtils.parseParameters(query)
        // The !! throws when the redirect carries no access_token.
        val token = map["access_token"]!!

        // The secret is empty and the unparsed query is kept as the raw response.
        ExtendedToken(token, "", query, map)
    }

    protected abstract fun createService(contact: SocialConnection): OAuthService

    protected abstract val callbackURL: String

    protected abstract fun requestUserInfo(service: OAuthService, token: ExtendedToken,
                                           contact: SocialConnection): Promise<SocialConnection>

    override fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        val service = createService(contact)
        val authorizationUrl = service.getAuthorizationUrl(null)

        val tokenPromise = requestToken(authorizationUrl, contact)
        tokenPromise.thenView(viewState) {
            result
            it.showProgress(TAG_SAVE_PROGRESS, R.string.android_please_wait)
        }

        val contactPromise = tokenPromise.thenFlatten { requestUserInfo(service, result, contact) }
            .thenEnv(model) { env ->
                val newContact = result
                val newContactAddress = newContact.contact!!

                // A stored contact (non-negative id) may only be re-authorized with the same
                // address; a null id becomes -1, so new contacts skip this check.
                if ((contact.id ?: -1) >= 0 && contact.contact != newContactAddress)
                    throw ContactDoesNotMatchException()

                // Rejects an address and type this user already has a token for.
                if (env.database.managers.socialConnections.hasContactAndToken(newContactAddress,
                        newContact.type, env.userId)) {
                    throw ContactAlreadyExistsException()
                }

                newContact
            }

        val addContactPromise = contactPromise.thenEnvFlatten(model) { env ->
            val newContact = result
            env.server.request(AddExternalContactRequest(newContact.type,
                newContact.contact!!, newContact.accessToken2), PBAddExternalContactResponse::class.java)
        }.thenEnv(model) { env ->
            result
            // The server response is discarded; contactPromise has already resolved because this
            // chain runs after it.
            val connection = contactPromise.result
            // Overwrites the record passed in with the newly authorized connection.
            env.managers.socialConnections.replaceContact(connection.vo, contact.vo)
            connection
        }

        addContactPromise.thenView(viewState) {
            it.hideProgress(TAG_SAVE_PROGRESS)
            it.onAuthorizationDone(this)
        }

        return addContactPromise
    }

    protected open fun requestToken(url: String, contact: SocialConnection?): Promise<ExtendedToken> {
        return viewState.promiseFlatten {
            val intent = OAuthActivity.create(it.viewContext.activity, url, callbackURL)

            requestToken.start(it.viewContext, intent)
        }
    }

    /**
     * Delegates so the result of the activity started in requestToken reaches its handler, which
     * decides the returned Boolean.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return requestToken.onActivityResult(requestCode, resultCode, data)
    }
}
