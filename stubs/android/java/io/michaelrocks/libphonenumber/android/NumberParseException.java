// Stand-in for libphonenumber-android (io.michaelrocks.libphonenumber.android.NumberParseException): carries a
// parse failure of Google's libphonenumber.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {
    NumberParseException(com.google.i18n.phonenumbers.NumberParseException cause) {
        super(cause.getMessage(), cause);
    }
}
