/*
 * Sends code 2 to AnyService with the application; the service does the work.
 */
package com.welmevik.app.command.model

import com.welmevik.app.Env
import com.welmevik.app.services.AnyService

class SignOutMCommand : (Env) -> Unit {
    override fun invoke(env: Env) {
        AnyService.send(env.application, 2)
    }
}
