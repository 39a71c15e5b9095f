/*
 * Renames a group chat locally with the current user and server time, then queues a sync of that
 * chat's title.
 */
package com.welmevik.app.command.model

import com.welmevik.app.Env
import com.welmevik.app.command.persistent.SyncChatTitlePCommand

class SaveGroupChatTitleMCommand(
        private val chatLocalId: Long,
        private val chatTitle: String
) : (Env) -> Unit {
    override fun invoke(env: Env) {
        env.managers.chats.updateGroupChatTitle(env.userId, env.serverTime, chatLocalId, chatTitle)
        env.pCommandProcessor.add(SyncChatTitlePCommand(chatLocalId))
    }
}
