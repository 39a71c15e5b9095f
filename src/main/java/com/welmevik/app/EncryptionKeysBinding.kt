/*
 * Builds an EncryptionKeysManager from two container lookups made with explicit type-reference
 * objects instead of the reified instance helper.
 */
package com.welmevik.app

import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

object EncryptionKeysBinding : (NoArgBindingKodein) -> EncryptionKeysManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): EncryptionKeysManager {
        // A null tag selects each type's untagged binding.
        return EncryptionKeysManager(
            bindingKodein.kodein.Instance(EncryptionKeysDaoSessionTypeRef(), null),
            bindingKodein.kodein.Instance(EncryptionKeysNewEventDispatcherTypeRef(), null)
        )
    }
}
