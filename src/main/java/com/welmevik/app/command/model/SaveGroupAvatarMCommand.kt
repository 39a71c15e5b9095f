/*
 * Stores a new group avatar from a local JPEG URI and queues its upload and then its sync. The
 * attachment record goes to the chats manager first, and the id read back from it keys both
 * commands.
 */
package com.welmevik.app.command.model

import com.ixdetec.dao.AttachVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.SyncGroupAvatarPCommand
import com.welmevik.app.command.persistent.UploadChatAvatarPCommand

class SaveGroupAvatarMCommand(
    private val groupLocalId: Long?,
    private val avatarUri: String
) : (Env) -> Unit {
    override fun invoke(env: Env) {
        val vo = AttachVo().apply {
            type = 4
            mediaType = 1
            chatId = groupLocalId
            userId = env.userId
            localUri = avatarUri
            mime = "image/jpeg"
            createdDate = env.serverTime
        }
        env.managers.chats.updateChatAvatar(vo)
        // If updateChatAvatar left the id null, !! throws and nothing is queued.
        val vid = vo.id!!
        env.pCommandProcessor.add(UploadChatAvatarPCommand(vid))
        env.pCommandProcessor.add(SyncGroupAvatarPCommand(vid))
    }
}
