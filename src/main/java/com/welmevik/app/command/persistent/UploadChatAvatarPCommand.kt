/*
 * Uploads a chat avatar attachment as a persistent command keyed only by the attachment's local
 * id. For attachments of type 4, once the upload promise resolves, a follow-up step runs on the
 * env executor and reads the attachment's chat. If that chat is encrypted, the step builds a
 * PBAvatar from the attachment's remote URLs and key, encrypts it with the chat key, and saves it
 * on the chat. For any other type the upload promise is returned unchanged. Serialization stores
 * only the id as a decimal string, and Creator parses it back.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.welmevik.app.Env
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.zentemex.ixdetec.proto2.PBAvatar
import com.eltebex.promise.Promise

import okio.ByteString

class UploadChatAvatarPCommand(private val avatarAttachId: Long) : PersistentCommand<Unit>() {
    override fun executeTask(env: Env): Promise<Unit> {
        val attachVo = env.database.managers.attaches.getByLocalId(avatarAttachId)!!
        val promise = AttachUploader.uploadVo(env, listOf(attachVo))
        // Only type 4 gets the post-upload chat step; the branch result is the promise this
        // command resolves with.
        return if (attachVo.type == 4) promise.then(env.executor) {
            val chatVo = env.database.managers.chats.getByLocalId(attachVo.chatId)!!
            // Encrypted chats store the avatar reference encrypted with the chat key
            if (chatVo.isEncrypted) {
                val chatManager = env.database.managers.chats
                // Read again after the upload finishes instead of reusing the outer attachVo, so
                // the remote URLs come from the stored row at that point.
                val attachVo = env.database.managers.attaches.getByLocalId(avatarAttachId)!!
                // Chat keys are looked up by the hex MD5 of the chat's encryption stamp; if no key
                // or key bytes are found, the !! below throws and the step fails.
                val stampHashHex = Hasher.getMD5Instance().encode(chatVo.encryptionStamp).asHexString()
                val encryptionKey = env.database.managers.encryptionKeys.find(stampHashHex)
                val key = encryptionKey!!.key!!

                val avatar =
                        PBAvatar.Builder()
                                .avatarUrl(attachVo.cryptedContentRemoteUrl)
                                .thumbAvatarUrl(attachVo.cryptedThumbRemoteUrl)
                                .encryptionKey(ByteString.of(*attachVo.encryptionKey)).build()
                // The encrypted bytes replace the chat's avatar value, and the chat is then saved
                // so the change persists.
                chatVo.encryptedAvatar = EncryptionUtils.encryptMessage(avatar, key).readByteArray()
                chatManager.save(chatVo)
            }
        } else promise
    }

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        // Args are just the decimal id; Creator reverses this with toLong, which throws on any
        // other text.
        commandVo.args = avatarAttachId.toString()
        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is UploadChatAvatarPCommand && avatarAttachId == otherCommand.avatarAttachId
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 0
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): UploadChatAvatarPCommand {
            return UploadChatAvatarPCommand(commandVo.args.toLong())
        }
    }

    companion object {
        const val COMMAND_NAME = "UploadAvatar"
    }
}
