// Stand-in for libphonenumber-android (io.michaelrocks.libphonenumber.android.Phonenumber): Google's
// libphonenumber phone number, under this package's name.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    private Phonenumber() {
    }

    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
