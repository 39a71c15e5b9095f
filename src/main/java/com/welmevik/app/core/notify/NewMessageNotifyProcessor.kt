/*
 * Turns a new-message notification into a stored chat message with its attachments and an optional
 * smart link, and posts a received event when another user wrote it. process skips a message whose
 * remote id is already stored, finds or creates the chat, and fills a ChatMessageVo. It then
 * decodes the content, either directly or, when the encryption stamp marks it encrypted, through a
 * key record found by the MD5 hash of the stamp. A failure while decoding does not stop the save:
 * the message is still written, with syncStatus 4 and no attachments. The message row is saved
 * before the smart link binding because that binding reads chatEvent.id.
 */
package com.welmevik.app.core.notify

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.NewMessageReceivedEvent
import com.welmevik.app.toDatabaseType
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.storage.SmartLinkStorage
import com.welmevik.app.utils.Hasher
import com.welmevik.app.utils.MIME
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.ByteBufferBackedInputStream
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.toBufferedSource
import com.welmevik.utils.toHex
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBAttach
import com.zentemex.ixdetec.proto2.PBAttachType
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBNewMessageNotify

import java.io.IOException

import okio.BufferedSource
import okio.ByteString
import okio.Okio

import org.cryptonode.jncryptor.CryptorException

/**
 * Holds no state of its own; each call works only on the Env it is given.
 */
object NewMessageNotifyProcessor : NotifyProcessor<PBNewMessageNotify> {
    /**
     * timeStamp is passed on to chat creation, eventId is stored as the message's nid, and timeout
     * only travels inside the posted event.
     */
    override fun process(env: Env, timeStamp: Long, notifyMessage: PBNewMessageNotify, eventId: Long, timeout: Long) {
        val daoManagers = env.database.managers
        val message = notifyMessage.msg

        //if already processed skip
        if (daoManagers.messages.countByRemoteId(message.mid) > 0) return

        val chatEvent: ChatMessageVo
        val isNeedNotification: Boolean
        val myUserId = env.userId
        // A missing authorId counts as someone else's message, so such a message always triggers
        // the event at the end.
        val isMyMessage = message.authorId != null && myUserId == message.authorId
        val encryptionStamp = message.encryptionStamp.toByteArray()

        val chatIdKt: ChatId.Remote = IdResolver.resolveRemoteChatId(message, myUserId)

        // Read before getOrCreateByRemoteId so that a missing or deleted chat counts as sort date
        // 0 and the message's ctime wins below; for example, an old sortDate of 1000 and a ctime
        // of 900 leave the chat at 1000.
        val oldSortDate = env.managers.chats.findChatByRemoteId(chatIdKt)?.takeUnless { it.isDeleted }?.sortDate ?: 0L
        val chat = env.managers.chats.getOrCreateByRemoteId(chatIdKt, false, encryptionStamp, timeStamp)

        chatEvent = ChatMessageVo()
        chatEvent.status = if (isMyMessage) 1 else 3
        chatEvent.syncStatus = if (isMyMessage) 2 else 0
        // These two non-null assertions run before the try block, so a chat without an id or a
        // message without ctime throws out of process and nothing is saved.
        chatEvent.chatLocalId = chat.id!!
        chatEvent.type = if (isMyMessage) 1 else 2
        chatEvent.remoteId = message.mid
        chatEvent.sortDate = message.ctime!!
        chatEvent.creatorId = message.authorId
        // voState starts at 1 and gains bit 4 for attachments and bit 8 for a smart link, so a
        // message with both ends as 1 or 4 or 8 = 13.
        chatEvent.voState = 1
        chatEvent.nid = eventId

        // The chat's sortDate only moves forward, to this message's ctime when it is newer than the
        // chat's sortDate before this notify.
        chat.sortDate = maxOf(oldSortDate, chatEvent.sortDate)

        var processedAttaches: List<AttachVo>
        var processedSmartLink: SmartLinkProto? = null

        // Both branches fill chatEvent.content and replyMessageId as they decode, and the
        // encrypted branch also sets the stamp hash or the raw ciphertext.
        try {
            if (EncryptionUtils.isEncrypted(encryptionStamp)) {
                val result = processEncryptedMessage(env, chatEvent, message.content, encryptionStamp)
                processedAttaches = result.first
                processedSmartLink = result.second

            } else {
                val result = processMessage(env, chatEvent, message.content.toBufferedSource())
                processedAttaches = result.first
                processedSmartLink = result.second
            }
        } catch (exception: Exception) {
            processedAttaches = emptyList()
            chatEvent.syncStatus = 4
        }

        if (processedAttaches.isNotEmpty()) {
            chatEvent.voState = chatEvent.voState or 4
        }
        if (processedSmartLink != null) {
            chatEvent.voState = chatEvent.voState or 8
        }

        daoManagers.messages.save(chatEvent)
        daoManagers.chats.save(chat)

        // Smart links are handled only for chats that are not encrypted: an attached one is saved
        // directly, otherwise SmartLinkStorage is asked for a link matching the message text.
        if (!chat.isEncrypted) {
            if (processedSmartLink == null) {
                val foundLink = SmartLinkStorage.findLink(chatEvent.content)
                if (foundLink != null) {
                    SmartLinkStorage.bindToMessage(env, chatEvent.id!!, foundLink)
                }
            } else {
                daoManagers.attaches.saveSmartLink(chatEvent.id!!, processedSmartLink)
            }
        }

        if (processedAttaches.isNotEmpty()) {
            daoManagers.attaches.saveMessageAttaches(processedAttaches, chatEvent)
        }

        isNeedNotification = !isMyMessage
        if (isNeedNotification) {
            env.instance<NewEventDispatcher>().post(NewMessageReceivedEvent(chatEvent, timeout))
        }
    }

