/*
 * Kodein provider object that builds a new AnyManagers on each invoke, passing it the whole
 * binding context unchanged.
 */
package com.welmevik.app

import com.welmevik.app.core.manager.AnyManagers
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

object AnyManagersBinding : (NoArgBindingKodein) -> AnyManagers {
    override fun invoke(bindingKodein: NoArgBindingKodein): AnyManagers {
        return AnyManagers(bindingKodein)
    }
}
