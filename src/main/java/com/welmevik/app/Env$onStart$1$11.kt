package com.welmevik.app

import com.welmevik.app.core.dao.manager.DeviceDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Holds no state; every invoke constructs a fresh DeviceDaoManager from the container.
 */
internal object DeviceDaoManagerFactory : (NoArgBindingKodein) -> DeviceDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): DeviceDaoManager {
        // Dependencies are resolved from bindingKodein.kodein at call time, in constructor order,
        // with no tag.
        return DeviceDaoManager(bindingKodein.kodein.Instance(DeviceDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(DeviceDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
