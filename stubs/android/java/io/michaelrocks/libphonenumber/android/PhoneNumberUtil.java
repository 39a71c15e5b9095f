// Stand-in for libphonenumber-android (io.michaelrocks.libphonenumber.android.PhoneNumberUtil): a thin wrapper
// over Google's libphonenumber (com.googlecode.libphonenumber), whose metadata comes from its jar.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

import java.util.Set;

public class PhoneNumberUtil {
    /**
     * Only E164 and INTERNATIONAL exist here, while the public library's enum also has NATIONAL
     * and RFC3966.
     */
    public enum PhoneNumberFormat {
        E164, INTERNATIONAL
    }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util;

    private PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil util) {
        this.util = util;
    }

    /**
     * The Context is ignored here, whereas libphonenumber-android reads its metadata from the
     * app's assets through it.
     */
    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance());
    }

    public Phonenumber.PhoneNumber parse(CharSequence number, String defaultRegion) throws NumberParseException {
        Phonenumber.PhoneNumber result = new Phonenumber.PhoneNumber();
        try {
            util.parse(number, defaultRegion, result);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
        return result;
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat format) {
        return util.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(format.name()));
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }

    public boolean isValidNumberForRegion(Phonenumber.PhoneNumber number, String regionCode) {
        return util.isValidNumberForRegion(number, regionCode);
    }

    public int getCountryCodeForRegion(String regionCode) {
        return util.getCountryCodeForRegion(regionCode);
    }

    public Set<String> getSupportedRegions() {
        return util.getSupportedRegions();
    }
}
