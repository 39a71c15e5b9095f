package com.welmevik.app

import com.welmevik.app.core.dao.manager.ChatSettingsDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * A stateless object; every call constructs a new ChatSettingsDaoManager.
 */
internal object ChatSettingsDaoManagerFactory : (NoArgBindingKodein) -> ChatSettingsDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatSettingsDaoManager {
        // A null tag selects the untagged DaoSession and NewEventDispatcher; a missing binding
        // makes Kodein throw.
        return ChatSettingsDaoManager(bindingKodein.kodein.Instance(ChatSettingsDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(ChatSettingsDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
