/*
 * Turns the phone-entry screen into a registration screen. It shows an agreement checkbox whose
 * label contains tappable terms-of-service and privacy-policy links, and it refuses to submit
 * until the box is checked.
 */
package com.welmevik.app.ui.auth

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import com.welmevik.R
import com.welmevik.app.ui.faq.IxdeTecHtmlSpan
import com.welmevik.app.ui.faq.Documents
import com.welmevik.app.ui.socials.phone.EnterPhoneFragment
import com.google.android.material.snackbar.Snackbar

class RegistrationFragment : EnterPhoneFragment() {

    override val canAutoFillPhone: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(layout) {
            eulaWrapper.visibility = View.VISIBLE

            // Tapping anywhere in the wrapper toggles the checkbox, so the whole row acts as its
            // tap target.
            eulaWrapper.setOnClickListener { eulaCheckbox.isChecked = !eulaCheckbox.isChecked }

            eulaText.text = formatEulaText()
            // Without this movement method, the spans set in formatEulaText would not react to
            // taps.
            eulaText.movementMethod = LinkMovementMethod.getInstance()

            submit.setText(R.string.signup_registration_title)
        }

    }

    private fun formatEulaText(): Spannable {
        val eulaBuilder = SpannableString.valueOf(getString(R.string.signup_tos_and_privacy_label))
        replaceLinks(eulaBuilder, Documents.TERMS_OF_SERVICE)
        replaceLinks(eulaBuilder, Documents.PRIVACY_POLICY)

        return eulaBuilder
    }

    private fun replaceLinks(eulaBuilder: SpannableString, html: Documents) {
        val text = getString(html.existTextRes)
        // Only the first case-insensitive match of the document's label is linked, and if the
        // label is absent from the text, no span is added. For example, a match at index 10 of a
        // 6-character label spans 10 to 16.
        val linkStart = eulaBuilder.indexOf(text, ignoreCase = true)
        if (linkStart >= 0) {
            val linkEnd = text.length + linkStart
            eulaBuilder.setSpan(IxdeTecHtmlSpan(html), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun canSubmit(): Boolean {
        if (!layout.eulaCheckbox.isChecked) {
            Snackbar.make(layout.root, R.string.android_signup_agree_to_eula, Snackbar.LENGTH_SHORT).show()
            return false
        }

        return super.canSubmit()
    }
}
