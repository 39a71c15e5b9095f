package com.welmevik.app

import com.welmevik.app.core.dao.manager.PCommandDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Stateless factory; unlike its neighbours it resolves no NewEventDispatcher.
 */
internal object PCommandDaoManagerFactory : (NoArgBindingKodein) -> PCommandDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): PCommandDaoManager {
        // If no untagged DaoSession is bound, Kodein throws here instead of passing null.
        return PCommandDaoManager(bindingKodein.kodein.Instance(PCommandDaoManagerDaoSessionTypeRef(), null))
    }
}
