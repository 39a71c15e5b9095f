package com.welmevik.app

import com.welmevik.app.core.dao.manager.ChatMemberDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * A stateless object, so one instance serves all bindings; each invoke builds a new
 * ChatMemberDaoManager.
 */
internal object ChatMemberDaoManagerFactory : (NoArgBindingKodein) -> ChatMemberDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatMemberDaoManager {
        // A null tag picks the untagged bindings; Kodein throws if DaoSession or
        // NewEventDispatcher is not bound.
        return ChatMemberDaoManager(bindingKodein.kodein.Instance(ChatMemberDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ChatMemberDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
