/*
 * Decides whether the device address book needs importing and, if so, imports it as external
 * contacts. sync computes an address-book hash on a thread pool, then on env.executor compares it
 * with the hash stored in per-user preferences and checks whether the address-book connection is
 * already an invite source. When either check calls for it, the new hash is stored first, then
 * every address-book entry is read and handed to the external contacts manager in one update call.
 * clearHash removes the stored hash so the next sync sees a change.
 */
package com.welmevik.app.core.contacts

import android.os.AsyncTask
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.AppPrefs
import com.welmevik.app.Env
import com.welmevik.app.services.contacts.AddressBookHasher
import com.welmevik.app.services.contacts.addressbook.AddressBookIterator
import com.welmevik.app.services.contacts.addressbook.AddressBookItem
import com.welmevik.app.utils.Hasher
import com.eltebex.promise.Promise

object ExternalContactSyncer {

    fun sync(env: Env): Promise<Boolean> {
        return Promise.call(AsyncTask.THREAD_POOL_EXECUTOR) {
            val addressBookHasher = AddressBookHasher(env.context)
            addressBookHasher.buildAddressBookHash()
        }.then(env.executor) {
            val hashContacts = it.result

            if (hashContacts == null) {
                // A null hash result ends the call with false and changes nothing.
                false
            } else {
                val addressBookHash = hashContacts.addressBookHash
                // The address-book connection is created on first use; its id is set as source on
                // every imported row.
                val abSes = env.managers.socialConnections.getOrCreateABConnection().id

                val needSync = isAddressBookHashChanged(env, addressBookHash)
                        || needSyncing(env, hashContacts.contactCount, abSes)

                if (needSync) {
                    saveNewSyncedAddressBookHash(env, addressBookHash)
                    startSynchronization(env, abSes)
                    true
                } else false
            }
        }
    }

    internal fun startSynchronization(env: Env, abConnection: Long) {
        val pr = env.managers.externalContacts
        val addressBookIterator = AddressBookIterator(env.context)
        addressBookIterator.open()
        // use closes the iterator when the loop ends or throws; the whole address book is
        // collected in memory before the single update call.
        addressBookIterator.use {
            val list = mutableListOf<ExternalContactVo>()

            while (addressBookIterator.hasNext()) {
                val next = addressBookIterator.next()
                extractExternalContacts(next, list, abConnection)
            }

            pr.update(list, abConnection)
        }
    }

    /**
     * Creates one row per contact entry of a record, each hashed with SHA-1 as hex; one SHA-1
     * instance serves all entries of the record.
     */
    private fun extractExternalContacts(addressBookRecord: AddressBookItem, dst: MutableList<ExternalContactVo>, abConnectionId: Long) {
        val contacts = addressBookRecord.contacts
        val sha1 = Hasher.getSha1Instance()
        contacts.forEach { v ->
            ExternalContactVo().apply {
                contact = v.contact
                hash = sha1.encode(contact).asHexString()
                when {
                    // If either name part is present, both are copied, possibly one of them null;
                    // only when both are null does displayName go into firstName.
                    addressBookRecord.firstName != null || addressBookRecord.lastName != null -> {
                        firstName = addressBookRecord.firstName
                        lastName = addressBookRecord.lastName
                    }
                    else -> firstName = addressBookRecord.displayName
                }
                avatarUri = addressBookRecord.avatarUri?.toString()
                // The lookup key becomes data1, which later ties all entries of one record
                // together when userIds are spread by data1.
                data1 = addressBookRecord.lookUpKey
                type = v.type
                source = abConnectionId
            }.let { dst.add(it) }
        }
    }

    internal fun isAddressBookHashChanged(e: Env, newHash: String): Boolean {
        val lastHash = loadLastSyncedAddressBookHash(e)
        // A missing or empty stored hash counts as changed, so the first sync after clearHash
        // always imports.
        return lastHash.isNullOrEmpty() || lastHash != newHash
    }

    internal fun needSyncing(e: Env, addressBookContactCount: Int, abConnection: Long): Boolean {
        // An empty address book never triggers sync by this rule; a non-empty one does until the
        // connection id appears among the invite sources.
        return addressBookContactCount > 0
                && !e.managers.externalContacts.getInviteSources().contains(abConnection)
    }

    private fun loadLastSyncedAddressBookHash(e: Env): String? {
        return getPrefs(e).getString("ADDRESS_BOOK_HASH", null)
    }

    internal fun saveNewSyncedAddressBookHash(e: Env, hash: String?) {
        getPrefs(e).edit().putString("ADDRESS_BOOK_HASH", hash).apply()
    }

    private fun getPrefs(e: Env) = AppPrefs.get(e.context, e.userId)

    fun clearHash(e: Env) = getPrefs(e).edit().remove("ADDRESS_BOOK_HASH").apply()
}
