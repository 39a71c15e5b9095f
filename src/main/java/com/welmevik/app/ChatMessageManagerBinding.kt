/*
 * Builds a ChatMessageManager for Kodein from two sources: the Env captured when the binding is
 * constructed and the DbKeeper resolved from the container at invoke time.
 */
package com.welmevik.app

import com.welmevik.app.core.dao.DbKeeper
import com.welmevik.app.core.manager.ChatMessageManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

class ChatMessageManagerBinding(val env: Env) : (NoArgBindingKodein) -> ChatMessageManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatMessageManager {
        return ChatMessageManager(
            env,
            bindingKodein.instance<DbKeeper>()
        )
    }
}
