/*
 * Reads the platform contacts data table through a single cursor and groups consecutive rows that
 * share a lookup key into one AddressBookItem per contact. open() must run before iterating, and
 * close() releases the cursor. hasNext() moves the cursor onto a row and records this in
 * pendingMoveToNext; next() then reads rows from that position until the key changes. When reading
 * stops at a row with a new key, the flag stays set so that the following hasNext() keeps that row
 * instead of skipping it. Each row is routed by MIME type into names, an avatar URI or typed
 * contact entries, and can also be dumped as text when raw rows are kept.
 */
package com.welmevik.app.services.contacts.addressbook

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import java.io.Closeable
import java.util.Arrays

class AddressBookIterator(private val context: Context) : Iterator<AddressBookItem>, Closeable {

    private var contactsCursor: Cursor? = null
    /**
     * When true, every row read is also stored as text in the item's rawContacts.
     */
    private var keepRawContacts: Boolean = false
    /**
     * Matches any '#' or '*', so a number like "*100#" counts as a service code.
     */
    private val USSDRegex = "[#*]".toRegex()
    /**
     * True while the cursor rests on a row that has not been read yet, so hasNext() must not move
     * again.
     */
    private var pendingMoveToNext: Boolean = false

    fun setKeepRawContacts(v: Boolean) {
        keepRawContacts = v
    }

    fun open() {
        // The query has no selection, so it returns every data row. Sorting by lookup key keeps
        // each contact's rows adjacent, which the grouping in readNextItem depends on. If the
        // query returns null, isOpened() stays false and hasNext() returns false.
        contactsCursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data._ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.IS_PRIMARY,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA14
            ),
            null, null, ContactsContract.Data.LOOKUP_KEY + " DESC"
        )
    }

    fun isOpened(): Boolean {
        return contactsCursor != null
    }

    override fun hasNext(): Boolean {
        return contactsCursor?.let {
            if (pendingMoveToNext) {
                true
            } else {
                // hasNext() itself moves the cursor, so it must be called before each next();
                // otherwise reading starts from an unpositioned cursor.
                if (it.moveToNext()) {
                    pendingMoveToNext = true
                    true
                } else {
                    false
                }
            }
        } ?: false
    }

    override fun next(): AddressBookItem {
        // Cleared before reading; it stays false if reading ends at the last row, so the next
        // hasNext() calls moveToNext(), which returns false.
        pendingMoveToNext = false
        return readNextItem()
    }

    private fun readNextItem(): AddressBookItem {
        var eof = false
        val item = AddressBookItem()
        var prevLookUpKey: String?
        contactsCursor?.let {
            while (!eof) {
                // Column 1 is LOOKUP_KEY in the projection from open().
                prevLookUpKey = it.getString(1)
                if (item.lookUpKey == null) item.lookUpKey = prevLookUpKey
                // Example: keys B, B, A. The first call reads both B rows, reaches A, sets the
                // flag and returns with the cursor on A. The second call reads A and stops at the
                // end.
                if (item.lookUpKey == prevLookUpKey) {
                    if (keepRawContacts) saveRawContact(item)
                    parseRawContact(item)
                    if (!it.moveToNext()) {
                        eof = true
                    }
                } else {
                    pendingMoveToNext = true
                    eof = true
                }
            }
        }
        return item
    }

    private fun parseRawContact(item: AddressBookItem) {
        contactsCursor?.let {
            // Column 0 is the row _ID; each entry records it as its localId.
            val localId: Long = it.getLong(0)
            val mime: String? = it.getString(3)
            val contacts = item.contacts
            when (mime) {
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                    // The kind-specific column names used below resolve to the generic DATA
                    // columns requested in open().
                    val contact = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))
                    if (!contact.isNullOrEmpty()) {
                        contacts.add(AddressBookContact(localId, contact, 2))
                    }
                }
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    val first = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
                    if (!first.isNullOrEmpty()) item.firstName = first
                    val last = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
                    if (!last.isNullOrEmpty()) item.lastName = last
                    val name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))
                    if (!name.isNullOrEmpty()) item.displayName = name
                }
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                    val normal = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
                    if (!normal.isNullOrEmpty()) {
                        contacts.add(AddressBookContact(localId, normal, 1))
                        // Leaves the method, so when a normalized number exists the raw number on
                        // the same row is never added.
                        return
                    }
                    // Fall back to the raw number, skipping USSD codes
                    val original = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    if (!original.isNullOrEmpty() && !USSDRegex.containsMatchIn(original)) {
                        contacts.add(AddressBookContact(localId, original, 1))
                    }
                }
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> {
                    val photoId = it.getLong(it.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID))
                    item.avatarUri = createPhotoUri(photoId)
                }
                TWITTER_CONTENT_ITEM_TYPE -> {
                    val twitter = it.getString(it.getColumnIndex(TWITTER_ID_COLUMN))
                    if (!twitter.isNullOrEmpty()) {
                        contacts.add(AddressBookContact(localId, twitter, 4))
                    }
                }
                VK_CONTENT_ITEM_TYPE -> {
                    val vk = it.getString(it.getColumnIndex(VK_ID_COLUMN))
                    if (!vk.isNullOrEmpty()) {
                        contacts.add(AddressBookContact(localId, vk, 7))
                    }
                }
            }
        }
    }

    private fun createPhotoUri(photoId: Long): Uri? {
        // Non-positive photo IDs, and SDK levels of 14 or lower, give no avatar URI.
        return if (photoId > 0 && Build.VERSION.SDK_INT > 14) {
            ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, photoId)
        } else {
            null
        }
    }

    private fun saveRawContact(item: AddressBookItem) {
        contactsCursor?.let {
            // The first four columns are read with their own types: ID, lookup key, primary flag
            // and MIME type.
            val rc: ArrayList<String> = ArrayList(arrayOf(
                it.getLong(0).toString(),
                it.getString(1),
                it.getInt(2).toString(),
                it.getString(3)
            ).toList())
            // Columns 4 onward are the DATA columns in projection order. A column that cannot be
            // read as a string adds the exception text, so one bad value does not stop the dump.
            for (i in 4..(it.columnCount - 1)) {
                try {
                    rc.add(it.getString(i))
                } catch (e: Exception) {
                    rc.add("Exception: $e")
                }
            }
            // Stored as a bracketed, comma-separated string, for example "[12, key, 0, mime,
            // ...]".
            item.rawContacts.add(Arrays.toString(rc.toTypedArray()))
        }
    }

    override fun close() {
        // Does nothing if open() was never called or the query returned null.
        contactsCursor?.close()
    }

    companion object {
        private const val TWITTER_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.twitter.profile"
        private const val VK_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.vkontakte.android.profile"
        /**
         * Both ID columns name data1, which is in the projection, so getColumnIndex finds them.
         */
        private val TWITTER_ID_COLUMN = "data1"
        private val VK_ID_COLUMN = "data1"
    }
}
