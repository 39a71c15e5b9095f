package com.welmevik.app

import com.welmevik.app.core.dao.manager.SecretChatDaoManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Shared stateless object; each invoke builds a new SecretChatDaoManager.
 */
internal object SecretChatDaoManagerFactory : (NoArgBindingKodein) -> SecretChatDaoManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): SecretChatDaoManager {
        // Both dependencies come from bindingKodein.kodein at call time, untagged and in
        // constructor order.
        return SecretChatDaoManager(bindingKodein.kodein.Instance(SecretChatDaoManagerDaoSessionTypeRef(), null), bindingKodein.kodein.Instance(SecretChatDaoManagerNewEventDispatcherTypeRef(), null))
    }
}
