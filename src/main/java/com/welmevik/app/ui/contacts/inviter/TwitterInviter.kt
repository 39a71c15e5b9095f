/*
 * Posts the invite as a Twitter direct message through an OAuth client. The message is signed with
 * the connection's two access tokens and addressed to the contact's screen name. If this post
 * fails with a 401 HttpResponseException, the base class asks for permission again and retries.
 */
package com.welmevik.app.ui.contacts.inviter

import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.ui.socials.TwitterAuthorization
import com.eltebex.promise.Promise
import com.eltebex.url.URL
import org.scribe.model.Token

class TwitterInviter : RetryOn401Inviter() {
    override fun post(from: SocialConnection, to: InviteContact, subject: String?, message: String): Promise<Unit> {
        val url = OAuthUtils.host("api.twitter.com").withPath("1.1", "direct_messages", "new.json")
        val params = URL.empty()
            .withParam("text", message)
            .withParam("screen_name", to.contact)

        return OAuthUtils.postViaOAuthClient(TwitterAuthorization.service(), Token(from.accessToken1, from.accessToken2), url, params).then {
            result
            // The response is discarded, and only whether the post completed matters to callers.
            Unit
        }
    }
}
