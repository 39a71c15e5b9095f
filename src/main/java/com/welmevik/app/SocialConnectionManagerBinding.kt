/*
 * Kodein factory for SocialConnectionManager; its only dependency is the Env captured at
 * construction, and the binding context goes unread.
 */
package com.welmevik.app

import com.welmevik.app.core.manager.SocialConnectionManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

class SocialConnectionManagerBinding(val env: Env) : (NoArgBindingKodein) -> SocialConnectionManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SocialConnectionManager {
        return SocialConnectionManager(
            env
        )
    }
}
