/*
 * Turns encryption on or off for a chat and spreads the resulting stamp. When enabling, it reuses
 * the chat's last used key if no key was passed and one exists; otherwise it builds a new key
 * record from the given or generated key. Disabling uses the no-encryption stamp. The stamp goes
 * onto the chat and, for a private chat, the peer's profile. Any new key is then saved and a sync
 * command queued.
 */
package com.welmevik.app.command.model

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.UpdateChatEncryptionPCommand
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils

class EnableEncryptionCommand(
        private val chatId: Long,
        private val key: String?,
        private val isEncrypted: Boolean
) : (Env) -> Unit {
    override fun invoke(env: Env) {
        var stamp: ByteArray
        val database = env.database
        val encryptionKeysManager = database.managers.encryptionKeys

        val encryptionKeyVo = if (isEncrypted) {
            // The lookup runs only when no key was passed, so a given key always yields a new
            // record.
            val lastUsed = if (key == null) encryptionKeysManager.findLastUsedForChat(chatId) else null

            // A reused key keeps its stored stamp and leaves nothing to save.
            if (lastUsed != null && lastUsed.key != null) {
                stamp = lastUsed.stamp
                null
            }
            else {
                val aKey = key ?: EncryptionUtils.generateKey()
                stamp = EncryptionUtils.createStamp(aKey)

                val vo = EncryptionKeyVo()
                vo.key = aKey
                vo.timeCreated = System.currentTimeMillis()
                vo.chatLocalId = chatId
                vo.stamp = stamp
                val md5 = Hasher.getMD5Instance()
                // The stamp hash is the MD5 of the stamp, stored as hex.
                vo.stampHash = md5.encode(vo.stamp).asHexString()
                vo
            }
        }
        else {
            stamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            null
        }

        val chatVo = ChatVo()
        chatVo.id = chatId
        chatVo.encryptionStamp = stamp

        // Only id and stamp are set here; the returned chat supplies isPrivate and remoteId.
        val updatedChat = env.managers.chats.updateOrCreate(env.userId, env.serverTime, chatVo)
        if (updatedChat.isPrivate) {
            env.managers.profiles.updateEncryptionStamp(updatedChat.remoteId, stamp)
        }

        // Saved only when a new key was built, after the chat update.
        encryptionKeyVo?.let {
            encryptionKeysManager.save(it)
        }
        env.pCommandProcessor.add(UpdateChatEncryptionPCommand(chatId, stamp))
    }
}
