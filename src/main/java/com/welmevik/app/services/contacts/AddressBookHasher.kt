/*
 * Computes a SHA-1 hex fingerprint of the device's raw contacts and returns it together with the
 * raw contact count, so address book changes can be detected by comparing strings. Returns null if
 * the query yields no cursor or anything throws.
 */
package com.welmevik.app.services.contacts

import android.content.Context
import android.provider.ContactsContract
import android.util.Log
import com.welmevik.app.utils.Hasher
import java.nio.ByteBuffer

class AddressBookHasher(private val context: Context) {
    class Result(val addressBookHash: String, val contactCount: Int)

    /**
     * The first byte of the hashed buffer indicates the hash version.
     */
    companion object {
        private const val VERSION_SALT: Byte = 2
    }

    fun buildAddressBookHash(): Result? {
        // Hashes the (ID, version) pairs of the raw contacts instead of
        // all the contact's properties.
        try {
            context.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts._ID,
                            ContactsContract.RawContacts.VERSION),
                    null, null, ContactsContract.RawContacts._ID).use { cursor ->

                if (cursor != null) {
                    // One leading version byte plus eight bytes per row, so three raw contacts
                    // give a 25-byte buffer.
                    val buffer = ByteBuffer.allocate(cursor.count * 8 + 1)
                    val count = cursor.count
                    buffer.put(VERSION_SALT)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        val version = cursor.getInt(1)
                        // Rows arrive sorted by _ID, so the byte order is stable between runs; for
                        // example, id 5 with version 2 stores (5 + 62) * 31 = 2077.
                        buffer.putLong((id + version * 31) * 31)
                    }

                    val s = Hasher.getSha1Instance()
                            .encode(buffer.array())
                            .asHexString()
                    return Result(s, count)
                }
            }
        } catch (e: Exception) {
            Log.e("AddressBookHasher", "Something wrong with address book hashing", e)
        }

        return null
    }
}
