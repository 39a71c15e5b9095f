/*
 * Builds a CallsDaoManager for Kodein from the container's DaoSession.
 */
package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.CallsDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

object CallsDaoManagerBinding : (NoArgBindingKodein) -> CallsDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): CallsDaoManager {
        // The DaoSession is looked up on every invoke, so its binding must be resolvable whenever
        // this runs.
        return CallsDaoManager(
            bindingKodein.instance<DaoSession>()
        )
    }
}
