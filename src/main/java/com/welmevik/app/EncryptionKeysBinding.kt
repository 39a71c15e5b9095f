package com.welmevik.app

import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.welmevik.app.model.NewEventDispatcher
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

/**
 * Stateless, so a single object serves every call; DaoSession and NewEventDispatcher are resolved
 * from the container each time.
 */
object EncryptionKeysBinding : (NoArgBindingKodein) -> EncryptionKeysManager {
    override fun invoke(p1: NoArgBindingKodein): EncryptionKeysManager {
        return EncryptionKeysManager(
            p1.instance<DaoSession>(),
            p1.instance<NewEventDispatcher>()
        )
    }
}
