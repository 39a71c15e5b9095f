/*
 * Builds a UserProfileDaoManager for Kodein from the DaoSession and NewEventDispatcher resolved
 * out of the container.
 */
package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.UserProfileDaoManager
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

object UserProfileDaoManagerBinding : (NoArgBindingKodein) -> UserProfileDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): UserProfileDaoManager {
        // Unlike MessageHistoryDaoManagerBinding, this passes the whole DaoSession rather than one
        // DAO taken from it.
        return UserProfileDaoManager(bindingKodein.instance<DaoSession>(), bindingKodein.instance<NewEventDispatcher>()
        )
    }
}
