package com.welmevik.app

import com.welmevik.app.core.contacts.ExternalContactManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Env is supplied when the binding is created; invoke reads nothing from bindingKodein.
 */
class ExternalContactManagerBinding(val env: Env) : (NoArgBindingKodein) -> ExternalContactManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ExternalContactManager {
        return ExternalContactManager(
            env
        )
    }
}
