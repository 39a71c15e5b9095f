package com.welmevik.app

import com.welmevik.app.core.dao.DbKeeper
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Keeps env rather than a copied id, so the user id is read again on every invocation.
 */
internal class DbKeeperFactory(private val env: Env) : (NoArgBindingKodein) -> DbKeeper {
        override fun invoke(bindingKodein: NoArgBindingKodein): DbKeeper {
            // DbKeeper gets the string form of the current env.userId together with the binding
            // Kodein that built it.
            return DbKeeper(env.userId.toString(), bindingKodein)
        }
    }
