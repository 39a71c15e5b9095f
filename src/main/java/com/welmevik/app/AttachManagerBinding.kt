package com.welmevik.app

import com.welmevik.app.core.manager.AttachManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Captures env at construction; the container context bindingKodein goes unused.
 */
class AttachManagerBinding(val env: Env) : (NoArgBindingKodein) -> AttachManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): AttachManager {
        return AttachManager(
            env
        )
    }
}
