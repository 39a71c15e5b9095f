/*
 * Drives the phone-number sign-in flow: it asks the server to send a PIN by message or call, then
 * submits the entered PIN for authorization. Both requests go through the shared service
 * connection, and their replies are handled on the UI executor, where results reach the view only
 * through viewState.post. A successful authorization hands the reply to the binder and moves the
 * view on to navigation. Server errors are checked for ban info, and a wrong-node error on submit
 * is retried once, guarded by retryOnWrongNode.
 */
package com.welmevik.app.ui.auth

import android.content.Context
import android.os.Bundle
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.AuthorizeRequest
import com.ixdetec.network.requests.PinCodeRequest
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.services.AnyService
import com.welmevik.app.services.IxdetecServiceConnection
import com.welmevik.app.utils.device.DeviceDetector
import com.welmevik.utils.NetworkUtils
import com.zentemex.ixdetec.proto2.PBAuthorizeResponse
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetPinToAuthorizeResponse
import java.util.concurrent.CancellationException

class RegAuthPresenter(context: Context, arguments: Bundle, private val connection: IxdetecServiceConnection, private val binder: AnyService.IxdetecServiceBinder)
    : BaseAuthPresenter<RegAuthMVPView>(context, arguments) {

    /**
     * Allows one automatic resubmit after a wrong-node error; it is set to true at the start of
     * each submitPinCode and cleared after the retry is sent.
     */
    private var retryOnWrongNode = true

    override fun requestPinCode(call: Boolean, showSuccess: Boolean) {
        if (showSuccess) {
            showProgress()
        }
        val resources = context.resources
        // The language code of the current locale goes into the request alongside the contact and
        // the call flag.
        val locale = resources.configuration.locale

        val request = PinCodeRequest(contact, locale.language, call)

        connection.request(request, PBGetPinToAuthorizeResponse::class.java)
                .then(Executors.UI, {
                    if (showSuccess) {
                        hideProgress()
                    }
                    try {
                        val response = result.message
                        val banInfo = response.banInfo
                        // Ban info in a successful reply is checked before the success text is
                        // applied.
                        checkBanInfo(banInfo)
                        onPinRequestSucceeded(call, showSuccess)

                    } catch (e: ServerException) {
                        // A server error ends in a ban check. If it carries no ban info,
                        // the error text is shown to the user.
                        val banInfo = readBanInfo(e)
                        if (banInfo != null) {
                            checkBanInfo(banInfo)
                        } else {
                            viewState.post { v -> v.onError(getErrorText(e)) }
                        }

                    } catch (e: Exception) {
                        viewState.post { v -> v.onError(getErrorText(e)) }
                    }
                })
    }

    internal fun onPinRequestSucceeded(call: Boolean, showSuccess: Boolean) {
        viewState.post { v ->
            val commentText = getSuccessText(call)
            v.changeCommentText(commentText)
            if (showSuccess) {
                v.showSuccess(commentText)
            }
        }
    }

    private fun showProgress() {
        viewState.post { v -> v.showProgress(TAG_PROGRESS, R.string.signup_request_pin_code) }
    }

    internal fun hideProgress() {
        viewState.post { v -> v.hideProgress(TAG_PROGRESS) }
    }

    override fun submitPinCode(pinCode: String) {

        if (!isValidPin(pinCode)) {
            return
        }

        if (!NetworkUtils.isOnline(context)) {
            viewState.post { v -> v.showNoInternetError() }
            return
        }

        viewState.post { v ->
            v.showProgress(TAG_PROGRESS, R.string.android_auth_confirm_dialog_message)
            v.onAuthRequested()
        }
        // Reset before the request so that each fresh submit gets its own single retry.
        retryOnWrongNode = true

        val devInfo = DeviceDetector.buildDevInfoForAuth(context)

        val authorizeRequest = AuthorizeRequest(contact, pinCode, devInfo)

        connection.request(authorizeRequest, PBAuthorizeResponse::class.java)
                .then(Executors.UI, {
                    try {
                        val message = result.message
                        // An exception thrown while storing the auth params goes through the same
                        // error handling as a failed request.
                        binder.setAuthParams(message)
                        onSubmitPinSuccess()

                    } catch (checkError: Exception) {
                        onSubmitPinError(checkError)
                    }
                })
    }

    private fun onSubmitPinSuccess() {
        viewState.post { v ->
            v.hideProgress(TAG_PROGRESS)
            v.showSuccess(R.string.signup_pin_success)
            v.showSubmitPinSuccess()
            v.launchNavigationActivity()

        }
    }

    private fun onSubmitPinError(checkError: Exception) {
        hideProgress()

        // A cancelled request closes the screen instead of showing an error.
        if (checkError is CancellationException) {
            viewState.post { v -> v.exit() }

        } else if (checkError is ServerException) {
            val error = checkError.error.error

            if (error != null && error == PBErrorResponse.Error.WRONG_NODE.value && retryOnWrongNode) {
                //Try again
                submitPinCode(pin)
                // Order matters here: submitPinCode sets the flag back to true synchronously, so
                // clearing it afterwards is what sends the retried request's wrong-node reply to
                // the error branch. Progress was hidden above and is shown again by the resubmit.
                retryOnWrongNode = false
            } else {
                viewState.post { v ->
                    val errorText = getErrorText(checkError)
                    val errorCode = checkError.error.error
                    // A wrong PIN stays on screen as a permanent message, while other server
                    // errors use the transient error display.
                    if (errorCode != null && errorCode == PBErrorResponse.Error.INCORRECT_PIN.value) {
                        v.showPermanentMessage(errorText)
                    } else {
                        v.onError(errorText)
                    }
                }

                // Even after the error is shown, any ban info it carries is still checked.
                val banInfo = readBanInfo(checkError)
                if (banInfo != null) {
                    checkBanInfo(banInfo)
                }
            }
        } else {
            viewState.post { v -> v.onError(getErrorText(checkError)) }
        }
    }

    companion object {
        private const val TAG_PROGRESS = "com.welmevik.auth.progress"
    }
}
