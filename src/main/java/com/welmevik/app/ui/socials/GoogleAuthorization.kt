/*
 * Links a Google account to a social connection. The flow goes from a Play Services check, to
 * account selection, to an OAuth token, to a user-info lookup and server registration running in
 * parallel, and then to replacing the stored connection. Each stage is a promise chained on the
 * previous one, so any failure stops the later stages. Two activity-result handlers, one for the
 * account picker and one for error recovery, carry results back from launched screens, and
 * onActivityResult must be forwarded here for them to complete.
 */
package com.welmevik.app.ui.socials

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.ixdetec.network.requests.AddExternalContactRequest
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.ui.SimpleActivityResult
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.thenView
import com.welmevik.common.HttpResponseException
import com.welmevik.utils.thenEnv
import com.welmevik.utils.thenEnvFlatten
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.common.AccountPicker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtil
import com.zentemex.ixdetec.proto2.PBAddExternalContactResponse
import com.eltebex.promise.Promise

class GoogleAuthorization(
    model: AnyAppModel,
    contact: SocialConnection
) : AuthorizationPresenter(model, contact) {

    /**
     * Completes when the Play Services or auth recovery screen returns with request code 7524; it
     * yields no value, only the signal to retry.
     */
    internal val recoverFromError =
        SimpleActivityResult<Unit>(
            7524
        ) {
        }
    /**
     * Resolves with the chosen account name from the picker's result intent; the `!!` requires
     * that intent to be non-null.
     */
    private val pickAccount = SimpleActivityResult<String>(8512) {
        it!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
    }

    override fun onAuthorizationStart(
        contact: SocialConnection
    ): Promise<SocialConnection> {
        // Auth starts only when Play Services reports SUCCESS; otherwise the status code decides
        // between a recoverable dialog and an immediate failure.
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val connectionStatusCode =
            googleApiAvailability.isGooglePlayServicesAvailable(model.context)
        if (connectionStatusCode == ConnectionResult.SUCCESS) {
            return startAuth(contact)
        }
        // A user-resolvable status shows a recovery dialog and restarts the auth flow after it;
        // any other status posts a notification and fails with the library's error string.
        return if (googleApiAvailability.isUserResolvableError(connectionStatusCode)) {
            startRecoverException(connectionStatusCode).thenFlatten {
                // The recovery result is read first, so if reading it throws, startAuth is never
                // called.
                result
                startAuth(contact)
            }
        } else {
            googleApiAvailability.showErrorNotification(
                model.context,
                connectionStatusCode
            )
            Promise.failed(
                RuntimeException(
                    googleApiAvailability.getErrorString(connectionStatusCode)
                )
            )
        }
    }

    private fun startAuth(
        contact: SocialConnection
    ): Promise<SocialConnection> {

        // The picker is skipped when the connection already names a Google account present on the
        // device.
        val accountPromise = requestAccount(contact.contact)
        accountPromise.then(Executors.UI) {
            // Show progress only once an account has been picked
            result
            // Progress is shown only after an account is chosen, and is hidden in the savePromise
            // view callback.
            postShowProgress()
        }

        val accountName = accountPromise.thenEnv(model) {
            val account = result
            // A stored connection (id 0 or more) must keep its account: id 12 with contact "a" but
            // picked "b" throws. An id of null becomes -1 and skips the check.
            if ((contact.id ?: -1L) >= 0L && contact.contact != account) {
                throw ContactDoesNotMatchException()
            }
            // The account is rejected if this user already has it stored with a token, under the
            // same type code 5 sent to the server below.
            if (it.database.managers.socialConnections.hasContactAndToken(account, 5, it.userId)) {
                throw ContactAlreadyExistsException()
            }
            account
        }

        val tokenPromise = accountName.thenFlatten {
            requestAccessToken(model.context, result)
        }.thenFlatten(Executors.UI) {
            // Reading result rethrows the token request's failure. The two recoverable Google
            // exceptions lead to a recovery screen and one retry with the same account, and other
            // errors pass through.
            try {
                Promise.succeeded(result)
            } catch (e: GooglePlayServicesAvailabilityException) {
                thenRetryTokenRequest(
                    startRecoverException(e.connectionStatusCode),
                    accountName
                )
            } catch (e: UserRecoverableAuthException) {
                thenRetryTokenRequest(
                    startRecoverException(e),
                    accountName
                )
            }
        }

        // The user-name lookup and the server registration below both wait only on the token, so
        // they run side by side.
        val userNamePromise = tokenPromise.thenFlatten {
            requestUserName(result)
        }

        val addContactPromise = tokenPromise.thenEnvFlatten(model) {
            val account = accountName.result
            val token = result
            it.server.request(
                AddExternalContactRequest(
                    5,
                    account,
                    token
                ),
                PBAddExternalContactResponse::class.java
            )
        }

        val savePromise =
            Promise.whenAll(userNamePromise, addContactPromise).thenEnv(model) {
                // The server response is read only so that a failed registration fails the save
                // step.
                addContactPromise.result
                val account = accountName.result
                val token = tokenPromise.result
                val displayName = userNamePromise.result
                // Access token 1 is set to an empty string, and the Google token is kept as access
                // token 2, which deauthorization later clears.
                val newContact = SocialConnection.builder()
                    .setUserId(contact.userId)
                    .setId(contact.id)
                    .setType(contact.type)
                    .setContact(account)
                    .setAccessToken1("")
                    .setAccessToken2(token)
                    .setDisplayName(displayName)
                    .setStatus(1)
                    .build()
                // The old connection's record is swapped for the new one, keeping the original
                // user id, id and type.
                it.managers.socialConnections
                    .replaceContact(
                        newContact.vo,
                        contact.vo
                    )
                newContact
            }

        savePromise.thenView(viewState) {
            it.hideProgress(TAG_SAVE_PROGRESS)
            it.onAuthorizationDone(this)
        }

        return savePromise
    }

    /**
     * Requests a token again for the already chosen account once recovery completes.
     */
    private fun thenRetryTokenRequest(recoverPromise: Promise<Unit>, accountPromise: Promise<String>): Promise<String> {
        return recoverPromise.thenFlatten {
            requestAccessToken(model.context, accountPromise.result)
        }
    }

    /**
     * Launches the recovery intent carried by the auth exception from the current view context.
     */
    private fun startRecoverException(e: UserRecoverableAuthException): Promise<Unit> {
        return viewState.promiseFlatten {
            recoverFromError.start(
                it.viewContext,
                e.intent!!
            )
        }
    }

    /**
     * showErrorDialogFragment takes the activity and, from a fragment, the fragment too; otherwise
     * the fragment is passed as null. Cancelling the dialog cancels the recovery promise.
     */
    private fun startRecoverException(connectionStatusCode: Int): Promise<Unit> {
        // The dialog is tied to the fragment when there is one, and the recovery result arrives
        // under recoverFromError's request code.
        return viewState.promiseFlatten {
            val context = it.viewContext
            recoverFromError.start { recover ->
                if (context is FragmentViewContext) {
                    GooglePlayServicesUtil.showErrorDialogFragment(
                        connectionStatusCode,
                        context.activity,
                        context.fragment,
                        recoverFromError.requestCode,
                        DialogInterface.OnCancelListener {
                            recover.cancel()
                        }
                    )
                } else {
                    GooglePlayServicesUtil.showErrorDialogFragment(
                        connectionStatusCode,
                        context.activity,
                        null,
                        recoverFromError.requestCode,
                        DialogInterface.OnCancelListener {
                            recover.cancel()
                        }
                    )
                }
            }
        }
    }

    override fun onDeauthorizationStart(contact: SocialConnection): Promise<SocialConnection> {
        // Token clearing runs on the disk executor and is not awaited; the base deauthorization
        // proceeds at once.
        Promise.call(Executors.DISK) {
            GoogleAuthUtil.clearToken(
                model.context,
                contact.accessToken2
            )
        }
        return super.onDeauthorizationStart(contact)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Each handler checks its own request code; the first one that claims the result stops the
        // check.
        return pickAccount.onActivityResult(requestCode, resultCode, data)
                || recoverFromError.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestUserName(token: String): Promise<String> {
        // Builds the userinfo URL with the token as a query parameter.
        val url = OAuthUtils.host("www.googleapis.com")
            .withPath("oauth2", "v1", "userinfo")
            .withParam("access_token", token)
        return HTTP.getJSONObject(url.toString()).then {
            try {
                // Yields null when the response has no "name" field.
                result.optString("name", null)
            } catch (e: HttpResponseException) {
                // A 401 becomes InvalidTokenException, and other HTTP errors are rethrown
                // unchanged.
                if (e.statusCode == 401) {
                    throw InvalidTokenException(e)
                }
                throw e
            }
        }
    }

    class InvalidTokenException(
        error: Exception
    ) : IllegalStateException(error)

    /**
     * The space-joined list, led by the "oauth2:" prefix, forms the single scope string that
     * getToken expects.
     */
    private val SCOPE = listOf(
        "oauth2:https://www.googleapis.com/auth/userinfo.profile",
        "https://www.googleapis.com/auth/contacts.readonly",
        "https://www.googleapis.com/auth/userinfo.email",
        "https://www.googleapis.com/auth/gmail.send"
    ).joinToString(" ")

    private fun requestAccount(contact: String?): Promise<String> {
        if (contact != null && contact.isNotEmpty() && isValidAccount(
                model.context,
                contact
            )
        ) {
            return Promise.succeeded(contact)
        }

        return viewState.promiseFlatten {
            // The picker is limited to Google accounts and always prompts, even when only one
            // account exists.
            val intent = AccountPicker.newChooseAccountIntent(
                null,
                null,
                arrayOf(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE),
                true,
                null,
                null,
                null,
                null
            )
            pickAccount.start(it.viewContext, intent)
        }
    }

    private fun isValidAccount(context: Context, contact: String): Boolean {
        // The comparison is exact and case-sensitive against the device's Google account names.
        return AccountManager.get(context).getAccountsByType(
            GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE
        ).any {
            contact == it.name
        }
    }

    private fun requestAccessToken(
        activity: Context,
        account: String
    ): Promise<String> {
        // getToken blocks on the network, so it runs on the HTTP executor instead of the caller's
        // thread.
        return Promise.call(Executors.HTTP_HIGH) {
            GoogleAuthUtil.getToken(
                activity,
                Account(account, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE),
                SCOPE
            )
        }
    }

}
