/*
 * Sends a user's stored avatar to the server, either as the signed-in user's own avatar or as an
 * avatar set for another user. The URLs and key come from the local profile's friendAvatar fields,
 * and the server reply is returned unchanged. The user id is the only persisted state.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetFriendAvatarRequest
import com.ixdetec.network.requests.SetUserAvatarRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import okio.ByteString

class SyncUserAvatarPCommand(
        private val userId: Long
) : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        // This literal equals COMMAND_NAME; keep them equal so the stored type matches
        // getCommandName.
        vo.type = "SyncUserAvatarPCommand"
        vo.args = userId.toString()
        return vo
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // If the profile, either avatar URL or the key is null, !! throws before any request is
        // made.
        val profile = env.database.managers.userProfiles.getUserProfile(userId)!!
        val avatarUrl = profile.friendAvatarLarge!!
        val thumbAvatarUrl = profile.friendAvatarThumb!!
        val encryptionKey = ByteString.of(*profile.friendAvatarEncryptionKey!!)
        // The signed-in user's id gets SetUserAvatarRequest, which carries no user id. Any other
        // id gets SetFriendAvatarRequest with that userId.
        return if (userId == env.userId) {
            env.server.request(
                    SetUserAvatarRequest(avatarUrl, thumbAvatarUrl, encryptionKey),
                    PBSuccessResponse::class.java)
        } else {
            env.server.request(
                    SetFriendAvatarRequest(userId, avatarUrl, thumbAvatarUrl, encryptionKey),
                    PBSuccessResponse::class.java)
        }
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        // Two commands match only when both target the same user id.
        return otherCommand is SyncUserAvatarPCommand && userId == otherCommand.userId
    }

    override fun getExecutionType(): Int
        = 1

    override fun getCommandName(): String
        = COMMAND_NAME

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SyncUserAvatarPCommand"

        override fun create(commandVo: CommandVo): SyncUserAvatarPCommand {
            return SyncUserAvatarPCommand(commandVo.args.toLong())
        }
    }
}
