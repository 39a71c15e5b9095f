package com.welmevik.app

import com.welmevik.app.core.manager.ChatMemberManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Only env is passed on; bindingKodein is never read here.
 */
class ChatMemberManagerBinding(val env: Env) : (NoArgBindingKodein) -> ChatMemberManager {
    override fun invoke(bindingKodein: NoArgBindingKodein): ChatMemberManager {
        return ChatMemberManager(
            env
        )
    }
}
