/*
 * Builds a UserProfileManager from the Env captured at construction plus the binding context
 * itself, which is passed on unresolved.
 */
package com.welmevik.app

import com.welmevik.app.model.user.UserProfileManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

class UserProfileManagerBinding(val env: Env) : (NoArgBindingKodein) -> UserProfileManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): UserProfileManager {
        return UserProfileManager(
            env,
            bindingKodein
        )
    }
}
