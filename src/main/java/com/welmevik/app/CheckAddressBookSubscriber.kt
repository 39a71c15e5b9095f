/*
 * Listens to env.checkAddressBookSink through debounceAllowingFirst with env.handler and 5_000,
 * and adds a new CheckAddressBookCommand to env.pCommandProcessor for each value that reaches the
 * listener.
 */
package com.welmevik.app

import com.welmevik.app.command.persistent.CheckAddressBookCommand
import com.welmevik.utils.debounceAllowingFirst
import sodium.Listener
import sodium.Sodium

class CheckAddressBookSubscriber(private val env: Env) : (Sodium) -> Listener {
    override fun invoke(sodium: Sodium): Listener {
        return env.checkAddressBookSink.debounceAllowingFirst(env.handler, 5_000)
                .listen { env.pCommandProcessor.add(CheckAddressBookCommand()) }
    }
}
