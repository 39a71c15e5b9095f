/*
 * Collects a country and a national number into one shared libphonenumber PhoneNumber, shows a
 * pass or fail icon beside the input, and passes the number in E.164 form to an
 * OnPhoneSubmittedListener. Choosing a country starts CountriesListActivity; its result goes to
 * the presenter, and updateRegionCode later sets the country code and redraws the country row.
 * PhoneTextWatcher writes each edit into the same PhoneNumber and reformats the text once it is
 * valid. The submit button first checks device rights, then input and network. A valid number is
 * checked against existing contacts; an invalid one needs confirmation in a dialog.
 */
package com.welmevik.app.ui.socials.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseFragment
import com.welmevik.app.userContextManager
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.app.ui.countries.CountriesInfo
import com.welmevik.app.ui.countries.CountriesListActivity
import com.welmevik.app.ui.countries.CountriesListItem
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.app.utils.StringUtils
import com.welmevik.layouts.AddAccountPhoneLayout
import com.welmevik.utils.NetworkUtils
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.google.android.material.snackbar.Snackbar

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber

/**
 * Fragment for inserting phone number.
 * Caller Activity must implement OnPhoneSubmittedListener.
 */
open class EnterPhoneFragment : BaseFragment(), EnterPhoneMVPView {

    /**
     * Request codes are kept distinct so onActivityResult and onPositiveButtonClicked can tell
     * their callers apart.
     */
    companion object {
        private const val RC_CHOOSE_COUNTRY = 2344
        private const val RC_INCORRECT_PHONE_NUMBER_ANYWAY = 2511

        private const val INFO_PHONE_STATE_PERMISSION = 2611
        private const val REQUEST_PERMISSION_SETTING = 2712
    }

    /**
     * Callback interface which the parent must implement in order to receive the entered phone number.
     */
    interface OnPhoneSubmittedListener {
        fun onPhoneSubmitted(contact: String)
    }

    /**
     * Region code from the country picker. It is null until a country is chosen, and it serves
     * both as the key into countriesInfo and as the region for validation.
     */
    private var regionCode: String? = null
    protected lateinit var layout: AddAccountPhoneLayout
    protected lateinit var presenter: EnterPhonePresenter
    /**
     * Mutable state shared by the whole fragment: updateRegionCode sets its country code and
     * PhoneTextWatcher sets its national number. isNumberValid, submit and onPositiveButtonClicked
     * read and format it, and a country code of zero or less means no country is chosen yet.
     */
    private val phoneNumber: Phonenumber.PhoneNumber = Phonenumber.PhoneNumber()
    /**
     * Country list items keyed by region code, used for flag, name and dialling code.
     */
    private lateinit var countriesInfo: Map<String, CountriesListItem>

    override fun showNoInternetError() {
        super<EnterPhoneMVPView>.showNoInternetError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded in onCreate so it is ready before onViewCreated calls updateCountryUI.
        countriesInfo = CountriesInfo.getCountriesList(requireActivity())
        // The factory passes canAutoFillPhone, so a subclass that overrides it changes how the
        // presenter is built.
        presenter = presenterDelegate.register(
            savedInstanceState,
            EnterPhonePresenter::class.java.getName()
        ) { EnterPhonePresenter(canAutoFillPhone) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A null region leaves the current country untouched but still redraws the country row.
     */
    override fun updateRegionCode(regionCode: String?) {
        if (regionCode != null) {
            this.regionCode = regionCode
            phoneNumber.setCountryCode(
                    AppInstance.appServices.phoneNumberUtil.getCountryCodeForRegion(regionCode))
        }
        updateCountryUI()
    }

    /**
     * Setting the text fires PhoneTextWatcher, so the national number and the validity icon follow
     * presenter-supplied numbers too.
     */
    override fun updatePhoneNumber(phoneNumber: String) {
        layout.phoneInput.setText(SpannableStringBuilder(phoneNumber))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layout = AddAccountPhoneLayout(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.countrySelector.setOnClickListener {
            val intent = Intent(context, CountriesListActivity::class.java)
            startActivityForResult(intent, RC_CHOOSE_COUNTRY)
        }
        layout.submit.setOnClickListener {
            submitWithCheckSufficientRights()
        }

        layout.phoneInput.addTextChangedListener(PhoneTextWatcher())
        // Consumes every editor action. The keyboard is hidden only on key-down or when there is
        // no key event.
        layout.phoneInput.setOnEditorActionListener { v, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                SoftKeyboardUtils.hideSoftKeyboard(layout.phoneInput)
            }
            true
        }

        // Called before any country is chosen, so the input starts hidden behind the country
        // placeholder.
        updateCountryUI()
    }

    /**
     * Open so subclasses can add conditions. The default shows a snackbar hint when it refuses.
     */
    open fun canSubmit(): Boolean {
        return isPhoneEntered()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Coming back from the settings screen makes the presenter retry autofill. This check is
        // separate from the chain below, so this code also reaches super.onActivityResult.
        if (REQUEST_PERMISSION_SETTING == requestCode) {
            presenter.autoFillForm()
        }

        if (RC_CHOOSE_COUNTRY == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // On RESULT_OK the picker is expected to return the region code extra.
                val code = data!!.getStringExtra("RESULT_EXTRA_CODE")
                regionCode = code
                presenter.updateRegionCode(regionCode)

                // Posted so focus is requested after the returning activity has settled, not
                // during the result callback.
                layout.phoneInput.post { layout.phoneInput.requestFocus() }
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data)

        }
    }

    private fun updateCountryUI() {
        // No country yet: show the placeholder text, clear the flag, hide the number input and
        // show the fail icon.
        if (phoneNumber.countryCode <= 0) {
            layout.countryName.setText(R.string.signup_country_codes)
            layout.countryFlag.setImageDrawable(null)
            layout.inputWrapper.visibility = View.GONE

            onInvalidNumber()
        } else {
            // If the region has no entry, the row is left as it was, but the icon below is still
            // updated.
            val countryItem = countriesInfo[regionCode]
            if (countryItem != null) {
                layout.countryFlag.setImageResource(countryItem.flag)
                layout.countryName.text = countryItem.name
                layout.inputWrapper.visibility = View.VISIBLE

                // For an item whose code is 47 this shows "+47".
                layout.phoneCode.text = "+" + countryItem.code
                layout.phoneInput.requestFocus()
                SoftKeyboardUtils.showKeyboardDelayed(layout.phoneInput)
            }

            if (isNumberValid) {
                onValidNumber()
            } else {
                onInvalidNumber()
            }
        }
    }

    private fun onValidNumber() {
        layout.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.auth_phone_check_ok,
            0
        )
    }

