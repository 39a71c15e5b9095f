package com.welmevik.app

import com.welmevik.app.core.manager.ChatMemberManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Only env is passed on; p1 is never read here.
 */
class ChatMemberManagerBinding(val env: Env) : (NoArgBindingKodein) -> ChatMemberManager {
    override fun invoke(p1: NoArgBindingKodein): ChatMemberManager {
        return ChatMemberManager(
            env
        )
    }
}
