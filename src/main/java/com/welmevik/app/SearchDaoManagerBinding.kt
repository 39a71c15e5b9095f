/*
 * Builds a SearchDaoManager for Kodein, handing it the whole DaoSession resolved from the
 * container on each invoke, so that binding must be available.
 */
package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.SearchDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

object SearchDaoManagerBinding : (NoArgBindingKodein) -> SearchDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SearchDaoManager {
        return SearchDaoManager(
            bindingKodein.instance<DaoSession>()
        )
    }
}
