/*
 * Sends an app invite through the Facebook SDK dialog. One source request feeds three chained
 * stages: fetching the invite text, requesting invite permission when there is no profile or
 * access token, and querying app settings after the permission stage. All three are joined before
 * the dialog opens on the view. The dialog outcome arrives through callbackManager, which
 * onActivityResult must feed, and it becomes success, a CancellationException, or the SDK error.
 */
package com.welmevik.app.ui.contacts.inviter

import android.app.Activity
import android.content.Intent
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.ui.contacts.invite.InviteMVPView
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.ViewContext
import com.welmevik.app.ui.mvp.ViewState
import com.welmevik.app.ui.mvp.thenViewFlatten
import com.welmevik.app.ui.socials.FacebookAuthorization
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.share.model.AppInviteContent
import com.facebook.share.widget.AppInviteDialog
import com.eltebex.promise.Promise
import java.util.concurrent.CancellationException

class FacebookInviter : BaseInviter() {

    /**
     * Shared between the dialog callback registered in sendInvite and onActivityResult. If results
     * are not forwarded here, the completion promise never settles.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun invite(to: InviteContact, viewState: ViewState<InviteMVPView>, model: AnyAppModel): Promise<Unit> {
        FacebookAuthorization.useDomainSetting()
        viewState.post { it.showInviteProgress() }

        val sourceRequest = requestSource(model, to)

        // Each stage calls checkCancelled before doing its own work, so a cancel is checked again
        // between stages.
        val inviteText = sourceRequest.thenFlatten { checkCancelled(); requestMultipleInviteText(model) }

        val grantedPermissionSourceRequest = sourceRequest.thenFlatten {
            checkCancelled()
            val source = result
            // Permission is requested when either the profile or the access token is missing.
            // Otherwise the source passes through unchanged.
            if (Profile.getCurrentProfile() == null ||
                            AccessToken.getCurrentAccessToken() == null) {
                viewState.promiseFlatten  { checkCancelled(); it.requestInvitePermission(source) }
            } else {
                Promise.succeeded(source)
            }
        }

        // Runs on the HTTP_HIGH executor and, because it chains off the permission stage, starts
        // only after permission has resolved.
        val fetchedAppSettings = grantedPermissionSourceRequest.then(Executors.HTTP_HIGH) {
            checkCancelled()
            FetchedAppSettingsManager.queryAppSettings(Utility.getMetadataApplicationId(model.context), false)
        }

        val actionPromise = Promise.whenAll(inviteText, grantedPermissionSourceRequest, fetchedAppSettings)
        return actionPromise.thenViewFlatten(viewState) { view ->
            checkCancelled()
            view.dismissInviteProgress()
            // rethrows if the permission request failed
            grantedPermissionSourceRequest.result
            // Throws if there is still no access token after the permission stage, which fails the
            // invite instead of opening the dialog.
            AccessToken.getCurrentAccessToken()!!
            val text = inviteText.result
            // The dialog's promise is flattened into the result, so the invite completes only when
            // the dialog reports an outcome.
            sendInvite(view.viewContext, text.message.url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean {
        return callbackManager.onActivityResult(requestCode, resultCode, data)
    }


    private fun sendInvite(vc: ViewContext, url: String) : Promise<Unit> {
        val content = AppInviteContent.Builder()
                .setApplinkUrl(url)
                .setPreviewImageUrl("http://a1.mzstatic.com/us/r30/Purple49/v4/e7/57/ef/e757efc7-2cf0-abb1-f164-e970430c641c/icon150x150.png")
                .build()
        // The dialog is hosted by the fragment when the view context has one, and otherwise by the
        // activity.
        val dialog = if (vc is FragmentViewContext) AppInviteDialog(vc.fragment) else AppInviteDialog(vc.activity as Activity)
        val completion = Promise.create<Unit>()
        dialog.registerCallback(callbackManager, object : FacebookCallback<AppInviteDialog.Result> {
            override fun onSuccess(result: AppInviteDialog.Result?) {
                completion.setResult(Unit)
            }

            override fun onCancel() {
                // A cancelled dialog is turned into a CancellationException, the same way the
                // email path reports cancellation.
                completion.setError(CancellationException())
            }

            override fun onError(error: FacebookException) {
                completion.setError(error)
            }
        })
        dialog.show(content)
        return completion.promise
    }

}
