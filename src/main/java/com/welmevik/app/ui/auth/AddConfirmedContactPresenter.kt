/*
 * Confirms a new phone or e-mail contact by PIN in two steps: requestPinCode asks the server to
 * send a PIN, and submitPinCode sends the PIN back to attach the contact. Both check connectivity
 * first, run the server call through the model's promiseFlatten and handle the reply on
 * Executors.UI, posting each view change through viewState. Progress is shown and hidden under the
 * one TAG_PROGRESS tag. Server errors may carry ban info, which is passed to checkBanInfo.
 */
package com.welmevik.app.ui.auth

import android.content.Context
import android.os.Bundle
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.AddConfirmedContactRequest
import com.ixdetec.network.requests.PinCodeForConfirmRequest
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.utils.NetworkUtils
import com.zentemex.ixdetec.proto2.PBContactType
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBGetPinToConfirmContactResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse

class AddConfirmedContactPresenter(
        context: Context,
        arguments: Bundle,
        private val model: AnyAppModel): BaseAuthPresenter<AddConfirmedContactMVPView>(context, arguments) {

    override fun requestPinCode(call: Boolean, showSuccess: Boolean) {

        // When offline, no progress has been shown yet, so returning here leaves nothing to hide.
        if (!NetworkUtils.isOnline(context)) {
            viewState.post {
                it.showNoInternetError()
            }

            return
        }

        // showSuccess also decides whether progress is shown, which is why each hideProgress in
        // this method is guarded by the same flag.
        if (showSuccess) {
            viewState.post {
                it.showProgress(TAG_PROGRESS, R.string.signup_request_pin_code)
            }
        }

        // The rights check is sampled synchronously and only gates mode 1; for mode 2 the flag is
        // forced false and the request still goes out.
        var areValidRights = model.storage.deviceList.hasSufficientRights().sample().value

        if (areValidRights && mode != 1) {
            areValidRights = false
        }

        // Mode 1 requires sufficient device rights
        if (mode == 1 && !areValidRights) {
            if (showSuccess) {
                hideProgress()
            }

            showInsufficientRightsMessage()

            return
        }

        val request = PinCodeForConfirmRequest(contact, mode, call)

        model.promiseFlatten { env -> env.server.request(request, PBGetPinToConfirmContactResponse::class.java) }
                .then(Executors.UI) { task ->

                    if (showSuccess) {
                        hideProgress()
                    }

                    // A successful reply still carries ban info, and it is checked before success
                    // is reported.
                    try {
                        checkBanInfo(task.result.message.banInfo)

                        onPinRequestSucceeded(call, showSuccess)
                    } catch (error: ServerException) {
                        // A server error is reported with its text, and through its ban info if it carries any.
                        viewState.post {
                            it.onError(getErrorText(error))
                        }

                        readBanInfo(error)?.let { banInfo ->
                            checkBanInfo(banInfo)
                        }
                    }catch (error: Exception) {
                        // Failures that are not ServerException are reported with their text only,
                        // with no ban check.
                        viewState.post {
                            it.onError(getErrorText(error))
                        }
                    }
                }
    }

    private fun showInsufficientRightsMessage() {
        viewState.post {
            it.onError(R.string.error_unsufficient_device_rights)
        }
    }

    /**
     * The comment text is always updated from the call flag; the success message appears only when
     * showSuccess is true.
     */
    internal fun onPinRequestSucceeded(call: Boolean, showSuccess: Boolean) {
        viewState.post {
            val successText = getSuccessText(call)
            it.changeCommentText(successText)

            if (showSuccess) {
                it.showSuccess(successText)
            }
        }
    }

    internal fun hideProgress() {
        viewState.post {
            it.hideProgress(TAG_PROGRESS)
        }
    }

    override fun submitPinCode(pinCode: String) {
        // An invalid PIN returns without any message or progress.
        if (!isValidPin(pinCode)) {
            return
        }

        if (!NetworkUtils.isOnline(context)) {
            viewState.post {
                it.showNoInternetError()
            }

            return
        }

        viewState.post {
            it.showProgress(TAG_PROGRESS, R.string.android_auth_confirm_dialog_message)
        }

        // The value sent is read from pin; the pinCode argument is used only for validation.
        val pinCode = pin

        model.promiseFlatten { env ->

            val signupType = when (mode) {
                // Mode 2 maps to Email, and every other mode, such as 1, maps to Phone_.
                2 -> PBContactType.Email.value
                else -> PBContactType.Phone_.value
            }
            env.server.request(
                    AddConfirmedContactRequest(
                            contact,
                            pinCode,
                            signupType
                    )
                    , PBSuccessResponse::class.java)
        }
                .then(Executors.UI) { task ->
                    try {
                        // The result is read only so that a failed request reaches the catch
                        // below.
                        task.result

                        onSubmitPinSuccess()
                    } catch (error: Exception) {
                        onSubmitPinError(error)
                    }
                }
    }

    private fun onSubmitPinSuccess() {
        viewState.post {
            it.hideProgress(TAG_PROGRESS)
            it.showSuccess(R.string.signup_pin_success)
            it.showSubmitPinSuccess()

            // The fragment passes this contact on to its host activity.
            it.onContactAdded(contact)
        }
    }

    private fun onSubmitPinError(checkError: Exception) {
        // Progress is hidden here with no flag check, because submitPinCode always shows it.
        hideProgress()

        val text = getErrorText(checkError)

        if (checkError is ServerException) {
            viewState.post {
                // A wrong PIN stays on screen as a permanent message, while other server errors go
                // through onError.
                if (checkError.error.error == PBErrorResponse.Error.INCORRECT_PIN.value) {
                    it.showPermanentMessage(text)
                } else {
                    it.onError(text)
                }
            }

            readBanInfo(checkError)?.let { banInfo ->
                checkBanInfo(banInfo)
            }
        } else {
            viewState.post {
                it.onError(text)
            }
        }
    }

    companion object {
        /**
         * Showing and hiding both use this tag, so they refer to the same progress indicator.
         */
        private const val TAG_PROGRESS = "com.welmevik.social.confirmed"
    }
}
