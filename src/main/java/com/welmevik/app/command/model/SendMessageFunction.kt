/*
 * Base for sending a message, where a subclass supplies the target chat. Invoke may play a sound,
 * picks an encryption stamp hash, splits the content and stores each part as a new message. It
 * returns the stored messages.
 */
package com.welmevik.app.command.model

import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatVo
import com.ixdetec.network.serverConfig
import com.welmevik.app.Env
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.notifications.Sound
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.ui.chat.messages.MessageContentSplitPolicy
import com.welmevik.app.utils.Hasher

abstract class SendMessageFunction(
        private val content: MessageContentData,
        private val playSound: Boolean = true
) : (Env) -> List<ChatMessageVo> {
    override fun invoke(env: Env): List<ChatMessageVo> {
        val currentUser = env.userContextManager.currentUserContext
        if (playSound && currentUser != null)
            Sound.playMessageSent(currentUser.appModel)

        val userId      = env.userId
        val list        = mutableListOf<ChatMessageVo>()
        // A null chat throws here, after the sound and before anything is stored.
        val chat        = getChat(env)!!
        val current     = env.serverTime

        // MD5 bytes of the chat's stamp; null leaves the messages unencrypted.
        var stampHash   = if (chat.isEncrypted) Hasher.getMD5Instance().encode(chat.encryptionStamp).asBytes() else null
        val allowUnencrypted = (serverConfig?.allowNotEncryptedMessagesBeforeKeyExchange == true)
        // Until both sides have entered the key, messages go out unencrypted
        if (chat.isEncrypted && allowUnencrypted) {
            // For a private chat the peer must have entered the key, and the current user must
            // have in every chat. Otherwise the hash is dropped.
            if ((chat.isPrivate && !env.database.managers.encryptionKeys.isKeyEnteredByUser(stampHash!!, chat.remoteId)) ||
                    !env.database.managers.encryptionKeys.isKeyEnteredByMe(stampHash!!)
            ) {
                stampHash = null
            }
        }

        // Each split part becomes its own message with the same sortDate and hash.
        for (data in MessageContentSplitPolicy().apply(content)) {
            val vo = ChatMessageVo().apply {
                chatLocalId         = chat.id
                voState             = 1
                status              = 1
                type                = 1
                content             = data.text
                sortDate            = current
                creatorId           = userId
                encryptionStampHash = stampHash
                replyMessageId      = data.replyMessageId
            }
            env.managers.chats.addChatMessage(vo, data.attaches)
            list.add(vo)
        }

        // Skipped when the content split into several messages or the chat is encrypted.
        if (content.smartLinkURL != null && !chat.isEncrypted && list.size == 1) {
            SmartLinkStorage.bindToMessage(env, list.first().id!!, content.smartLinkURL)
        }

        return list
    }


    protected abstract fun getChat(env: Env): ChatVo?
}
