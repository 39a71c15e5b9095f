package com.welmevik.app

import com.welmevik.app.core.dao.manager.SocialConnectionDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Holds no state, so it can be shared; each invoke yields a new SocialConnectionDaoManager.
 */
internal object SocialConnectionDaoManagerFactory : (NoArgBindingKodein) -> SocialConnectionDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SocialConnectionDaoManager {
        // Arguments are resolved in constructor order from bindingKodein.kodein, untagged; an
        // unbound type throws.
        return SocialConnectionDaoManager(bindingKodein.kodein.Instance(SocialConnectionDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(SocialConnectionDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
