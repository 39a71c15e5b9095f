/*
 * Handles a message-edited notification. It looks up the local message by its remote id, then
 * either stores the new content still encrypted or decodes it and records an edit history.
 * Encrypted content goes through processEncryptedMessage and, once a key is found, through
 * saveToHistory. Plain content goes straight to saveToHistory. saveToHistory writes the history
 * entries first, and setSmartLinkAndContent then reads the newest entry back to update the message
 * itself. Decryption and decoding failures are rethrown as IllegalArgumentException.
 */
package com.welmevik.app.core.notify

import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.core.manager.ChatMessageManager
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.ByteBufferBackedInputStream
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.toHex
import com.welmevik.utils.toHistoryVo
import com.welmevik.utils.toBufferedSource
import com.welmevik.app.toDatabaseType
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBAttachType
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBMessageEditedNotify
import java.io.IOException
import okio.BufferedSource
import okio.ByteString
import okio.Okio
import org.cryptonode.jncryptor.CryptorException

object MessageEditedNotifyProcessor : NotifyProcessor<PBMessageEditedNotify> {
    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBMessageEditedNotify,
        eventId: Long,
        timeout: Long
    ) {
        // A notification without a mid, or one whose mid matches no local message, is ignored.
        val chatMessage: ChatMessageVo = notifyMessage.mid
            ?.let { env.database.managers.messages.getByRemoteId(it) } ?: return
        val chatEvent = chatMessage
        val stamp = chatEvent.encryptionStampHash

        // A null stamp, or one not marked as encrypted, means the content is plain protobuf bytes.
        if (stamp != null && EncryptionUtils.isEncrypted(stamp)) {
            processEncryptedMessage(env, chatEvent, notifyMessage.content, stamp, timeStamp)
        } else {
            saveToHistory(env, chatEvent, notifyMessage.content.toBufferedSource(), timeStamp)
        }
    }

    private fun processEncryptedMessage(
        core: Env,
        chatEvent: ChatMessageVo,
        content: ByteString,
        stampHash: ByteArray,
        timeStamp: Long
    ) {
        val encryptionKeyVo: EncryptionKeyVo? = getEncryptionKey(core, stampHash)
        if (encryptionKeyVo?.key == null) {
            // No key available: keep the content encrypted
            chatEvent.encryptedContent = content.toByteArray()
            // On this path no history entry is written; only the raw ciphertext is kept on the
            // message.
            core.database.managers.messages.save(chatEvent)
        } else {
            // The try covers only creating the decrypting stream; the actual reading happens
            // during decoding inside saveToHistory.
            val decrypted = try {
                val buffer = content.asByteBuffer()
                Okio.buffer(Okio.source(EncryptionUtils.createDecryptedStream(
                    ByteBufferBackedInputStream(buffer),
                    encryptionKeyVo.key.toByteArray()
                )))
            } catch (exception: CryptorException) {
                throw IllegalArgumentException("Got broken message.", exception)
            }
            // use closes the decrypted source after saving, even when saveToHistory throws.
            decrypted.use {
                saveToHistory(core, chatEvent, it, timeStamp)
            }
        }
    }

    /**
     * Keys are looked up by the hex form of the stamp hash; this returns null when no key matches.
     */
    private fun getEncryptionKey(core: Env, stampHash: ByteArray): EncryptionKeyVo? =
        core.managers.encryptionKeys.find(stampHash.toHex())

    private fun saveToHistory(
        env: Env,
        chatEvent: ChatMessageVo,
        content: BufferedSource,
        timeStamp: Long
    ) {
        try {
            // Save original message to history
            val historyManager = env.instance<MessageHistoryDaoManager>()
            // The unedited message is stored only while no history exists for this remote id, so
            // it is saved once. The first edit writes two entries (original and edited), and a
            // second edit adds just one more.
            if (historyManager.countHistoryMessages(chatEvent.remoteId!!) <= 0) {
                val originalHistoryMessage = chatEvent.toHistoryVo()
                // The id!! check here also lets the later save at the next step use chatEvent.id
                // without another assertion.
                historyManager.save(originalHistoryMessage, chatEvent.id!!)
            }

            // Update message content
            val proto = PBMessageContent.ADAPTER.decode(content)
            // The new entry is a copy of the message with only its text and its sortDate (the
            // notification time) replaced.
            val newHistoryMessage = chatEvent.toHistoryVo()
            newHistoryMessage.content = proto.text
            newHistoryMessage.sortDate = timeStamp
            historyManager.save(newHistoryMessage, chatEvent.id)

            // Set smart link in message if there is one
            val smartLink = proto.attach
                .firstOrNull { it.type == PBAttachType.SmartLink.value }
                ?.smartLink?.smartLink?.toDatabaseType()

            // The message content is taken from the latest history item read back, not directly
            // from proto.text.
            setSmartLinkAndContent(env, chatEvent, smartLink)
        } catch (exception: IOException) {
            // An IOException from malformed or truncated content is reported with the same message
            // as a decryption failure.
            throw IllegalArgumentException("Got broken message.", exception)
        }
    }

    private fun setSmartLinkAndContent(
        env: Env,
        messageVo: ChatMessageVo,
        smartLink: SmartLinkProto?
    ) {
        val lastHistoryItem = env.instance<MessageHistoryDaoManager>()
            .getLastHistoryMessage(messageVo.remoteId!!)
        // If no history item is found, the message is left unchanged.
        if (lastHistoryItem != null) {
            // A smart link attachment takes precedence; otherwise a link is searched for in the
            // text.
            val smartLinkString = if (smartLink == null) {
                SmartLinkStorage.findLink(lastHistoryItem.content)
            } else {
                smartLink.canonicalLink
            }
            env.instance<ChatMessageManager>()
                .updateMessageContent(messageVo, smartLinkString, lastHistoryItem.content)
        }
    }
}
