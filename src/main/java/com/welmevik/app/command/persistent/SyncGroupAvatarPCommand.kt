/*
 * Uploads a group chat's avatar to the server, then records it locally. executeTask loads the
 * avatar attachment and its chat, and packs the attachment's remote URLs and key into a PBAvatar.
 * It encrypts that avatar with the chat key when the chat is encrypted, and sends it with the
 * chat's remote id. After the server answers, the chat's avatar id and the avatar message's sort
 * date are updated. The command persists as its attachment id in CommandVo.args, and the companion
 * creator rebuilds it from that id.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetGroupAvatarRequest
import com.welmevik.app.Env
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.zentemex.ixdetec.proto2.PBAvatar
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import okio.Buffer
import okio.ByteString

class SyncGroupAvatarPCommand(
        private val avatarAttachId: Long
) : PersistentCommand<Response<PBSuccessResponse>>() {

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SyncGroupAvatar"

        override fun create(commandVo: CommandVo): SyncGroupAvatarPCommand {
            // args holds the id as decimal text written by serializeToDb; toLong throws
            // NumberFormatException on any other text.
            return SyncGroupAvatarPCommand(commandVo.args.toLong())
        }
    }

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = avatarAttachId.toString()
        return vo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        // Two commands match only when both sync the same attachment id.
        return otherCommand is SyncGroupAvatarPCommand && avatarAttachId == otherCommand.avatarAttachId
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        // Both lookups use !!, so a missing attachment or chat throws and the task fails before
        // any request is sent.
        val attach = env.managers.attaches.getById(avatarAttachId)!!
        val chat = env.managers.chats.getChatByLocalId(attach.chatId)!!
        val avatar = PBAvatar.Builder()
                .avatarUrl(attach.cryptedContentRemoteUrl)
                .thumbAvatarUrl(attach.cryptedThumbRemoteUrl)
                .encryptionKey(ByteString.of(*attach.encryptionKey))
                .build()
        // For an encrypted chat, the key record is found by the hex MD5 of chat.encryptionStamp,
        // and a missing record or key throws. A plain chat sends the protobuf encoding of the
        // avatar as it is.
        val cryptedAvatar = if (chat.isEncrypted) {
            val encryptionKeyMD5 = Hasher.getMD5Instance().encode(chat.encryptionStamp).asHexString()
            val encryptionKey = env.managers.encryptionKeys.find(encryptionKeyMD5)!!.key!!
            EncryptionUtils.encryptMessage(avatar, encryptionKey).snapshot()
        } else {
            val buffer = Buffer()
            avatar.encode(buffer)
            buffer.readByteString()
        }
        return env.server.request(SetGroupAvatarRequest(chat.remoteId, cryptedAvatar), PBSuccessResponse::class.java)
                .then(env.executor) {
                    val response = result
                    // Update chat avatar and avatar message sort date if needed
                    env.database.managers.run {
                        // The attachment and chat are read again here rather than reused, so the
                        // update applies to their stored state when the response arrives. If
                        // either is gone by then, its step is skipped.
                        env.managers.attaches.getById(avatarAttachId)?.let { avatarAttach ->
                            chats.getByLocalId(avatarAttach.chatId)?.let { chat ->
                                if (chat.avatarId != avatarAttachId) {
                                    chat.avatarId = avatarAttachId
                                    chats.save(chat)
                                }
                            }
                            // The avatar message takes the server's timestamp as its sort date on
                            // every successful response.
                            messages.getByLocalId(avatarAttach.messageId)?.let { avatarMessage ->
                                avatarMessage.sortDate = response.timestamp
                                messages.save(avatarMessage)
                            }
                        }
                    }
                    return@then response
                }
    }

    override fun getExecutionType(): Int
        = 0
}
