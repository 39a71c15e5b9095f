package com.welmevik.app

import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Stateless, so a single object serves every call; DaoSession and NewEventDispatcher are resolved
 * from the container each time.
 */
object EncryptionKeysBinding : (NoArgBindingKodein) -> EncryptionKeysManager {
    override fun invoke(p1: NoArgBindingKodein): EncryptionKeysManager {
        return EncryptionKeysManager(
            p1.kodein.Instance(EncryptionKeysDaoSessionTypeRef(), null),
            p1.kodein.Instance(EncryptionKeysNewEventDispatcherTypeRef(), null)
        )
    }
}
