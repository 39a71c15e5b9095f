/*
 * Builds a ChatsManager from the Env captured at construction; invoke ignores its Kodein binding
 * context.
 */
package com.welmevik.app

import com.welmevik.app.core.manager.ChatsManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

class ChatsManagerBinding(val env: Env) : (NoArgBindingKodein) -> ChatsManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatsManager {
        return ChatsManager(
            env
        )
    }
}
