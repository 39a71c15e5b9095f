/*
 * Sends one locally stored chat message to the server as a persistent command that can be saved
 * to, and rebuilt from, a CommandVo. executeTask loads the message and its chat and recreates the
 * chat if it is flagged deleted. It then uploads any attaches that still lack a remote URL, calls
 * sendMessage, and records the returned remote id and timestamp through markAsSynced. sendMessage
 * builds a PBMessageContent from the text, the quoted message's remote id, an optional smart link
 * and the attaches converted by toPBAttach, and encrypts it when a key is found. The command is
 * identified by messageId alone, which is both its stored argument and its equality key.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SendMessageRequest
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.services.upload.AttachUploader
import com.welmevik.app.toServerType
import com.welmevik.utils.EncryptionUtils
import com.github.salomonbrys.kodein.instance
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import com.zentemex.ixdetec.proto2.PBAttach
import com.zentemex.ixdetec.proto2.PBAttachType
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBSendMessageResponse
import okio.Buffer
import okio.ByteString
import java.io.IOException

/**
 * messageId is the local id of the message, and it is the only state the command holds, so the
 * message, chat and attaches are reloaded from the database on each execution.
 */
class SyncChatMessagePCommand(private val messageId: Long) :
    PersistentCommand<Unit>() {

    override fun getCommandName(): String
        = COMMAND_NAME

    override fun executeTask(env: Env): Promise<Unit> {

        val chatMessageDao = env.managers.messages
        // This lookup runs before the Promise is created, so a missing message row throws straight
        // out of executeTask, bypassing the catch below, and its sync status is not changed.
        val dto = chatMessageDao.getByLocalId(messageId)!!

        val chatDao = env.database.managers.chats
        val chat = chatDao.getByLocalId(dto.chatLocalId)!!
        if (chat.isDeleted) {
            // A deleted chat is recreated with the message's sortDate before anything is uploaded
            // or sent.
            chatDao.recreate(chat, dto.sortDate)
        }

        // All attaches are kept, because whether any exist at all, not just the pending ones,
        // decides whether sendMessage includes attaches.
        val allAttaches = env.managers.attaches.loadByLocalMessageId(messageId)
        // Only attaches that have not been uploaded yet; maps are checked by their thumbnail
        val attachesToSend = allAttaches.filter { attach ->
            if (attach.mediaType == 5) {
                attach.cryptedThumbRemoteUrl.isNullOrEmpty()
            } else {
                attach.cryptedContentRemoteUrl.isNullOrEmpty()
            }
        }


        // Upload and send run in sequence inside the async block, and sendMessage reads the attach
        // rows afresh rather than reusing attachesToSend.
        return Promise.async {

            try {

                if (attachesToSend.isNotEmpty()) {
                    AttachUploader.uploadVo(env, attachesToSend).await(env.executor)
                }

                // markAsSynced runs only when both the upload and the request have completed,
                // storing the server's mid and timestamp against the local id.
                sendMessage(env, chat, dto, allAttaches.isNotEmpty()).await(env.executor).let { response ->

                    env.instance<ChatMessageDaoManager>().markAsSynced(
                        messageId,
                        response.message.mid,
                        response.timestamp
                    )

                }

            } catch (ex: Exception) {
                // On any failure inside the block the sync status is set to 3 and the exception is
                // rethrown, so the returned Promise still rejects.
                env.managers.messages.setSyncStatus(messageId, 3)
                throw ex
            }

        }

    }

    @Throws(IOException::class)
    private fun sendMessage(
        env: Env,
        chat: ChatVo,
        chatMessage: ChatMessageVo,
        hasAttaches: Boolean
    ): Promise<Response<PBSendMessageResponse>> {

        val daoManagers = env.database.managers

        // When the message has an encryptionStampHash, the key record must exist, and the !!
        // throws otherwise. Without a hash, encryptionVo is null and the message goes out
        // unencrypted.
        val encryptionVo = chatMessage.encryptionStampHash?.let { daoManagers.encryptionKeys.find(it)!! }

        // A quoted message that is missing or has no remoteId yields a null qmid rather than an
        // error.
        val quoteMid = chatMessage.replyMessageId?.let {
            daoManagers.messages.getByLocalId(it)?.remoteId
        }

        val attaches = ArrayList<PBAttach>()

        // Smart links are only sent in unencrypted chats, and for encrypted chats loadSmartLink is
        // not queried at all.
        if (!chat.isEncrypted()) {

            val smartLink = daoManagers.attaches.loadSmartLink(messageId)
            if (smartLink != null) {

                val smartLinkImage = PBAttach.PBSmartLinkAttach.Builder()
                    .smartLink(smartLink.toServerType())
                    .build()

                attaches.add(PBAttach.Builder()
                    .type(PBAttachType.SmartLink.value)
                    .smartLink(smartLinkImage)
                    .build())
            }
        }

        if (hasAttaches) {
            // mapNotNull drops attaches whose mediaType falls outside 1 to 6, since toPBAttach
            // returns null for them.
            attaches.addAll(daoManagers.attaches.loadByLocalMessage(messageId).mapNotNull { it.toPBAttach() })
        }

        // A null content is sent as an empty string, so a message carrying only attaches still has
        // a text value.
        val messageStruct = PBMessageContent.Builder()
            .text(chatMessage.content ?: "")
            .qmid(quoteMid)
            .attach(attaches)
            .build()

        val contentToSend: ByteString
        val stampToSend: ByteString
        // Encryption needs both a found record and a non-null key. A record whose key is null
        // falls through to the plain branch and is sent with NO_ENCRYPTION_BYTE_STRING as its
        // stamp.
        if (encryptionVo?.key != null) {
            contentToSend = EncryptionUtils.encryptMessage(messageStruct, encryptionVo.key)
                .snapshot()
            stampToSend = ByteString.of(*encryptionVo.stamp)
        } else {
            // The unencrypted path writes the protobuf encoding into an okio Buffer and snapshots
            // it as an immutable ByteString.
            contentToSend = with(Buffer()) {
                messageStruct.encode(this)
                snapshot()
            }
            stampToSend = EncryptionUtils.NO_ENCRYPTION_BYTE_STRING
        }

        return env.server.request(
            SendMessageRequest(
                chat.remoteId,
                chat.isPrivate,
                contentToSend,
                stampToSend
            ),
            PBSendMessageResponse::class.java
        )
    }

    /**
     * Converts one attach row by mediaType: 1 image, 2 video, 3 audio, 4 person, 5 map, 6 file,
     * and any other value gives null. A missing size becomes 0 and missing captions or addresses
     * become empty strings, while the video thumbnail and several content URLs are passed through
     * unchanged.
     */
    private fun AttachVo.toPBAttach(): PBAttach? {
        return when (mediaType) {
            1 -> {
                val image = PBAttach.PBImage.Builder()
                    .imageSize(size ?: 0)
                    .thumbUrl(cryptedThumbRemoteUrl ?: "")
                    .imageUrl(cryptedContentRemoteUrl)
                    .imageDimensions(PBAttach.PBDimensions.Builder().height(height).width(width).build())
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()
                PBAttach.Builder()
                    .type(PBAttachType.Image.value)
                    .image(image)
                    .build()
            }
            2 -> {
                val video = PBAttach.PBVideo.Builder()
                    .videoDuration(duration)
                    .videoDimensions(PBAttach.PBDimensions.Builder().width(width).height(height).build())
                    .videoSize(size ?: 0)
                    .videoUrl(cryptedContentRemoteUrl)
                    .thumbUrl(cryptedThumbRemoteUrl)
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()

                PBAttach.Builder()
                    .type(PBAttachType.Video.value)
                    .video(video)
                    .build()
            }
            3 -> {
                val audio = PBAttach.PBAudio.Builder()
                    .audioDuration(duration)
                    .audioSize(size ?: 0)
                    .audioUrl(cryptedContentRemoteUrl)
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()

                PBAttach.Builder()
                    .type(PBAttachType.Audio.value)
                    .audio(audio)
                    .build()
            }
            4 -> {
                // Es un VCard
                val person = PBAttach.PBPerson.Builder()
                    .fullName(caption ?: "")
                    .thumbUrl(cryptedThumbRemoteUrl ?: "")
                    .vcardUrl(cryptedContentRemoteUrl ?: "")
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()

                PBAttach.Builder()
                    .type(PBAttachType.Person.value)
                    .person(person)
                    .build()
            }
            5 -> {

                // The map thumbnail falls back to the content URL when no thumbnail URL is set,
                // which pairs with the upload filter that checks maps by their thumbnail URL.
                val map = PBAttach.PBMap.Builder()
                    .longitude(mapLongitude)
                    .latitude(mapLatitude)
                    .address(address ?: "")
                    .thumbUrl(cryptedThumbRemoteUrl ?: cryptedContentRemoteUrl)
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()
                PBAttach.Builder()
                    .type(PBAttachType.Map.value)
                    .map(map)
                    .build()
            }
            6 -> {
                val file = PBAttach.PBFile.Builder()
                    .fileName(caption ?: "")
                    .fileUrl(cryptedContentRemoteUrl ?: "")
                    .fileSize(size ?: 0)
                    .encryptionKey(ByteString.of(*encryptionKey))
                    .build()

                PBAttach.Builder()
                    .type(PBAttachType.File.value)
                    .file(file)
                    .build()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Only messageId is persisted, as a decimal string. create parses it back with toLong, which
     * throws if args is not a number.
     */
    override fun serializeToDb(): CommandVo {
        return CommandVo().also {
            it.type = COMMAND_NAME
            it.args = messageId.toString()
        }
    }

    /**
     * Duplicate detection compares only the target message, so two commands for the same messageId
     * count as the same command.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SyncChatMessagePCommand && this.messageId == otherCommand.messageId
    }

    override fun getExecutionType(): Int {
        return 1
    }

    companion object : PCommandCreator {
        /**
         * Stored rows carry this exact string in CommandVo.type, so rows saved before any change
         * would keep the old value.
         */
        const val COMMAND_NAME = "SyncChatEventPCommand"

        override fun create(commandVo: CommandVo): SyncChatMessagePCommand {
            return SyncChatMessagePCommand(commandVo.args.toLong())
        }
    }

}
