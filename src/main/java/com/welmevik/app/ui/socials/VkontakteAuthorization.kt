/*
 * Signs a user in to VK through the OAuth 2.0 implicit flow and turns the result into a stored
 * social connection. The companion's service factory builds an OAuthService from the fixed client
 * id, callback page and a chosen scope. VkontakteApi turns that config into the authorize URL.
 * After the base class obtains a token, requestUserInfo reads the user id carried with it, calls
 * users.get for the name, and builds a fresh SocialConnection that keeps the identity fields of
 * the contact passed in.
 */
package com.welmevik.app.ui.socials

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.utils.UserNameFormatter
import com.eltebex.promise.Promise
import com.eltebex.url.URL
import org.json.JSONObject
import org.scribe.builder.api.DefaultApi20
import org.scribe.model.OAuthConfig
import org.scribe.model.SignatureType
import org.scribe.oauth.OAuthService

abstract class VkontakteAuthorization(
    model: AnyAppModel,
    contact: SocialConnection
) : OAuth20Authorization(model, contact) {
    protected override fun requestUserInfo(
        service: OAuthService,
        token: ExtendedToken,
        contact: SocialConnection
    ): Promise<SocialConnection> {
        // Retrieve the contact id from the VK response.
        val contactId = token.getExtra("user_id")
        // The user id comes from the token's extras, not from the users.get reply, so without it
        // the method fails at once and makes no network call.
        if (TextUtils.isEmpty(contactId)) {
            return Promise.failed(RuntimeException("Can not get User ID from this: " + token.rawResponse))
        }

        // User info request.
        val userInfoRequest: URL = OAuthUtils.host("api.vk.com")
            .withPath("method", "users.get")
            .withParam("fields", "screen_name")

        // Request information about the user sending as the token parameter.
        return OAuthUtils.request(service, token, userInfoRequest)
            .then(AsyncTask.THREAD_POOL_EXECUTOR) {
                // Only the first element of the response array is read, and a missing or empty
                // array makes this line throw.
                val user = result.getJSONArray("response").getJSONObject(0)
                val builder = SocialConnection.builder()
                // Id, owner and type are copied from the existing contact so the built connection
                // replaces that record rather than describing a new one.
                builder.setUserId(contact.userId)
                builder.setId(contact.id)
                builder.setType(contact.type)
                builder.setContact(contactId)
                builder.setDisplayName(
                    parseDisplayName(
                        model.context,
                        user
                    )
                )
                builder.setAccessToken1("")
                // The VK access token is kept in the second token slot, the one the SSO invite
                // flow also overwrites.
                builder.setAccessToken2(token.token)
                builder.setStatus(1)
                builder.setScope(SCOPE)
                builder.build()
            }
    }

    protected override fun createService(contact: SocialConnection): OAuthService {
        // The contact is ignored: the login service always asks VK to revoke the earlier grant and
        // uses the default scope.
        return service(true)
    }

    protected override val callbackURL: String
        protected get() = CALLBACK_URL

    companion object {
        private const val CALLBACK_URL = "https://oauth.vk.com/blank.html"
        const val API_KEY = 0 // VK application id
        const val API_VERSION = "5.24"
        const val SCOPE = "friends,offline"
        const val SCOPE_FOR_SHARE = "messages,friends,offline"

        @JvmStatic
        fun service(revoke: Boolean, scope: String = SCOPE): OAuthService {
            val newConfig = OAuthConfig(
                API_KEY.toString(), null,
                CALLBACK_URL,
                SignatureType.Header,
                scope, null
            )

            return VkontakteApi(revoke).createService(newConfig)
        }

        private fun parseDisplayName(context: Context, result: JSONObject): String {
            // A null fallback instead of an empty string lets the formatter tell an absent name
            // part from a blank one.
            val first_name = result.optString("first_name", null)
            val last_name = result.optString("last_name", null)
            return UserNameFormatter(
                context
            ).format(first_name, last_name, null)
        }
    }

    private class VkontakteApi(private val revoke: Boolean) : DefaultApi20() {
        override fun getAuthorizationUrl(config: OAuthConfig): String {
            var url = OAuthUtils.host("oauth.vk.com")
                .withPath("authorize")
                .withParam("client_id", config.getApiKey())
                .withParam("redirect_uri", config.callback)
                .withParam("v", API_VERSION)
                .withParam("display", "mobile")
                .withParam("response_type", "token")
            // The revoke flag is sent only when true, so the default service forces the user to
            // confirm access again.
            if (revoke) {
                url = url.withParam("revoke", 1)
            }
            // Scope is added only when the config carries one.
            if (config.hasScope()) {
                url = url.withParam("scope", config.scope)
            }
            return url.toString()
        }

        override fun getAccessTokenEndpoint(): String {
            return "https://api.vkontakte.ru/oauth/access_token"
        }
    }
}
