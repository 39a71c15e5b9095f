/*
 * Fragment base class for a PIN confirmation screen, with a subclass-supplied presenter that owns
 * the auth state (contact, mode, pin, pin length, button labels). The presenter is registered in
 * onCreate and the layout is inflated in onCreateView, so both lateinit fields exist before
 * onViewCreated binds the views to presenter state. After that the presenter drives the screen
 * through the view callbacks: a ban start disables controls, tick callbacks show a countdown, and
 * finish callbacks restore them. Typed digits flow back through PinTextWatcher into presenter.pin.
 */
package com.welmevik.app.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.welmevik.R
import com.welmevik.app.BaseFragment
import com.welmevik.app.ui.setMaxLength
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.utils.E164Utils
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.layouts.AddAccountEmailConfirmLayout
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply only createPresenter(); V and P tie the presenter's view type to
 * BaseAuthMVPView, which this fragment implements.
 */
abstract class BasePinFragment<V : BaseAuthMVPView, P : BaseAuthPresenter<V>> : BaseFragment(), BaseAuthMVPView {

    protected lateinit var presenter: P
    abstract fun createPresenter(): P

    protected lateinit var layout: AddAccountEmailConfirmLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered under SAVE_PRESENTER through presenterDelegate with createPresenter() as the
        // factory; this must run before onViewCreated reads presenter.
        presenter = presenterDelegate.register(savedInstanceState, SAVE_PRESENTER) { createPresenter() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every callback below uses layout, so a callback arriving before this assignment would
        // throw UninitializedPropertyAccessException.
        layout = AddAccountEmailConfirmLayout(inflater, container, false)
        return layout.enterPinRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.contactView.text =
            when (presenter.mode) {
                // Only mode 1 reformats the contact from E.164 to international form; every other
                // mode shows it unchanged.
                1 -> E164Utils.formatE164ToInternational(presenter.contact)
                else -> presenter.contact
            }

        layout.pin.addTextChangedListener(PinTextWatcher())

        layout.resendPin.text = presenter.requestPinNormalStateText
        // The first argument is false here and true for the call button, the only difference
        // between the two requests.
        layout.resendPin.setOnClickListener { presenter.requestPinCode(false, true) }

        layout.requestCall.setText(R.string.signup_call)
        // Mode 2 hides the call button; all other modes show it.
        layout.requestCall.visibility = if (presenter.mode == 2) View.GONE else View.VISIBLE
        layout.requestCall.setOnClickListener { presenter.requestPinCode(true, true) }

        SoftKeyboardUtils.showKeyboardDelayed(layout.pin)
        // The max length is applied before the stored pin is restored. Restoring fires
        // PinTextWatcher, which writes the value back to presenter.pin and dismisses the current
        // notification.
        setPinLength(presenter.pinLength)
        setPinCode(presenter.pin)
    }

    override fun onStop() {
        super.onStop()
        appNotificationsQueue.dismissCurrent(false)
    }

    override fun showSubmitPinSuccess() {
        layout.pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.auth_phone_check_ok, 0)
    }

    override fun showSuccess(@StringRes textRes: Int) {
        val notification = InAppNotification.Builder(applicationContext)
            .setDisplayType(InAppNotification.DisplayType.INFO)
            .setDuration(2000L)
            .setMessage(textRes)
            .build()
        appNotificationsQueue.push(notification)
    }

    override fun changeCommentText(@StringRes textRes: Int) {
        layout.comment.setText(textRes)
    }

    override fun onError(@StringRes textRes: Int) {
        showSimpleError(textRes)
    }

    /**
     * Disables both buttons and resets their labels. finishConfirmPinBan later restores only the
     * pin field and counter, so the buttons are re-enabled separately by finishSmsBan and
     * finishCallBan.
     */
    override fun startConfirmPinBan() {
        showPermanentMessage(R.string.signup_pin_ban)

        layout.pin.visibility = View.GONE
        layout.pinCounter.visibility = View.VISIBLE
        layout.resendPin.run {
            isEnabled = false
            text = presenter.requestPinNormalStateText
        }
        layout.requestCall.run {
            isEnabled = false
            setText(R.string.signup_call)
        }
    }

    override fun updateSmsBanTick(millisUntilFinished: Long) {
        // requestPinBanStateText is used as a format string whose single argument is the
        // countdown.
        val text = String.format(presenter.requestPinBanStateText, countDownFormat(millisUntilFinished))
        layout.resendPin.run {
            isEnabled = false
            setText(text)
        }
    }

    override fun updateConfirmationBanTick(millisUntilFinished: Long) {
        layout.pinCounter.text = countDownFormat(millisUntilFinished)
    }

    override fun updateCallBanTick(millisUntilFinished: Long, voiceRequested: Boolean) {
        layout.requestCall.run {
            isEnabled = false
            text = requireContext().getString(
                if (voiceRequested) R.string.signup_repeat_call_after___
                else R.string.signup_request_call_after___,
                countDownFormat(millisUntilFinished))
        }
    }

    override fun finishSmsBan() {
        layout.resendPin.run {
            isEnabled = true
            text = presenter.requestPinNormalStateText
        }
    }

    override fun finishConfirmPinBan() {
        layout.pin.visibility = View.VISIBLE
        layout.pinCounter.visibility = View.GONE
    }

    override fun finishCallBan() {
        layout.requestCall.run {
            isEnabled = true
            setText(R.string.signup_call)
        }
    }

    override fun showPermanentMessage(@StringRes textRes: Int) {
        val notification = InAppNotification.newPermanentUiError(context, textRes)
        appNotificationsQueue.push(notification)
    }

    override fun dismissAppNotification() {
        appNotificationsQueue.dismissCurrent(true)
    }

    private fun setPinCode(pin: String) {
        with(layout.pin) {
            // Skipping equal text keeps the cursor in place and stops a loop. The watcher writes
            // to presenter.pin, and a presenter echoing that value back would otherwise call
            // setText again.
            if (!TextUtils.equals(text, pin)) {
                setText(pin)
                // Puts the cursor after the last digit.
                setSelection(pin.length)
            }
        }
    }

    override fun clearPinCode() {
        setPinCode("")
    }

    override fun setPinLength(pinLength: Int) {
        layout.pin.setMaxLength(pinLength)
    }

    private inner class PinTextWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            // Any edit, including clearPinCode, dismisses the current notification before storing
            // the new pin.
            dismissAppNotification()
            presenter.pin = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val SAVE_PRESENTER = "AuthPresenter"

        /**
         * Whole minutes, plus the seconds left over; sub-second remainders are dropped. For
         * example, 125000 ms gives min 2 and sec 5, so "02:05", while 45000 ms gives "45" and 999
         * ms gives "00".
         */
        private fun countDownFormat(millis: Long): String {
            val min = TimeUnit.MILLISECONDS.toMinutes(millis)
            val sec = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(min)

            return if (min > 0) {
                String.format("%02d:%02d", min, sec)
            } else {
                String.format("%02d", sec)
            }
        }
    }
}
