package com.welmevik.app

import com.welmevik.app.core.contacts.ExternalContactDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * A stateless object that builds an ExternalContactDaoManager each time it is invoked.
 */
internal object ExternalContactDaoManagerFactory : (NoArgBindingKodein) -> ExternalContactDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ExternalContactDaoManager {
        // Both lookups run at call time with a null tag, so the untagged bindings must exist
        // before this binding is first retrieved.
        return ExternalContactDaoManager(bindingKodein.kodein.Instance(ExternalContactDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ExternalContactDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
