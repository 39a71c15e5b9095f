/*
 * Exposes the DaoSession held by the container's DbKeeper, so other factories can ask Kodein for a
 * DaoSession directly.
 */
package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.DbKeeper
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

object DaoSessionBinding : (NoArgBindingKodein) -> DaoSession {
    override fun invoke(bindingKodein: NoArgBindingKodein): DaoSession {
        return bindingKodein.instance<DbKeeper>().session
    }
}
