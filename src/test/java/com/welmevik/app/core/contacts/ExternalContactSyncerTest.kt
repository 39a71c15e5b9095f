/*
 * Runs contact sync from end to end under Robolectric. AddressBook is a ContentProvider registered
 * under the contacts authority, and it serves rows that the test puts into its companion object.
 * The presenter's address-book check reads those rows, and the test then polls until the signed-in
 * peer is in the Contacts user list and the other person is stored as invite candidates.
 * AddressBook's rows and version are static, so they must be set before the check runs. Raising
 * the version afterwards is the only change that separates a sync that sends nothing from one that
 * sends again.
 */
package com.welmevik.app.core.contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.socials.SocialConnectionPresenter
import com.zentemex.ixdetec.proto2.PBUserListId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture

/**
 * The address book is read, stored as invite candidates and sent hashed to the server, which
 * makes the people who are users my contacts; an unchanged book is not sent again.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalContactSyncerTest {

    /** The phone's address book: one Data row per value, grouped by lookup key. */
    class AddressBook : ContentProvider() {
        /**
         * Returning true marks the provider as loaded, so the resolver routes contact queries to
         * it.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // Raw contacts get one row per distinct lookup key, each with the shared version. The
            // "a" and "b" contacts below become ids 1 and 2, both at the current version, so
            // raising the version changes every raw contact at once.
            if (uri.path == "/raw_contacts") {
                return MatrixCursor(arrayOf("_id", "version")).apply {
                    rows.map { it["lookup"] }.distinct().forEachIndexed { i, _ -> addRow(arrayOf<Any>(i + 1L, version)) }
                }
            }
            // Other queries need a projection, and the !! throws if none is given. Rows come back
            // sorted by lookup key in descending order, so every "b" row precedes the "a" rows.
            // "_id" is the position from 1, and any column missing from a row's map reads as null.
            return MatrixCursor(projection!!).apply {
                rows.sortedByDescending { it["lookup"] as String }.forEachIndexed { i, row ->
                    addRow(projection.map { if (it == "_id") i + 1L else row[it] })
                }
            }
        }
        /**
         * The provider is read-only: inserts return no Uri, and deletes and updates report zero
         * rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * This list lives in the companion object, so every provider instance and every test
             * in the process shares it. The test clears it before filling it.
             */
            val rows = ArrayList<Map<String, Any?>>()
            /**
             * Every raw contact reports this version. Changing it is how the test makes the syncer
             * see an edited book.
             */
            var version = 1
        }
    }

    private val fixture = StandInFixture()
    /**
     * The peer signs in first so its number can be put in the address book. Its second value is
     * compared with the ids of the Contacts list.
     */
    private val peer = fixture.signIn("+15550502")
    private val me = fixture.signIn("+15550501")
    private val user = TestUser(me.second, me.first)

    @After
    fun close() = fixture.close()

    /**
     * Each person becomes two or three Data rows that share a lookup key. The name goes in data1,
     * and the phone goes in both data1 and data4.
     */
    private fun person(lookup: String, name: String, phone: String, email: String? = null) {
        val data = ContactsContract.Data.MIMETYPE
        AddressBook.rows += mapOf("lookup" to lookup, data to ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1" to name)
        AddressBook.rows += mapOf("lookup" to lookup, data to ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1" to phone, "data4" to phone)
        if (email != null) AddressBook.rows += mapOf("lookup" to lookup, data to ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1" to email)
    }

    @Test
    fun addressBookMatchesUsersAndKeepsTheOthersToInvite() {
        // Rows from an earlier test would otherwise still be in the static list.
        AddressBook.rows.clear()
        // Only this number belongs to a signed-in user, so only "a" should be matched.
        person("a", "Bob", "+15550502")
        person("b", "Carol", "+15550599", "carol@example.com")
        // Queries to ContactsContract URIs now reach AddressBook.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)

        // What the contacts tab does once READ_CONTACTS is granted.
        SocialConnectionPresenter(user.appModel).checkAddressBook()
        // The test polls until the list is exactly the peer, so an extra match from the other
        // number would keep the wait from succeeding.
        waitUntil { user.onEnv { it.managers.userLists.getUserIdList(PBUserListId.Contacts) } == listOf(peer.second) }
        val invites = user.onEnv { env ->
            env.managers.externalContacts.getInvites(env.managers.socialConnections.getOrCreateABConnection().id!!)
        }
        // The non-user's phone and email are both kept as candidates.
        assertTrue(invites.map { it.contact }.containsAll(listOf("+15550599", "carol@example.com")))
        // Exactly one invite has type 2, and its first name comes from the StructuredName row.
        assertEquals("Carol", invites.single { it.type == 2 }.firstName)

        // Nothing changed in the book: nothing to send. An edited contact is sent again.
        assertFalse(user.appModel.promiseFlatten { ExternalContactSyncer.sync(it) }.waitResult())
        AddressBook.version = 2
        assertTrue(user.appModel.promiseFlatten { ExternalContactSyncer.sync(it) }.waitResult())
    }
}
