/*
 * Collects an email address, validating it on each edit against Android's Patterns.EMAIL_ADDRESS
 * and showing a check or fail icon. A submit from the button or the keyboard action first checks
 * connectivity, then normalizes the address and asks the socialConnections manager whether the
 * current user already has it. A duplicate shows an error and re-enables submit. Otherwise the
 * normalized email goes to the target fragment if it implements OnEmailSubmittedListener, else to
 * the host activity.
 */
package com.welmevik.app.ui.socials.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.mvp.views.NoInternetMVPView
import com.welmevik.layouts.AddAccountEmailLayout
import com.welmevik.utils.NetworkUtils
import java.util.Locale

class EnterEmailFragment : ModelFragment(), NoInternetMVPView {

    interface OnEmailSubmittedListener {
        fun onEmailSubmitted(email: String)
    }

    private lateinit var mLayout : AddAccountEmailLayout

    private val okCheckIcon by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.auth_phone_check_ok) }
    private val failCheckIcon by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.auth_phone_check_fail) }

    override fun onPositiveButtonClicked(buttonId: Int) {
        super<NoInternetMVPView>.onPositiveButtonClicked(buttonId)
    }

    override fun showNoInternetError() {
        super<NoInternetMVPView>.showNoInternetError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mLayout = AddAccountEmailLayout(inflater, container, false)
        return mLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher fires only on changes, so any text present when the view is created must set
        // the button state here.
        mLayout.submit.isEnabled = mLayout.emailInput.text.isValid()
        mLayout.submit.setOnClickListener { onSubmitClicked() }
        mLayout.emailInput.addTextChangedListener(EmailTextWatcher())
        // A null event comes from IME actions such as Done. For a hardware Enter, only ACTION_DOWN
        // submits, so the up event does not submit twice. Returning true consumes the action.
        mLayout.emailInput.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                onSubmitClicked()
            }
            true
        }
    }

    private fun onValidEmail() {
        // Keeps the existing start drawable, index 0 of compoundDrawables, clears top and bottom,
        // and swaps only the end icon.
        mLayout.emailInput.setCompoundDrawablesWithIntrinsicBounds(mLayout.emailInput.compoundDrawables.first(), null, okCheckIcon, null)
        mLayout.submit.isEnabled = true
    }

    private fun onInvalidEmail() {
        mLayout.emailInput.setCompoundDrawablesWithIntrinsicBounds(mLayout.emailInput.compoundDrawables.first(), null, failCheckIcon, null)
        mLayout.submit.isEnabled = false
    }

    private fun onSubmitClicked() {
        if (NetworkUtils.isOnline(requireContext())) {
            val email = mLayout.emailInput.text
            if (email.isValid()) {
                // Disabled while the lookup runs, so repeated taps start no parallel checks. Only
                // the duplicate path re-enables it, apart from later edits firing the watcher.
                mLayout.submit.isEnabled = false
                requestConfirm(email)
            }
        } else {
            showNoInternetError()
        }
    }

    private inner class EmailTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            if (text.isValid()) {
                onValidEmail()
            } else {
                onInvalidEmail()
            }
        }
    }

    private fun requestConfirm(text: CharSequence) {
        val email = text.toString().trim { it <= ' ' }.lowercase(Locale.ROOT)
        model.promise {
            it.database.managers.socialConnections.hasContact(email, 2, it.userId)
        }.then(executor) {
            val exists = result
            if (exists) {
                mLayout.submit.isEnabled = true
                showSimpleError(R.string.android_contact_already_exists)
            } else {
                // The target fragment takes precedence over the activity. If neither implements
                // the listener, nothing is delivered and submit stays disabled until the text
                // changes.
                val targetFragment = targetFragment as? OnEmailSubmittedListener
                        ?: activity as? OnEmailSubmittedListener
                targetFragment?.onEmailSubmitted(email)
            }
        }
    }

    companion object {
        /**
         * Any exception thrown while matching counts as an invalid address rather than
         * propagating.
         */
        private fun CharSequence.isValid() = try {
            EMAIL_PATTERN.matcher(this).matches()
        } catch (e: Exception) {
            false
        }

        @JvmStatic
        private val EMAIL_PATTERN = Patterns.EMAIL_ADDRESS
    }
}
