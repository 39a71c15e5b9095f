/*
 * Collects everything read for one lookup key: names, avatar, a set of contact values and optional
 * raw row dumps.
 */
package com.welmevik.app.services.contacts.addressbook

import android.net.Uri

class AddressBookItem(
    var lookUpKey: String? = null,
    var displayName: String? = null,
    var avatarUri: Uri? = null,
    var contacts: MutableSet<AddressBookContact> = HashSet(),
    var rawContacts: MutableCollection<String> = ArrayList(),
    var firstName: String? = null,
    var lastName: String? = null
) {
    /**
     * Returns false when an equal entry exists, so the same ID, value and type pair is stored
     * once.
     */
    fun add(contact: AddressBookContact): Boolean {
        return contacts.add(contact)
    }
}