    private fun onInvalidNumber() {
        layout.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.auth_phone_check_fail,
            0
        )
    }

    /**
     * The checks run in this order: input present, device online, host activity is a listener.
     * Only then is the number formatted.
     */
    private fun submit() {
        if (!canSubmit()) {
            return
        }

        if (!NetworkUtils.isOnline(requireContext())) {
            showNoInternetError()
            return
        }

        if (requireActivity() !is OnPhoneSubmittedListener) {
            return
        }

        // E.164 joins the country code and national number, e.g. country 47 and national 12345678
        // give "+4712345678".
        val contact = AppInstance.appServices.phoneNumberUtil
            .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)

        // The button is disabled to block repeat taps. It is enabled again only when the contact
        // already exists.
        if (isNumberValid) {
            layout.submit.setEnabled(false)

            val userContext = application.userContextManager.currentUserContext

            // With no user context there is nothing to check duplicates against, so the number is
            // handed over at once.
            if (userContext == null) {
                // No user context: submit without checking for an existing contact.

                val listener: OnPhoneSubmittedListener? = when {
                    this is OnPhoneSubmittedListener -> this
                    targetFragment is OnPhoneSubmittedListener -> targetFragment as OnPhoneSubmittedListener
                    activity is OnPhoneSubmittedListener -> activity as OnPhoneSubmittedListener
                    else -> null
                }

                listener?.onPhoneSubmitted(contact)
            } else {
                // The duplicate lookup runs inside the app model's promise, and its result is
                // handled on executor.
                userContext.appModel.promise {
                    it.database.managers.socialConnections.hasContact(
                        contact,
                        // social service type of a phone contact
                        1,
                        it.userId
                    )
                }.then(executor) {
                    // A match reports the duplicate and enables the button again, so the user can
                    // edit and retry.
                    if (result) {
                        layout.submit.setEnabled(true)
                        showSimpleError(R.string.android_contact_already_exists)
                    } else {
                        // Same lookup order as above. After handing off, the button stays
                        // disabled.
                        val listener: OnPhoneSubmittedListener? = when {
                            this@EnterPhoneFragment is OnPhoneSubmittedListener -> this@EnterPhoneFragment
                            targetFragment is OnPhoneSubmittedListener -> targetFragment as OnPhoneSubmittedListener
                            activity is OnPhoneSubmittedListener -> activity as OnPhoneSubmittedListener
                            else -> null
                        }

                        listener?.onPhoneSubmitted(contact)
                    }
                }
            }
        } else {
            // For an invalid number, the user confirms the formatted number in a dialog. A
            // positive answer comes back through onPositiveButtonClicked with
            // RC_INCORRECT_PHONE_NUMBER_ANYWAY.
            SimpleDialogFragment.createBuilder(context, fragmentManager)
                .setTitle(R.string.signup_confirm_number_title)
                .setMessage(R.string.signup_confirm_number_text___, contact)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(
                    this@EnterPhoneFragment,
                    RC_INCORRECT_PHONE_NUMBER_ANYWAY
                )
                .show()
        }
    }

    /**
     * Device rights are checked only when the host is a UserContextActivity. sample().value reads
     * the current rights value at the moment of the call.
     */
    private fun submitWithCheckSufficientRights() {
        val activity = requireActivity()
        if (activity is UserContextActivity) {
            val model = activity.model
            val storage = model.storage
            val deviceList = storage.deviceList
            val hasSufficientRights = deviceList.hasSufficientRights().sample().value
            if (hasSufficientRights) {
                submit()
            } else {
                showSimpleError(R.string.error_unsufficient_device_rights)
            }
        } else {
            submit()
        }
    }

    /**
     * The country is checked before the text, so an empty field with no country shows only the
     * choose-country hint.
     */
    private fun isPhoneEntered(): Boolean {
        if (phoneNumber.countryCode <= 0) {
            Snackbar.make(layout.root, R.string.android_signup_choose_country_hint, Snackbar.LENGTH_SHORT).show()
            return false
        }
        if (layout.phoneInput.text.isEmpty()) {
            Snackbar.make(layout.root, R.string.android_signup_enter_phone_hint, Snackbar.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Recomputed on every read from the current phoneNumber and regionCode, never cached.
     */
    private val isNumberValid: Boolean
        get() = AppInstance.appServices.phoneNumberUtil.isValidNumberForRegion(phoneNumber, regionCode)

    /**
     * Sends the current, possibly invalid, number to the host activity in E.164 form after the
     * user confirms it.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        if (requestCode == RC_INCORRECT_PHONE_NUMBER_ANYWAY) {
            val phone =
                AppInstance.appServices.phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
            (requireActivity() as OnPhoneSubmittedListener).onPhoneSubmitted(phone)
        } else {
            super<EnterPhoneMVPView>.onPositiveButtonClicked(requestCode)
        }
    }

    /**
     * False by default. Subclasses override it to let the presenter autofill the phone.
     */
    protected open val canAutoFillPhone: Boolean
        get() = false

    /**
     * Keeps the national number in sync with the input and reformats the input once the number is valid.
     */
    private inner class PhoneTextWatcher : TextWatcher {

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // Formatting characters such as spaces are stripped, so text reformatted below parses
            // back to the same digits.
            val withoutNonDigits = StringUtils.removeNonDigits(editable)

            // The button look depends only on whether any digit is present, not on whether the
            // number is valid.
            layout.submit.background =
                    ContextCompat.getDrawable(requireContext(), if (withoutNonDigits.isNotEmpty()) R.drawable.btn_submit else R.drawable.btn_disabled_submit)!!

            if (TextUtils.isEmpty(withoutNonDigits)) {
                onInvalidNumber()
            } else {
                // too many digits to fit a national number
                val nationalNumber = withoutNonDigits.toLongOrNull()
                // toLongOrNull gives null when the digits exceed the Long range, e.g. twenty
                // digits, and the number is then marked invalid.
                if (nationalNumber == null) {
                    onInvalidNumber()
                    return
                }
                phoneNumber.setNationalNumber(nationalNumber)

                if (isNumberValid) {
                    val formattedNumber = AppInstance.appServices.phoneNumberUtil
                        .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)

                    // INTERNATIONAL output starts with "+" and the country code, so removing that
                    // prefix leaves a leading space, e.g. "+47 123 45 678" becomes " 123 45 678".
                    val numberWithoutPrefix = formattedNumber.replace("+" + phoneNumber.countryCode, "")
                    var st = 0
                    var end = numberWithoutPrefix.length - 1
                    var periodSearchInProgress = false

                    // Trims characters up to and including space from both ends. st moves past
                    // leading whitespace until a visible character is found; the loop then
                    // switches to moving end backwards until it too hits one. " 123 45 678" gives
                    // st=1 and keeps "123 45 678".
                    while (st <= end) {
                        val startChar = if (periodSearchInProgress) end else st
                        val whitespace = numberWithoutPrefix[startChar].toInt() <= ' '.toInt()

                        if (!periodSearchInProgress) {
                            if (!whitespace) {
                                periodSearchInProgress = true
                            } else {
                                st++
                            }
                        } else if (!whitespace) {
                            break
                        } else {
                            end--
                        }
                    }

                    // If the string is all whitespace, st passes end and this yields an empty
                    // string.
                    val out = numberWithoutPrefix.subSequence(st, end + 1).toString()

                    // The watcher is detached while it rewrites the text so setText does not
                    // re-enter afterTextChanged. The cursor then goes to the end.
                    layout.phoneInput.removeTextChangedListener(this)
                    layout.phoneInput.setText(out)
                    layout.phoneInput.setSelection(out.length)
                    layout.phoneInput.addTextChangedListener(this)

                    onValidNumber()
                } else {
                    onInvalidNumber()
                }
            }
        }
    }
}
