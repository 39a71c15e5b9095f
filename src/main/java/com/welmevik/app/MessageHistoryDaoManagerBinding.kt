/*
 * Builds a MessageHistoryDaoManager for Kodein from the container's DaoSession and
 * NewEventDispatcher, both resolved on each invoke.
 */
package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

object MessageHistoryDaoManagerBinding : (NoArgBindingKodein) -> MessageHistoryDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): MessageHistoryDaoManager {
        // Only the session's chatMessageHistoryVoDao is passed, not the whole DaoSession.
        return MessageHistoryDaoManager(
            bindingKodein.instance<DaoSession>().chatMessageHistoryVoDao,
            bindingKodein.instance<NewEventDispatcher>()
        )
    }
}
