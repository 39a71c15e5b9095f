/*
 * Extends the VK login to use the installed VK app when it can, and falls back to the web OAuth
 * flow of the parent class otherwise. When the app is present and answers its auth action, an
 * intent is started through a SimpleActivityResult. The returned extras are mapped into an
 * ExtendedToken, which the parent then handles like a web token. That result arrives only if the
 * host forwards onActivityResult here. requestInvitePermission reuses either path with the wider
 * share scope, then saves the new token and scope on the stored connection and tells the view.
 */
package com.welmevik.app.ui.socials

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.ViewContext
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.utils.thenEnv
import com.eltebex.promise.Promise
import java.util.Collections

class VkontakteSSOAuthorization(model: AnyAppModel, contact: SocialConnection) :
    VkontakteAuthorization(model, contact) {
    /**
     * The mapper throws when the result has no extras, so a cancelled or empty reply never yields
     * a token.
     */
    private val ssoAuth = SimpleActivityResult<ExtendedToken>(1142) { data: Intent? ->
        val vkParams = data?.extras
            ?: throw NullPointerException("VkontakteSSOAuthorization params is null")
        val accessToken = vkParams.getString("access_token")
        val secret = vkParams.getString("secret", "")
        val userId = vkParams["user_id"]
        // Store user_id as a string
        val extra = Collections.singletonMap(
            "user_id",
            if (userId == null) null else userId.toString()
        )
        ExtendedToken(accessToken, secret, "", extra)
    }

    protected override fun requestToken(
        url: String,
        contact: SocialConnection?
    ): Promise<ExtendedToken> {
        // Re-authorization is forced only when the contact has no VK id yet, for example a null
        // contact or an empty contact field.
        return if (isPerformSSO) {
            viewState.promiseFlatten { vc: SocialMVPView ->
                performSSOAuth(
                    vc.viewContext, TextUtils.isEmpty(
                        contact?.contact
                    ), SCOPE
                )
            }
        } else super.requestToken(url, contact)
    }

    override fun requestInvitePermission(): Promise<SocialConnection> {
        val promise: Promise<ExtendedToken> = if (isPerformSSO) {
            viewState.promiseFlatten { vc: SocialMVPView ->
                performSSOAuth(
                    vc.viewContext, false, SCOPE_FOR_SHARE
                )
            }
        } else {
            // In the web fallback the grant is not revoked, so the user keeps the existing login
            // and only adds the share scope.
            super.requestToken(service(false, SCOPE_FOR_SHARE).getAuthorizationUrl(null), contact)
        }
        // Once the token arrives, the stored connection object is mutated in place and written to
        // the database, and the original contact is returned.
        return promise.thenEnv(
            model
        ) { env: Env ->
            val connection =
                contact.vo
            connection.accessToken2 = result.token
            connection.scope = SCOPE_FOR_SHARE
            env.database.managers.socialConnections.update(connection)
            contact
        }.also { promise: Promise<SocialConnection> ->
            promise.thenView(
                viewState
            ) { vc: SocialMVPView ->
                vc.onAuthorizationDone(this)
            }
        }
    }

    private val isPerformSSO: Boolean
        /**
         * Both checks must hold: the package must exist and some activity must answer the SDK auth
         * action.
         */
        private get() = (isAppInstalled(model.context, VK_APP_PACKAGE_ID)
                && isIntentAvailable(model.context, VK_APP_AUTH_ACTION))

    private fun performSSOAuth(
        vc: ViewContext,
        forceReauth: Boolean,
        scope: String
    ): Promise<ExtendedToken> {
        val intent = Intent(VK_APP_AUTH_ACTION, null)
        intent.putExtra("version", API_VERSION)
        intent.putExtra("client_id", API_KEY)
        if (forceReauth) {
            intent.putExtra("revoke", true)
        }
        intent.putExtra("scope", scope)
        return ssoAuth.start(vc, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The parent only sees results that ssoAuth did not claim by its request code.
        return ssoAuth.onActivityResult(requestCode, resultCode, data) ||
                super.onActivityResult(requestCode, resultCode, data)
    }

    private fun isAppInstalled(context: Context, `package`: String): Boolean {
        return try {
            // A missing package surfaces as NameNotFoundException, which maps to false.
            context.packageManager.getPackageInfo(`package`, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun isIntentAvailable(context: Context, action: String): Boolean {
        // MATCH_DEFAULT_ONLY keeps only activities that an implicit startActivity call could
        // actually reach.
        return context.packageManager
            .queryIntentActivities(Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    companion object {
        private const val VK_APP_PACKAGE_ID = "com.vkontakte.android"
        private const val VK_APP_AUTH_ACTION = "com.vkontakte.android.action.SDK_AUTH"
    }
}
