/*
 * Runs as a started service that observes the contacts provider and, once changes settle, calls
 * AnyService.send. Each change restarts one delayed handler message, and the send happens only
 * when that message survives the full delay.
 */
package com.welmevik.app.services.contacts

import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.provider.ContactsContract
import com.welmevik.app.services.AnyService

class AddressBookWatchService : Service() {

    /**
     * Uses the looper of the constructing thread and sends whatever the message code is.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            AnyService.send(application, 1)
        }
    }

    private val addressBookObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, DELAY_BEFORE_SYNCING_ms)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            onChange(selfChange)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        // Passing true also reports changes to URIs below the contacts URI.
        contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
                true, addressBookObserver)
    }

    override fun onDestroy() {
        // Drops any pending send so that nothing is requested after destruction.
        handler.removeMessages(0)
        contentResolver.unregisterContentObserver(addressBookObserver)
    }

    companion object {
        /**
         * When contact updates are detected, the sync happens after a short
         * delay. The delay is restarted on every update, so a batch of
         * updates leads to a single sync.
         */
        const val DELAY_BEFORE_SYNCING_ms: Long = 1000

        /**
         * Only builds the Intent; the caller still has to start the service with it.
         */
        fun startAddressBookWatching(context: Context): Intent {
            val intent = Intent(context, AddressBookWatchService::class.java)
            return intent
        }
    }
}
