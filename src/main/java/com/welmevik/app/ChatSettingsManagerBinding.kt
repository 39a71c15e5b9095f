/*
 * Kodein factory that hands a ChatSettingsManager the Env given at construction; the binding
 * context passed to invoke is never read.
 */
package com.welmevik.app

import com.welmevik.app.core.manager.ChatSettingsManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

class ChatSettingsManagerBinding(val env: Env) : (NoArgBindingKodein) -> ChatSettingsManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatSettingsManager {
        return ChatSettingsManager(
            env
        )
    }
}