    /**
     * Returns no attachments and keeps the ciphertext on the message when the key record has no
     * key; otherwise it decrypts into a buffered source and decodes that like plain content.
     */
    private fun processEncryptedMessage(core: Env, chatEvent: ChatMessageVo, encryptedContent: ByteString, stampByteArray: ByteArray): Pair<List<AttachVo>, SmartLinkProto?> {

        // The MD5 of the stamp is both stored on the message and, in hex, used to look up the key
        // record.
        val hash = Hasher.getMD5Instance().encode(stampByteArray).asBytes()
        chatEvent.encryptionStampHash = hash

        val keyVo: EncryptionKeyVo = getOrCreateEncryptionKey(core, stampByteArray, hash, chatEvent.chatLocalId)
        if (keyVo.key == null) {
            chatEvent.encryptedContent = encryptedContent.toByteArray()
            return Pair(emptyList(), null)
        } else {

            val buffer = try {
                Okio.buffer(Okio.source(EncryptionUtils.createDecryptedStream(
                        ByteBufferBackedInputStream(encryptedContent.asByteBuffer()),
                        keyVo.key!!.toByteArray())))
            } catch (e: CryptorException) {
                throw IllegalArgumentException("Got broken message.", e)
            }

            // use closes the decrypted stream once decoding has finished or failed.
            return buffer.use { buffer ->
                processMessage(core, chatEvent, buffer)
            }
        }

    }

    /**
     * Finds the key record by the hex form of the stamp hash and moves it to this chat when it
     * belongs to another, saving only when that changes; an unknown stamp gets a new record.
     */
    private fun getOrCreateEncryptionKey(core: Env, stamp: ByteArray, stampHash: ByteArray, chatLocalId: Long): EncryptionKeyVo {
        val stampHashString = stampHash.toHex()
        var keyVo: EncryptionKeyVo? = core.managers.encryptionKeys.find(stampHashString)
        if (keyVo != null) {
            if (keyVo.chatLocalId != chatLocalId) {
                keyVo.chatLocalId = chatLocalId
                core.managers.encryptionKeys.save(keyVo)
            }
        } else {
            keyVo = saveNewEncryptionKey(stamp, stampHashString, chatLocalId, core)
        }
        return keyVo
    }

    /**
     * Stores the stamp, its hash and the chat; no key value is assigned here.
     */
    private fun saveNewEncryptionKey(stamp: ByteArray, stampHashHex: String, chatLocalId: Long, core: Env): EncryptionKeyVo {
        val encryptionKey = EncryptionKeyVo()
        encryptionKey.chatLocalId = chatLocalId
        encryptionKey.stamp = stamp
        encryptionKey.stampHash = stampHashHex
        encryptionKey.timeCreated = System.currentTimeMillis()
        core.managers.encryptionKeys.save(encryptionKey)
        return encryptionKey
    }

    /**
     * Decodes the protobuf message content, copies the text and maps the quoted remote id to a
     * local message id; the reply stays null when the quoted message is not stored locally.
     */
    private fun processMessage(core: Env, chatEvent: ChatMessageVo, messageContent: BufferedSource): Pair<List<AttachVo>, SmartLinkProto?> {
        try {
            val pbMessageContent = PBMessageContent.ADAPTER.decode(messageContent)

            chatEvent.content = pbMessageContent.text
            chatEvent.replyMessageId = if (pbMessageContent.qmid != null) {
                core.database.managers.messages.getByRemoteId(pbMessageContent.qmid)?.id
            } else {
                null
            }
            val attaches = getAttaches(pbMessageContent.attach, chatEvent.sortDate)
            return attaches
        } catch (e: IOException) {
            throw IllegalArgumentException("Got broken message.", e)
        }
    }

