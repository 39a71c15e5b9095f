/*
 * Converts phone numbers between typed form and E.164 using libphonenumber. formatToE164 parses
 * the number relative to the country of the device locale. A valid number is returned in E.164, a
 * parseable but invalid one is reduced to its digits and '+', and unparseable input comes back
 * unchanged. formatE164ToInternational parses with no default region, so it reformats only numbers
 * that carry a country code.
 */
package com.welmevik.app.utils

import com.welmevik.app.AppInstance

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber

import kotlin.text.Regex

object E164Utils {

    private val rawPhoneRegex = Regex("[^0-9+]")

    @JvmStatic
    fun formatToE164(number:String) : String {
        try {
            val util = AppInstance.appServices.phoneNumberUtil
            val r = AppInstance.instance.resources.configuration.locale
            val phoneNumber = util.parse(number, r.country)
            return if (util.isValidNumber(phoneNumber)) {
                util.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
            } else {
                // For example, "12-34 x" keeps only "1234".
                number.replace(rawPhoneRegex, "")
            }
        } catch(e : NumberParseException) {
            return number
        }
    }


    fun formatE164ToInternational(contact : String?) : String? {
        if (contact.isNullOrEmpty()) {
            return null
        }

        val util = AppInstance.appServices.phoneNumberUtil
        val phoneNumber : Phonenumber.PhoneNumber
        try {
            // With a null region, only numbers starting with '+' parse, and any other input is
            // returned as given.
            phoneNumber = util.parse(contact, null)
        } catch(e : NumberParseException) {
            return contact
        }

        return util.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    }

}
