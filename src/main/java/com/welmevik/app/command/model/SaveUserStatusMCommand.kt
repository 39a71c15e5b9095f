/*
 * Sets the current user's status text through the profiles manager only.
 */
package com.welmevik.app.command.model

import com.welmevik.app.Env

class SaveUserStatusMCommand(
        private val status: String
) : (Env) -> Unit {
    override fun invoke(env: Env) {
        env.managers.profiles.setCurrentUserStatus(status)
    }
}
