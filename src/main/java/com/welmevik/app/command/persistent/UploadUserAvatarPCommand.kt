/*
 * Uploads an avatar attachment for a user and then tells the server to use it, resolving with that
 * request's response. After the upload, the attachment is read again for its remote URLs and key.
 * The request depends on the attachment's userId: the signed-in user gets a profile avatar request
 * and anyone else a friend avatar request. When the request resolves, the same values go into the
 * matching global or friend fields of the stored user profile. Unlike the chat commands, it
 * reports execution type 1.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetFriendAvatarRequest
import com.ixdetec.network.requests.SetUserAvatarRequest
import com.welmevik.app.Env
import com.welmevik.app.services.upload.AttachUploader
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

import okio.ByteString

class UploadUserAvatarPCommand(private val avatarAttachId: Long) : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        commandVo.args = avatarAttachId.toString()
        return commandVo
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val attachVo = env.database.managers.attaches.getByLocalId(avatarAttachId)!!
        // thenFlatten is used because the block returns a promise, so the command resolves with
        // the server response rather than a nested promise.
        return AttachUploader.uploadVo(env, listOf(attachVo)).thenFlatten(env.executor) {
            // Read again after the upload; the !! checks below throw if the URLs are still
            // missing, which fails the command.
            val uploadedAvatar = env.database.managers.attaches.getByLocalId(avatarAttachId)!!
            val avatarLarge = uploadedAvatar.cryptedContentRemoteUrl!!
            val avatarThumb = uploadedAvatar.cryptedThumbRemoteUrl!!
            val encryptionKey = ByteString.of(*uploadedAvatar.encryptionKey)
            // userId comes from the row read before uploading; it decides both the request type
            // and which profile fields are updated.
            val userId = attachVo.userId
            val request: Promise<Response<PBSuccessResponse>>
            // Own avatar goes to the user's profile, any other user's to the friend avatar
            request = if (userId == env.userId) env.server.request(SetUserAvatarRequest(avatarLarge, avatarThumb, encryptionKey), PBSuccessResponse::class.java) else env.server.request(SetFriendAvatarRequest(userId, avatarLarge, avatarThumb, encryptionKey), PBSuccessResponse::class.java)
            // The profile is updated only after the server request resolves, so local state is not
            // changed ahead of it.
            request.then(env.executor) {
                val response = result
                val userProfileManager = env.database.managers.userProfiles
                val userProfile = userProfileManager.getUserProfile(userId)
                // A user with no stored profile is skipped quietly, and the server response is
                // still returned.
                if (userProfile != null) {
                    if (userId == env.userId) {
                        userProfile.globalAvatarLarge = avatarLarge
                        userProfile.globalAvatarThumb = avatarThumb
                        userProfile.globalAvatarEncryptionKey = (uploadedAvatar.encryptionKey)
                    } else {
                        userProfile.friendAvatarLarge = avatarLarge
                        userProfile.friendAvatarThumb = avatarThumb
                        userProfile.friendAvatarEncryptionKey = (uploadedAvatar.encryptionKey)
                    }
                    // Saved as a one-element list, matching the save call's list form.
                    userProfileManager.save(listOf(userProfile))
                }
                response
            }
        }
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is UploadUserAvatarPCommand && avatarAttachId == otherCommand.avatarAttachId
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 1
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): UploadUserAvatarPCommand {
            // Parses the decimal id written by serializeToDb; any other args text makes toLong
            // throw.
            return UploadUserAvatarPCommand(commandVo.args.toLong())
        }
    }

    companion object {
        val COMMAND_NAME = "UploadUserAvatarPCommand"
    }
}
