/*
 * Takes a parsed VCard and builds an insert intent for the contacts app, filling the display name
 * through the UserNameFormatter and up to three phone numbers and three emails in card order.
 * ixdeTecToVCard and getIxdetecId work as a pair over X-SOCIALPROFILE properties, matched on the
 * TYPE parameter.
 */
package com.welmevik.app.utils;

import android.content.Intent;
import android.provider.ContactsContract;

import com.welmevik.app.ui.contacts.select.PersonContactsToVCardFragment;
import com.welmevik.utils.UserNameFormatter;

import ezvcard.VCard;
import ezvcard.property.Email;
import ezvcard.property.RawProperty;

import java.util.List;

/**
 * Reads a VCard to prefill a new address-book contact. It also stores and reads the app id as an
 * X-SOCIALPROFILE property with TYPE=ixdetec.
 */
public class VCardHelper {
    public static final String X_SOCIAL_PROFILE = "X-SOCIALPROFILE";

    private final VCard mVCard;
    private final UserNameFormatter mUserNameFormatter;

    /**
     * Writes the exact form getIxdetecId looks for, with TYPE set to "ixdetec". The value and the
     * reader must stay in sync.
     */
    public static void ixdeTecToVCard(VCard vCard, PersonContactsToVCardFragment.VCardContact contact) {
        vCard.addExtendedProperty(X_SOCIAL_PROFILE, contact.getContact())
                .setParameter("TYPE", "ixdetec");
    }

    public VCardHelper(VCard vCard, UserNameFormatter userNameFormatter) {
        mVCard = vCard;
        mUserNameFormatter = userNameFormatter;
    }

    public boolean hasPhoneNumber() {
        return mVCard.getTelephoneNumbers().size() > 0;
    }

    public boolean hasEmail() {
        return mVCard.getEmails().size() > 0;
    }

    /**
     * True when the card has at least one phone or email, so a card with only a name gives false.
     */
    public boolean hasAddressBookContacts() {
        return hasPhoneNumber() || hasEmail();
    }

    public Intent createAddressBookIntent() {
        // ACTION_INSERT with the contacts content type opens a new-contact editor filled with
        // these extras rather than saving the contact straight away.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, formatVcardName());
        addPhoneNumbers(intent);
        addEmails(intent);

        return intent;
    }

    public String getIxdetecId() {
        final List<RawProperty> rawProperties = mVCard.getExtendedProperties(X_SOCIAL_PROFILE);

        for (RawProperty property : rawProperties) {
            final String typeValue = property.getParameter("TYPE");
            // The first property whose TYPE is exactly "ixdetec" wins, and the match is
            // case-sensitive. A missing TYPE gives null, which the constant-first equals rejects,
            // and with no match the method returns null.
            if ("ixdetec".equals(typeValue)) {
                return property.getValue();
            }
        }

        return null;
    }

    private String formatVcardName() {
        final String name = mUserNameFormatter.format(mVCard.getStructuredName());
        return name;
    }

    private void addPhoneNumbers(Intent insertIntent) {
        // Numbers beyond the three slots are dropped, so a card with two numbers sets only PHONE
        // and SECONDARY_PHONE.
        for (int i = 0; i < PHONE_NUMBER_INTENT_PARAMS.length &&
                i < mVCard.getTelephoneNumbers().size(); ++i) {

            final String phoneNumber = mVCard.getTelephoneNumbers().get(i).getText();
            insertIntent.putExtra(PHONE_NUMBER_INTENT_PARAMS[i], phoneNumber);
        }
    }

    private void addEmails(Intent insertIntent) {
        final List<Email> emails = mVCard.getEmails();

        for (int i = 0; i < EMAIL_INTENT_PARAMS.length &&
                i < emails.size(); ++i) {

            final String email = emails.get(i).getValue();
            insertIntent.putExtra(EMAIL_INTENT_PARAMS[i], email);
        }
    }

    /**
     * Index i pairs with the i-th entry in the card, so the order here decides which number or
     * email becomes the primary one.
     */
    private final static String[] PHONE_NUMBER_INTENT_PARAMS = {
            ContactsContract.Intents.Insert.PHONE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE,
            ContactsContract.Intents.Insert.TERTIARY_PHONE,
    };

    private final static String[] EMAIL_INTENT_PARAMS = {
            ContactsContract.Intents.Insert.EMAIL,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL,
    };
}
