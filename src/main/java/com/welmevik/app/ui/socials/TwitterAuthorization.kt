/*
 * Twitter version of OAuthAuthorization. It gives the base class a Scribe service whose endpoints
 * pass through OAuthUtils.address. It fetches the signed-in account's screen name and display
 * name, and names the callback URL and the query parameter that carry the verifier. getVerifierUrl
 * changes the authorization page so that Twitter asks for a fresh login, filled in with the
 * contact's handle when one is known.
 */
package com.welmevik.app.ui.socials

import android.net.Uri

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.eltebex.promise.Promise

import org.scribe.builder.api.TwitterApi
import org.scribe.model.OAuthConfig
import org.scribe.model.SignatureType
import org.scribe.model.Token
import org.scribe.oauth.OAuthService

class TwitterAuthorization(model: AnyAppModel, contact: SocialConnection) :
	OAuthAuthorization(model, contact) {

	companion object {
		private const val API_KEY = "YOUR_TWITTER_API_KEY"
		private const val API_SECRET = "YOUR_TWITTER_API_SECRET"

		/**
		 * Twitter's redirect to this address carries CALLBACK_PARAM, and the base class reads the
		 * verifier from that parameter.
		 */
		private const val CALLBACK_URL = "ixdetec://oauth"
		private const val CALLBACK_PARAM = "oauth_verifier"

		/**
		 * Builds a new service on every call, with the signature sent in the Authorization header.
		 */
		@JvmStatic
		fun service(): OAuthService = object : TwitterApi() {
			// Twitter's OAuth addresses, or the same on the server that OAuthUtils' setting names
			override fun getRequestTokenEndpoint() = OAuthUtils.address(super.getRequestTokenEndpoint())
			override fun getAccessTokenEndpoint() = OAuthUtils.address(super.getAccessTokenEndpoint())
			override fun getAuthorizationUrl(requestToken: Token) = OAuthUtils.address(super.getAuthorizationUrl(requestToken))
		}
			.createService(OAuthConfig(API_KEY, API_SECRET, CALLBACK_URL, SignatureType.Header, null, null))
	}

	override fun createService(): OAuthService = service()

	override fun requestUserInfo(service: OAuthService, token: Token): Promise<Pair<String, String?>> {
		// Signed GET of account/verify_credentials with entities and status left out, so only
		// profile fields are needed.
		val url = OAuthUtils.host("api.twitter.com")
			.withPath("1.1", "account", "verify_credentials.json")
			.withParam("include_entities", false)
			.withParam("skip_status", true)

		return OAuthUtils.request(service, token, url).then {
			// getString throws when screen_name is missing, but a missing name gives null.
			it.result.let { it.getString("screen_name") to it.optString("name", null) }
		}
	}

	override val callbackURL get() = CALLBACK_URL

	override val callbackParam get() = CALLBACK_PARAM

	override fun getVerifierUrl(contact: SocialConnection, url: String): String {
		// force_login is always added; screen_name is added only for a non-null contact that is
		// not blank, so "  " adds nothing.
		val uriBuilder = Uri.parse(url).buildUpon().appendQueryParameter("force_login", "1")
		val screen_name = contact.contact
		if (screen_name?.isNotBlank() == true)
			uriBuilder.appendQueryParameter("screen_name", screen_name)
		return uriBuilder.build().toString()
	}
}
