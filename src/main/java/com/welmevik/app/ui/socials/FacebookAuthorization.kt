/*
 * Links a Facebook account to a social connection and unlinks it again. Authorization is a chain
 * of promises. The SDK login screen opens, and its result comes back through onActivityResult into
 * the shared callback manager. The profile is then fetched, checked against the stored contact and
 * the local database, registered with the server and written back as a replacement connection.
 * Deauthorization removes the connection through the base presenter while SDK cookies are cleared
 * in parallel, then logs out of the SDK.
 */
package com.welmevik.app.ui.socials

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import com.ixdetec.network.requests.AddExternalContactRequest
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.utils.thenEnv
import com.welmevik.utils.thenEnvFlatten
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.internal.Utility
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.zentemex.ixdetec.proto2.PBAddExternalContactResponse
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise
import com.eltebex.promise.Succeeded
import java.util.concurrent.CancellationException
import org.json.JSONException
import org.json.JSONObject

class FacebookAuthorization(
    model: AnyAppModel,
    contact: SocialConnection
): AuthorizationPresenter(model, contact) {

    /**
     * Every activity result must be passed in through onActivityResult, or the login callback
     * registered in startLoginActivity never fires and the login promise stays pending.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Holds the completion for the login in progress. Each SDK callback completes it and sets it
     * to null, so a repeated callback finds nothing to complete.
     */
    private var loginTask: Completion<LoginResult>? = null

    override fun onAuthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        useDomainSetting()

        val authPromise = loginAndRequestMe()

        val facebookProfilePromise = authPromise.thenEnv(model) { env ->
            val profile = result.first
            when {
                (contact.id ?: -1) >= 0 && contact.contact != profile.id -> {
                    throw ContactDoesNotMatchException()
                }
                // Rejects the profile when the database already reports it with a token for this
                // user.
                env.database.managers.socialConnections.hasContactAndToken(
                    profile.id, 3, env.userId) -> {
                    throw ContactAlreadyExistsException()
                }
                else ->
                    result
            }
        }


        val updateContactPromise = facebookProfilePromise.thenEnvFlatten(model) { env ->
            val profile = result.first
            val token = result.second
            // Registers the Facebook id and the login token string with the server before anything
            // is stored locally.
            env.server.request(AddExternalContactRequest(3, profile.id, token.token),
                PBAddExternalContactResponse::class.java)
        }

        val contactPromise = updateContactPromise.thenEnv(model) { env ->
            result
            // The profile and token are read from the earlier promise, because this stage's own
            // result is the server response.
            val profileInfo = facebookProfilePromise.result
            val profile = profileInfo.first
            val token = profileInfo.second
            // Keeps the old connection's id, type and user id, takes the contact and display name
            // from the profile, and stores the profile id and token string as the two access
            // tokens.
            val builder = SocialConnection.builder()
            builder.setId(contact.id)
            builder.setContact(profile.id)
            builder.setType(contact.type)
            builder.setDisplayName(profile.name)
            builder.setUserId(contact.userId)
            builder.setAccessToken1(profile.id)
            builder.setAccessToken2(token.token)
            builder.setStatus(1)
            val newContact = builder.build()
            env.managers.socialConnections.replaceContact(newContact.vo, contact.vo)
            newContact
        }

        contactPromise.thenView(viewState) { view ->
            view.hideProgress(FacebookAuthorization::class.java.name)
            view.onAuthorizationDone(this)
        }
        return contactPromise
    }

    private fun loginAndRequestMe(): Promise<Pair<Profile, AccessToken>> {

        val authPromise = startLoginActivity()

        // Progress is shown only once login has returned a result. onAuthorizationStart hides it
        // after the connection is saved.
        authPromise.thenView(viewState) { view ->
            view.showProgress(FacebookAuthorization::class.java.name
                , R.string.android_please_wait)
        }

        // The profile request runs on the UI executor, and its profile is paired with the access
        // token from the login result.
        return authPromise
            .thenFlatten(Executors.UI) { requestMe(result.accessToken) }
            .then { result to authPromise.result.accessToken }
    }

    private fun startLoginActivity(): Promise<LoginResult> {
        val task = Promise.create<LoginResult>()
        loginTask = task
        // The callback is registered before the login screen is launched, so the result delivered
        // through onActivityResult has a listener.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    loginTask?.setError(CancellationException())
                    loginTask = null
                }

                override fun onError(error: FacebookException) {
                    loginTask?.setError(error)
                    loginTask = null
                }

                override fun onSuccess(result: LoginResult) {
                    loginTask?.setResult(result)
                    loginTask = null
                }
            })

        // Launching from the fragment when there is one sends the result back to that fragment's
        // onActivityResult rather than the activity's.
        viewState.post {
            val permissions = listOf("public_profile", "user_friends")
            val viewContext = it.viewContext
            if (viewContext is FragmentViewContext)
                LoginManager.getInstance()
                    .logInWithReadPermissions(viewContext.fragment, permissions)
            else
                LoginManager.getInstance()
                    .logInWithReadPermissions(viewContext.activity, permissions)
        }

        return task.promise
    }

    override fun onDeauthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        val removeResult = super.onDeauthorizationStart(contact)
        // Cookie clearing runs on a background pool alongside the base class's removal.
        val clearCookiesTask = Promise.call(AsyncTask.THREAD_POOL_EXECUTOR) {
            Utility.clearFacebookCookies(model.context)
        }
        // Both tasks are joined first. Then, on the UI executor, the SDK session is logged out and
        // the completed contact is posted.
        val res = Promise.whenAll(removeResult, clearCookiesTask).then(Executors.UI) {
            result.forEach { it.result }
            LoginManager.getInstance().logOut()
            postAuthDone(Succeeded(contact))
            contact
        }
        return res
    }

    override fun onActivityResult(requestCode : Int, resultCode: Int, data: Intent?): Boolean {
        // Returns whether the SDK callback manager consumed the result.
        return callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestMe(token: AccessToken): Promise<Profile> {
        // A profile the SDK already holds is returned at once, without a network request.
        val profile = Profile.getCurrentProfile()
        if (profile != null) {
            return Promise.succeeded(profile)
        }

        val task = Promise.create<Profile>()
        // Otherwise the graph "me" request fills the promise. A parse failure inside onSuccess
        // becomes a promise error instead of escaping the SDK callback.
        Utility.getGraphMeRequestWithCacheAsync(token.token,
            object: Utility.GraphMeRequestWithCacheCallback {
                override fun onFailure(error: FacebookException) {
                    task.setError(error)
                }

                override fun onSuccess(userInfo: JSONObject) {
                    try {
                        val profile = parseProfile(userInfo)
                        task.setResult(profile)
                    } catch (e: Exception) {
                        task.setError(e)
                    }
                }
            })
        return task.promise
    }

    companion object {
        /** The system property that names the domain the SDK reaches Facebook on; facebook.com if unset. */
        const val DOMAIN_PROPERTY = "messenger.facebookDomain"

        /** Hands the SDK the domain that DOMAIN_PROPERTY names; it puts "graph." or "m." before it. */
        @JvmStatic
        fun useDomainSetting() = System.getProperty(DOMAIN_PROPERTY)?.let { FacebookSdk.setFacebookDomain(it) }

        @Throws(JSONException::class)
        fun parseProfile(userInfo: JSONObject): Profile {
            // Only id is required: getString throws JSONException when it is absent, while the
            // other fields use optString and do not throw.
            val id = userInfo.getString("id")
            val firstName = userInfo.optString("first_name")
            val middleName = userInfo.optString("middle_name")
            val lastName = userInfo.optString("last_name")
            val name = userInfo.optString("name")
            val link = userInfo.optString("link")
            val linkUri = if (link != null) Uri.parse(link) else null
            return Profile(id, firstName, middleName, lastName, name, linkUri)
        }

    }
}
