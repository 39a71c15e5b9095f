/*
 * Builds a UserListManager from the constructor-supplied Env; invoke takes nothing from the Kodein
 * binding context.
 */
package com.welmevik.app

import com.welmevik.app.model.user.list.UserListManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

class UserListManagerBinding(val env: Env) : (NoArgBindingKodein) -> UserListManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): UserListManager {
        return UserListManager(
            env
        )
    }
}
