/*
 * Holds one contact value with its data row ID and numeric type code.
 */
package com.welmevik.app.services.contacts.addressbook

data class AddressBookContact(val localId: Long?, val contact: String?, val type: Int)
