/*
 * Clears the stored contact-sync hash for the given environment, then queues a
 * CheckAddressBookCommand and returns the processor's promise for that command.
 */
package com.welmevik.app.ui.main

import com.welmevik.app.Env
import com.welmevik.app.command.persistent.CheckAddressBookCommand
import com.welmevik.app.core.contacts.ExternalContactSyncer
import com.eltebex.promise.Promise

object ClearHashAndCheckAddressBook : (Env) -> Promise<Unit> {
    override fun invoke(env: Env): Promise<Unit> {
        ExternalContactSyncer.clearHash(env)
        return env.pCommandProcessor.add(CheckAddressBookCommand())
    }
}