    /**
     * Maps each protobuf attachment to an AttachVo with type 2, syncStatus 2 and the message date;
     * mediaType tells the kinds apart, with 1 image, 2 video, 3 audio, 4 person, 5 map and 6 file.
     */
    fun getAttaches(attachList: List<PBAttach>, date: Long): Pair<ArrayList<AttachVo>, SmartLinkProto?> {
        val attaches = ArrayList<AttachVo>()
        var smartLink: SmartLinkProto? = null
        for (pbAttach in attachList) {
            // unknown attach types are skipped
            val attachType = PBAttachType.fromValue(pbAttach.type) ?: continue
            when (attachType) {
                PBAttachType.Image -> {
                    val pbImage = pbAttach.image
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 1
                    attach.cryptedThumbRemoteUrl = pbImage.thumbUrl
                    attach.cryptedContentRemoteUrl = pbImage.imageUrl
                    attach.encryptionKey = pbImage.encryptionKey.toByteArray()
                    // The MIME type is fixed per kind and not read from the attachment.
                    attach.mime = "image/jpeg"
                    attach.size = pbImage.imageSize
                    // Missing dimensions are stored as 0.
                    attach.width = pbImage.imageDimensions.width ?: 0
                    attach.height = pbImage.imageDimensions.height ?: 0
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.Video -> {
                    val pbVideo = pbAttach.video
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 2
                    attach.cryptedThumbRemoteUrl = pbVideo.thumbUrl
                    attach.cryptedContentRemoteUrl = pbVideo.videoUrl
                    attach.encryptionKey = pbVideo.encryptionKey.toByteArray()
                    attach.duration = pbVideo.videoDuration
                    attach.mime = "video/mp4"
                    attach.size = pbVideo.videoSize
                    attach.width = pbVideo.videoDimensions.width ?: 0
                    attach.height = pbVideo.videoDimensions.height ?: 0
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.Audio -> {
                    val pbAudio = pbAttach.audio
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 3
                    attach.cryptedContentRemoteUrl = pbAudio.audioUrl
                    attach.duration = pbAudio.audioDuration
                    attach.encryptionKey = pbAudio.encryptionKey.toByteArray()
                    attach.size = pbAudio.audioSize
                    attach.mime = "audio/mp4"
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.Map -> {
                    val pbMap = pbAttach.map
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 5
                    attach.mapLatitude = pbMap.latitude
                    attach.mapLongitude = pbMap.longitude
                    attach.cryptedThumbRemoteUrl = pbMap.thumbUrl
                    attach.address = pbMap.address
                    attach.encryptionKey = pbMap.encryptionKey.toByteArray()
                    attach.mime = "text/directory"
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.Person -> {
                    val pbPerson = pbAttach.person
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 4
                    attach.caption = pbPerson.fullName
                    attach.cryptedContentRemoteUrl = pbPerson.vcardUrl
                    attach.cryptedThumbRemoteUrl = pbPerson.thumbUrl
                    attach.encryptionKey = pbPerson.encryptionKey.toByteArray()
                    attach.mime = "text/directory;profile=vCard"
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.File -> {
                    val pbFile = pbAttach.file
                    val attach = AttachVo()
                    attach.type = 2
                    attach.syncStatus = 2
                    attach.mediaType = 6
                    attach.caption = pbFile.fileName
                    attach.size = pbFile.fileSize
                    attach.cryptedContentRemoteUrl = pbFile.fileUrl
                    attach.encryptionKey = pbFile.encryptionKey.toByteArray()
                    // When the sender gives no MIME type, it is guessed from the file name.
                    attach.mime = pbFile.mimeType ?: MIME.mimeTypeFromFileName(pbFile.fileName)
                    attach.createdDate = date
                    attaches.add(attach)
                }
                PBAttachType.SmartLink -> {
                    // Only one smart link is kept: a later SmartLink attachment replaces an
                    // earlier one, and one whose inner link is null clears it.
                    smartLink = pbAttach.smartLink.smartLink?.toDatabaseType()
                }
                else -> {
                }
            }
        }
        // The attachment list may be empty, and the smart link is null when none was found.
        return attaches to smartLink
    }
}
