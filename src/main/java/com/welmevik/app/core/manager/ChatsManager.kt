/*
 * Keeps local chat records and their related records in step with server updates and with local
 * user actions. Most methods load or save ChatVo rows through env.database.managers. They then
 * write notice messages, update encryption keys, members or attachments, queue persistent commands
 * for syncing and post events to NewEventDispatcher. For an encrypted chat, the MD5 hash of the
 * chat's encryption stamp links the chat to its EncryptionKeyVo. When no key is known, titles and
 * avatars stay encrypted, and decryptChat later decrypts the chat and its stored messages once a
 * key arrives. Title-change notices hold either readable JSON or a serialized pair of encrypted
 * titles.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.ChatClearedEvent
import com.welmevik.app.ChatEncryptionChangedEvent
import com.welmevik.app.ChatId
import com.welmevik.app.ChatTypingEvent
import com.welmevik.app.Env
import com.welmevik.app.GroupAvatarChangedEvent
import com.welmevik.app.GroupMemberAddedEvent
import com.welmevik.app.GroupMemberRemovedEvent
import com.welmevik.app.GroupTitleChangedEvent
import com.welmevik.app.PbConverter
import com.welmevik.app.SecretChatShowEvent
import com.welmevik.app.command.model.SendMessageToChatFunction
import com.welmevik.app.command.model.SendMessageToUserFunction
import com.welmevik.app.command.persistent.AddUserToListPCommand
import com.welmevik.app.command.persistent.CreateGroupChatPCommand
import com.welmevik.app.command.persistent.EditChatMessagePCommand
import com.welmevik.app.command.persistent.GetGroupProfilePCommand
import com.welmevik.app.command.persistent.SyncChatMessagePCommand
import com.welmevik.app.command.persistent.SyncEncryptionKeyPCommand
import com.welmevik.app.command.persistent.SyncUserAvatarPCommand
import com.welmevik.app.command.persistent.SyncUserNamePCommand
import com.welmevik.app.core.dao.event.ChatAvatarChangedEvent
import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.welmevik.app.core.notify.NewMessageNotifyProcessor
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.ui.chat.messages.MessageContentData
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.toHex
import com.welmevik.utils.toHistoryVo
import com.welmevik.utils.EncryptionUtils
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBGroupProperty
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBUserListId
import com.zentemex.ixdetec.proto2.PBUserProperty

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Arrays

import kotlin.text.Charsets

import org.cryptonode.jncryptor.CryptorException
import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * The only field is env, and every method reads and writes through env's managers, dispatcher and
 * command processor.
 */
class ChatsManager(private val env: Env) {
    /**
     * Merges an incoming chat into the stored chat and returns the saved record. The stored chat
     * is found by local id, or by remote id and privacy when no local id is set. Title and avatar
     * are decrypted when a key exists for the stamp; otherwise a key row without a key value is
     * saved. Members are recorded, and notice messages are written for avatar, member, title and
     * encryption changes. If eventId is already stored as a message nid, the chat is still saved
     * but no notices are added again.
     */
    fun updateOrCreate(
        userId: Long,
        timestamp: Long,
        newVo: ChatVo,
        groupAvatar: ByteArray? = null,
        newChatMembers: List<Long>? = null,
        isNewGroupProfile: Boolean = false,
        keyEnteredMembers: List<Long>? = null, eventId: Long = 0, timeout: Long = 0)
            : ChatVo {
        val chatManager = env.database.managers.chats
        val mngs = env.managers
        // newVo.remoteId must be set whenever newVo.id is null, or the !! throws.
        val chatVo: ChatVo? = if (newVo.id != null) {
            chatManager.getByLocalId(newVo.id!!)
        } else {
            chatManager.getByRemoteId(newVo.remoteId!!, newVo.isPrivate)
        }
        // A zero creation date is replaced by the event timestamp.
        if (newVo.createdDate == 0L) {
            newVo.createdDate = timestamp
        }
        var oldTitle: String? = null
        var oldEncTitle: ByteArray? = null
        var oldEncAvatar: ByteArray? = null
        var chatWasDecrypted = false

        // For a new chat, any encrypted incoming chat counts as an encryption change. For a stored
        // chat, only a non-null stamp that differs byte for byte from the stored stamp counts. The
        // old title, encrypted title and encrypted avatar are copied before update overwrites
        // them.
        val vo = if (chatVo == null) {
            oldEncTitle = null
            oldEncAvatar = null
            chatWasDecrypted = newVo.isEncrypted
            newVo
        } else {
            oldTitle = chatVo.title
            oldEncTitle = chatVo.encryptedTitle
            oldEncAvatar = chatVo.encryptedAvatar
            chatWasDecrypted = newVo.encryptionStamp != null &&
                    !newVo.encryptionStamp.contentEquals(chatVo.encryptionStamp)
            // update changes the stored record in place, so from here vo and chatVo are the same
            // object and the old values survive only in the copies above.
            chatVo.update(newVo)
            chatVo
        }

        var newAvatar: AttachVo? = null
        var encryptedKeyVo: EncryptionKeyVo? = null
        var hexChatHash = ""
        var bChatHash: ByteArray? = null
        var updateWithDecryptedTitle = false
        if (vo.isEncrypted) {
            // The stamp hash has two uses: as bytes it tags notice messages through
            // encryptionStampHash, and as hex it is the lookup id for the EncryptionKeyVo.
            val stampHash = Hasher.getMD5Instance().encode(vo.encryptionStamp).asBytes()
            bChatHash = stampHash
            hexChatHash = stampHash.toHex()
            encryptedKeyVo = mngs.encryptionKeys.find(hexChatHash)
            val password = encryptedKeyVo?.key
            val encryptedTitle = vo.encryptedTitle
            // Only an encrypted title that differs from the previously stored one counts as a
            // change. Arrays.equals treats two nulls as equal and null against a value as
            // different.
            updateWithDecryptedTitle = encryptedTitle != null && !Arrays.equals(oldEncTitle, encryptedTitle)
            // With a key, the new title is decrypted into vo.title at once and no encrypted-title
            // notice is needed. A plain title notice may still follow if the decrypted text
            // differs from oldTitle.
            if (password != null && updateWithDecryptedTitle) {
                decryptTitle(vo, encryptedTitle, password)
                updateWithDecryptedTitle = false
            } else {
                // the title changed but there is no key yet to decrypt it
                updateWithDecryptedTitle = password == null && updateWithDecryptedTitle
            }

            // An avatar equal to the stored encrypted one yields null, so nothing is saved for it.
            // A changed avatar without a key becomes PbConverter's empty encrypted avatar. With a
            // key it is decrypted, and a failed decryption also yields null.
            newAvatar = groupAvatar?.let {
                if (!groupAvatar.contentEquals(oldEncAvatar)) {
                    if (password == null) {
                        PbConverter.emptyEncryptedAvatar()
                    } else {
                        decryptAvatar(groupAvatar, password)
                    }
                } else {
                    null
                }
            }
        } else {
            // Avatars of unencrypted chats are parsed directly; a parse failure is only logged and
            // leaves newAvatar null.
            if (groupAvatar != null) {
                try {
                    newAvatar = PbConverter.parsePBAvatar(groupAvatar)
                } catch (e: Exception) {
                    LoggerFactory.getLogger("AnyApp").debug("Can not parse chat avatar.", e)
                }
            }
        }

        // Any update clears the deleted flag and moves the chat to the event time in the sort
        // order. The save must come before vo.id is read, because a new chat gets its id here.
        vo.isDeleted = false
        vo.sortDate = timestamp
        chatManager.save(vo)
        val chatId = vo.id!!

        if (vo.isEncrypted) {
            // With no stored key row, one is created with the stamp and hash but no key value, so
            // the chat can be matched once a key is entered.
            if (encryptedKeyVo == null) {
                saveNewEncryptionKey(
                    mngs.encryptionKeys, vo.encryptionStamp,
                    hexChatHash, chatId, timestamp)
            }
            if (keyEnteredMembers != null) {
                mngs.encryptionKeys.saveEnteredKeyUsers(hexChatHash, keyEnteredMembers)
            }
        }

        val messages = env.database.managers.messages
        // A message already stored with this nid means the event was applied before, so the
        // notices below are skipped. An eventId of 0 never takes this path.
        if (eventId > 0 && messages.countByNid(eventId) > 0) {
            return vo
        }

        // Notices are written only when a stored chat changes; a new chat or a freshly loaded
        // group profile just takes the data.
        val isChatUpdated = !isNewGroupProfile && chatVo != null

        if (newAvatar != null) {
            newAvatar.chatId = chatId
            newAvatar.userId = userId
            newAvatar.createdDate = timestamp
            // For an updated chat, updateChatAvatar writes an avatar notice and links the attach
            // to it. Otherwise the attach is saved on its own and linked to the chat by a second
            // chat save.
            if (isChatUpdated) {
                updateChatAvatar(newAvatar, groupAvatar, bChatHash, eventId, timeout)
            } else {
                mngs.attaches.save(newAvatar)
                vo.avatarId = newAvatar.id
                chatManager.save(vo)
            }
        }

        // setMemberList returns a diff, and notices follow only when an updated chat's diff has
        // changes.
        if (newChatMembers != null) {
            val result = mngs.chatMembers.setMemberList(chatId, newChatMembers)
            if (isChatUpdated && result.hasChanges()) {
                addMemberDiffNotifications(timestamp, chatId, result, userId, eventId, timeout)
            }
        }

        // A title notice is written when an encrypted title changed without a key, or when a
        // readable non-empty title differs from the old one. Example: old title "A" and decrypted
        // title "B" give JSON with previous_chat_name A and new_chat_name B.
        if (isChatUpdated && (updateWithDecryptedTitle ||
                        (!vo.title.isNullOrEmpty() && vo.title != oldTitle))) {
            ChatMessageVo().apply {
                type = 3
                voState = 1
                // The pair is stored with Java serialization, and decryptChat later reads it back
                // as EncryptedTitle to build the readable notice.
                if (updateWithDecryptedTitle) {
                    // keep both encrypted titles until the key is known
                    encryptedContent = EncryptedTitle(oldEncTitle, vo.encryptedTitle).serialize()
                } else {
                    content = createTitleChangeInfo(oldTitle, vo.title)
                }
                status = 1
                chatLocalId = chatId
                sortDate = timestamp
                creatorId = userId
                nid = eventId
                encryptionStampHash = bChatHash
            }.also { messages.save(it) }.let {
                // Events are posted only for server events (non-zero id) caused by another user,
                // so changes made by the local user post nothing.
                if (eventId != 0L && userId != env.userId) {
                    env.instance<NewEventDispatcher>()
                            .post(GroupTitleChangedEvent(it, timeout))
                }
            }
        }

        // The encryption notice gets type 6 when the chat is now encrypted and type 7 when it is
        // not. Only type 6 carries the stamp hash.
        if (chatWasDecrypted) {
            ChatMessageVo().apply {
                voState = 1
                status = 1
                chatLocalId = chatId
                sortDate = timestamp
                creatorId = userId
                nid = eventId
            }.also {
                if (vo.isEncrypted) {
                    it.type = 6
                    it.encryptionStampHash = bChatHash
                } else {
                    it.type = 7
                }
            }.also { messages.save(it) }.let {
                if (eventId != 0L && userId != env.userId) {
                    env.instance<NewEventDispatcher>()
                            .post(ChatEncryptionChangedEvent(it, timeout))
                }
            }
        }
        return vo
    }

    /**
     * Saves only when the draft, reply target or edit target differs from what is stored; an
     * unknown chat id is ignored.
     */
    fun saveDraftAndReplyMessageId(chatLocalId: Long, draftText: String?, replyMessageId: Long?, editMessageId: Long?) {
        val chatVo = env.database.managers.chats.getByLocalId(chatLocalId)
        if (chatVo != null &&
                (chatVo.draft != draftText
                        || chatVo.replyMessageId != replyMessageId
                        || chatVo.editMessageId != editMessageId)) {
            chatVo.draft = draftText
            chatVo.replyMessageId = replyMessageId
            chatVo.editMessageId = editMessageId
            env.database.managers.chats.save(chatVo)
        }
    }

    /**
     * Writes one notice per added user, then one per removed user, all with the same author, time
     * and notify id, and posts an event for each. Example: two added users and one removed user
     * give three notices and three events.
     */
    private fun addMemberDiffNotifications(
            timeStamp: Long, chatId: Long,
            memberDiff: ChatMemberManager.MemberDiffResult,
            authorId: Long,
            notifyId: Long,
            timeout: Long
    ) {
        val messages = env.managers.messages
        val dispatcher = env.instance<NewEventDispatcher>()
        memberDiff.addedUsers.forEach {
            val message = messages.addMemberDiffNotify(
                    4, authorId, timeStamp, chatId, it.toLong(), notifyId)
            dispatcher.post(GroupMemberAddedEvent(message, timeout))
        }
        memberDiff.removedUsers.forEach {
            val message = messages.addMemberDiffNotify(
                    5, authorId, timeStamp, chatId, it.toLong(), notifyId)
            dispatcher.post(GroupMemberRemovedEvent(message, timeout))
        }
    }

    /**
     * Returns null when decryption or parsing throws, so callers treat a failure like a missing
     * avatar.
     */
    private fun decryptAvatar(groupAvatar: ByteArray, password: String): AttachVo? {
        var attach: AttachVo? = null
        try {
            val decryptedAvatar = EncryptionUtils.decryptByteArray(groupAvatar, password)
            attach = PbConverter.parsePBAvatar(decryptedAvatar)
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("Can not decrypt chat avatar.", e)
        }
        return attach
    }

    /**
     * On failure the title keeps its earlier value and only a debug log is written.
     */
    private fun decryptTitle(chatVo: ChatVo, encryptedTitle: ByteArray, password: String) {
        try {
            chatVo.title = decryptChatTitle(encryptedTitle, password)
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("Can not decrypt chat title.", e)
        }
    }

    @Throws(CryptorException::class)
    private fun decryptChatTitle(encryptedTitle: ByteArray, password: String): String {
        val decryptedTitle = EncryptionUtils.decryptByteArray(encryptedTitle, password)
        return String(decryptedTitle, Charsets.UTF_8)
    }

    /**
     * Records an avatar change. It writes a notice message carrying the encrypted avatar bytes,
     * links the attach to that message, makes the attach the chat's avatar and posts events. The
     * chat must exist, or the !! throws.
     */
    fun updateChatAvatar(groupAvatar: AttachVo,
                         encryptedGroupAvatar: ByteArray? = null,
                         encryptionStampHash: ByteArray? = null,
                         notifyId: Long = 0, timeout: Long = 0) {
        val managers = env.database.managers
        val chatVo = managers.chats.getByLocalId(groupAvatar.chatId)!!
        // An attach already set as the chat's avatar is not recorded again.
        if (chatVo.avatarId == groupAvatar.id) {
            return
        }
        val event = ChatMessageVo().apply {
            type = 8
            voState = 5
            status = 1
            chatLocalId = groupAvatar.chatId
            sortDate = groupAvatar.createdDate
            creatorId = groupAvatar.userId
            nid = notifyId
            encryptedContent = encryptedGroupAvatar
            this.encryptionStampHash = encryptionStampHash
        }
        // The message is saved first because its generated id is needed for the attach's
        // messageId.
        managers.messages.save(event)

        groupAvatar.messageId = event.id!!
        managers.attaches.save(groupAvatar)
        chatVo.sortDate = groupAvatar.createdDate
        chatVo.avatarId = groupAvatar.id
        managers.chats.save(chatVo)
        // ChatAvatarChangedEvent is posted on every call that gets this far;
        // GroupAvatarChangedEvent is posted only for server events from another user.
        env.instance<NewEventDispatcher>()
                .post(ChatAvatarChangedEvent(groupAvatar))

        if (notifyId != 0L && groupAvatar.userId != env.userId) {
            env.instance<NewEventDispatcher>()
                    .post(GroupAvatarChangedEvent(event, timeout))
        }
    }

    /**
     * Returns the chat for a remote id, reviving a deleted chat through recreate. A missing chat
     * is created and, by default, marked deleted, a flag that addChatMessage and updateOrCreate
     * later clear. A new group chat also queues a fetch of its group profile.
     */
    fun getOrCreateByRemoteId(
            chatId: ChatId.Remote,
            isDeletedOnCreate: Boolean = true,
            encryptionStamp: ByteArray = ChatVo.NO_ENCRYPTION_BYTE_ARRAY,
            timeStamp: Long = System.currentTimeMillis()): ChatVo {

        var chatVo = findChatByRemoteId(chatId)

        if (chatVo != null) {
            if (chatVo.isDeleted) {
                env.database.managers.chats.recreate(chatVo, timeStamp)
            } else {
                chatVo.sortDate = timeStamp
            }
            return chatVo
        }

        chatVo = createDefaultNewChat(timeStamp).apply {
            remoteId = chatId.id
            isPrivate = chatId.isPrivate
            isDeleted = isDeletedOnCreate
            this.encryptionStamp = encryptionStamp
        }
        env.database.managers.chats.save(chatVo)

        if (!chatVo.isPrivate) {
            env.pCommandProcessor.run {
                add(GetGroupProfilePCommand(listOf(chatVo.remoteId)))
            }
        }
        return chatVo
    }

    fun findChatByRemoteId(chatId: ChatId.Remote) =
            env.database.managers.chats.getByRemoteId(chatId)

    /**
     * Finds or creates the private chat with another user. A deleted chat gets fresh sort and
     * creation dates but stays marked deleted. A new chat takes the other user's encryption stamp
     * from their profile, or the no-encryption stamp when no profile is stored.
     */
    fun getOrCreateByUserId(
            otherUserId: Long,
            isDeletedOnCreate: Boolean = true,
            timeStamp: Long = System.currentTimeMillis()
    ): ChatVo {
        val chatsManager = env.database.managers.chats
        var chatVo = chatsManager.getByRemoteId(otherUserId, true)

        if (chatVo?.isDeleted == true) {
            chatVo.sortDate = timeStamp
            chatVo.createdDate = timeStamp
            chatsManager.save(chatVo)
        }

        if (chatVo == null) {
            chatVo = createDefaultNewChat(timeStamp).apply {
                remoteId = otherUserId
                isPrivate = true
                isDeleted = isDeletedOnCreate
                creatorId = env.userId
                encryptionStamp = getUserEncryptionStamp(otherUserId)
            }
            chatsManager.save(chatVo)

            // For a new encrypted chat, the key row for the stamp is reused or created and linked
            // to this chat. The notice names the local user as having entered the key when a key
            // value exists, and the other user otherwise.
            if (chatVo.isEncrypted) {
                val stampHash = Hasher.getMD5Instance().encode(chatVo.encryptionStamp).asHexString()
                val keysManager = env.database.managers.encryptionKeys
                val vo = keysManager.find(stampHash) ?:
                        EncryptionKeyVo().apply {
                    stamp = chatVo.encryptionStamp
                    this.stampHash = stampHash
                    timeCreated = chatVo.createdDate
                }
                vo.chatLocalId = chatVo.id
                env.database.managers.encryptionKeys.save(vo)
                val enteredUserId = if (vo.key.isNullOrEmpty()) otherUserId else env.userId
                env.managers.messages.addEncryptionEnabledNotify(
                        enteredUserId, chatVo.createdDate, chatVo)
            }
        }
        return chatVo
    }

    private fun getUserEncryptionStamp(otherUserId: Long): ByteArray {
        val userProfile = env.database.managers.userProfiles.getUserProfile(otherUserId)
        return if (userProfile == null) ChatVo.NO_ENCRYPTION_BYTE_ARRAY else userProfile.encryptionStamp
    }

    fun getChatByLocalId(chatLocalId: Long): ChatVo? {
        return env.database.managers.chats.getByLocalId(chatLocalId)
    }

    /**
     * Saves a message, moves its chat to the message time and clears the chat's deleted flag,
     * stores a copy of each attachment tied to the message and queues a sync command. Returns the
     * message's local id.
     */
    fun addChatMessage(chatEvent: ChatMessageVo, attaches: List<AttachVo>?): Long {
        // voState gets bit 4 set whenever attachments are given.
        if (!attaches.isNullOrEmpty()) {
            chatEvent.voState = chatEvent.voState or 4
        }

        env.database.managers.messages.save(chatEvent)

        val chatVo = env.database.managers.chats.getByLocalId(chatEvent.chatLocalId)
        if (chatVo != null) {
            chatVo.apply {
                sortDate = chatEvent.sortDate
                isDeleted = false
                // A pending reply on the chat is cleared once a message replying to the same
                // message is saved.
                if (chatEvent.replyMessageId != null && replyMessageId == chatEvent.replyMessageId) {
                    replyMessageId = null
                }
            }

            env.database.managers.chats.save(chatVo)
        }

        val messageId = chatEvent.id!!

        if (attaches != null) {
            val chatId = chatEvent.chatLocalId
            val creatorId = chatEvent.creatorId
            val createdDate = chatEvent.sortDate
            // Copies of the given attaches are saved rather than the objects themselves, each with
            // type 2 and this message's id, creator and time. creatorId must be non-null here.
            attaches.forEach {
                AttachVo().apply {
                    mediaType = it.mediaType
                    syncStatus = it.syncStatus
                    downloadId = it.downloadId
                    encryptionKey = it.encryptionKey
                    localUri = it.localUri
                    cryptedContentRemoteUrl = it.cryptedContentRemoteUrl
                    thumbLocalUri = it.thumbLocalUri
                    cryptedThumbRemoteUrl = it.cryptedThumbRemoteUrl
                    duration = it.duration
                    mapLongitude = it.mapLongitude
                    mapLatitude = it.mapLatitude
                    address = it.address
                    caption = it.caption
                    mime = it.mime
                    width = it.width
                    height = it.height
                    size = it.size
                    type = 2
                    this.messageId = messageId
                    this.userId = creatorId!!
                    this.chatId = chatId
                    this.createdDate = createdDate
                }.let {
                    env.database.managers.attaches.save(it)
                }
            }
        }

        // The sync command is queued only after the message and its attaches are stored.
        env.pCommandProcessor.add(SyncChatMessagePCommand(messageId))

        return messageId
    }

    /**
     * Edits a stored message and keeps an edit history. When no history exists yet, the unedited
     * message is saved first, so the first edit leaves two entries: the original and the edited
     * text. An unknown id does nothing.
     */
    fun editChatMessage(messageLocalId: Long, newContent: String?, smartLinkUrl: String?) {
        val message = env.database.managers.messages.getByLocalId(messageLocalId)

        if (message != null) {
            val messageHistoryManager = env.instance<MessageHistoryDaoManager>()
            val historyIsEmpty = messageHistoryManager.countHistoryMessages(message.remoteId) == 0L

            if (historyIsEmpty) {
                messageHistoryManager.save(message.toHistoryVo(), messageLocalId)
            }

            env.managers.messages.updateMessageContent(message, smartLinkUrl, newContent)

            // The history entry is stamped with server time, and its generated id goes into the
            // edit sync command.
            val historyMessage = message.toHistoryVo()
            historyMessage.sortDate = env.serverTime
            messageHistoryManager.save(historyMessage, messageLocalId)

            env.pCommandProcessor.add(EditChatMessagePCommand(messageLocalId, historyMessage.id!!))
        }
    }

    /**
     * Creates or reuses the private chat with a user and returns its local id. When encrypted, a
     * new key and stamp are generated and set on the chat through updateOrCreate. The key is then
     * stored and a key sync queued before any message is sent. When unencrypted with content, the
     * chat id comes from the first result of sending.
     */
    fun createPrivateChat(userId: Long, message: MessageContentData, isEncrypted: Boolean): Long {
        if (isEncrypted) {
            val chatsMngr = env.managers.chats
            val keysMngr = env.managers.encryptionKeys

            val chatVo = chatsMngr.getOrCreateByUserId(userId)

            val chatId = chatVo.id!!
            val symmetricKey = EncryptionUtils.generateKey()
            val stampHash = EncryptionUtils.createStamp(symmetricKey)

            chatVo.encryptionStamp = stampHash
            // updateOrCreate runs while no key row exists for the new stamp, so it saves one
            // without a key value before keysMngr.updateOrCreate stores the key.
            chatsMngr.updateOrCreate(env.userId, env.serverTime, chatVo)
            keysMngr.updateOrCreate(symmetricKey, stampHash, chatId)

            env.add(SyncEncryptionKeyPCommand(stampHash, userId, true, true))
            if (message.hasContent()) {
                SendMessageToUserFunction(userId, message).invoke(env)
            }
            return chatId
        } else {
            if (message.hasContent()) {
                return SendMessageToUserFunction(userId, message).invoke(env).first().chatLocalId
            } else {
                val chatVo = env.managers.chats.getOrCreateByUserId(userId)
                return chatVo.id!!
            }
        }
    }

    /**
     * Builds a group chat locally and adds the members, including the local user if absent. If
     * encrypted, it stores the key and an encryption notice. It then queues the creation command
     * and sends the first message. Unencrypted chats use an empty key string and the no-encryption
     * stamp.
     */
    fun createGroupChat(chatMemberUserIds: List<Long>, isEncrypted: Boolean, message: MessageContentData): Long {
        val symmetricKey: String
        val encryptionStamp: ByteArray

        if (isEncrypted) {
            symmetricKey = EncryptionUtils.generateKey()
            encryptionStamp = EncryptionUtils.createStamp(symmetricKey)
        } else {
            encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            symmetricKey = ""
        }


        val chatsMngr = env.database.managers.chats

        val userId = env.userId
        val newChat = ChatVo().apply {
            isPrivate = false
            creatorId = userId
            createdDate = env.serverTime
            sortDate = env.serverTime
            this.encryptionStamp = encryptionStamp
        }

        val chatId = chatsMngr.save(newChat).id!!

        // Example: members [5, 7] with local user 3 give [5, 7, 3], while [3, 5] stays as it is.
        addGroupChatMembers(chatId,
                if (!chatMemberUserIds.contains(userId))
                    chatMemberUserIds + userId
                else
                    chatMemberUserIds)

        if (isEncrypted) {
            env.managers.encryptionKeys.updateOrCreate(symmetricKey, encryptionStamp, chatId)
            env.managers.messages.addEncryptionEnabledNotify(
                    env.userId, env.serverTime, newChat)
        }

        // The creation command is added before the message function runs.
        env.add(CreateGroupChatPCommand(chatId))

        SendMessageToChatFunction(chatId, message).invoke(env)

        return newChat.id!!
    }

    fun addGroupChatMembers(chatLocalId: Long, memberUserIds: List<Long>) {
        env.database.managers.chatMembers.add(chatLocalId, memberUserIds)
    }

    /**
     * Deletes the chat's messages, all its keys except the last, the chat row, its secret-chat
     * entry and its attaches, passing avatarId to the attach deletion. Long.MAX_VALUE goes where
     * clearChatHistory passes its timestamp.
     */
    fun delete(vo: ChatVo) {
        val chatId = vo.id!!
        val dbMngs = env.database.managers
        val messagesMngr = dbMngs.messages
        messagesMngr.deleteByChatId(chatId, Long.MAX_VALUE)
        dbMngs.encryptionKeys.deleteByChatExceptLast(vo)
        dbMngs.chats.deleteByLocalId(chatId)
        dbMngs.secretChats.deleteByChatId(chatId)
        env.managers.attaches.deleteByChatId(chatId, vo.avatarId)
    }

    fun delete(chatId: ChatId.Remote) {
        val chatVo = findChatByRemoteId(chatId)
        if (chatVo != null) {
            delete(chatVo)
        }
    }

    /**
     * Same as clearChatHistory for a chat known only by remote id; unknown chats are ignored.
     */
    fun cleanChatHistory(chatId: ChatId.Remote, timeStamp: Long) {
        val chatVo = findChatByRemoteId(chatId)
        if (chatVo != null) {
            clearChatHistory(chatVo, timeStamp)
        }
    }

    /**
     * Deletes messages by timeStamp, older keys and attaches while keeping the chat row, then
     * posts ChatClearedEvent.
     */
    fun clearChatHistory(chatVo: ChatVo, timeStamp: Long) {
        val chatId = chatVo.id
        val dbMngs = env.database.managers
        val messagesMngr = dbMngs.messages
        messagesMngr.deleteByChatId(chatId, timeStamp)
        dbMngs.encryptionKeys.deleteByChatExceptLast(chatVo)
        val chatAvatarId = chatVo.avatarId
        env.managers.attaches.deleteByChatId(chatId, chatAvatarId)
        env.instance<NewEventDispatcher>()
                .post(ChatClearedEvent(chatId))
    }

    /**
     * Typing in an unknown chat posts nothing.
     */
    fun setTyping(chatId: ChatId, userId: Long) {
        val chatVo = env.database.managers.chats.getByRemoteId(chatId)
        if (chatVo != null) {
            env.instance<NewEventDispatcher>()
                    .post(ChatTypingEvent(chatVo.id!!, userId))
        }
    }

    /**
     * Renames a group chat locally; unknown chats and unchanged titles return early. For an
     * encrypted chat, the key row for the stamp hash must exist and hold a key, or the !! throws
     * before anything is saved. A notice is written only for a non-empty new title.
     */
    fun updateGroupChatTitle(userId: Long, timestamp: Long, chatLocalId: Long, newTitle: String) {
        val managers = env.database.managers
        val chatsManager = managers.chats
        val chat = chatsManager.getByLocalId(chatLocalId) ?: return
        if (chat.title == newTitle) {
            return
        }

        if (chat.isEncrypted) {
            val stampHash = Hasher.getMD5Instance().encode(chat.encryptionStamp).asHexString()
            val keysManager = env.managers.encryptionKeys
            keysManager.find(stampHash)!!.let {
                val key = it.key!!
                // The encrypted title is the UTF-8 bytes encrypted with the chat key, the form
                // decryptChatTitle reads back.
                chat.encryptedTitle = EncryptionUtils.encryptByteArray(newTitle.toByteArray(Charsets.UTF_8), key)
            }
        }

        val oldTitle = chat.title
        chat.title = newTitle
        chat.sortDate = timestamp
        chatsManager.save(chat)

        if (newTitle.isNotEmpty()) {
            env.managers.messages.addInChatNotify(
                    3, userId, timestamp,
                    chatLocalId, oldTitle, newTitle)
        }
    }

    /**
     * Hides a private chat behind a password. remoteId is used as the other user's id, the chat is
     * stored as secret and the user is moved to the Hidden list and synced. A deleted chat is
     * revived with the current server time.
     */
    fun classifyChatAndSync(chatLocalId: Long, password: String) {
        val chatVo = env.managers.chats.getChatByLocalId(chatLocalId)!!
        val userId = chatVo.remoteId!!

        env.database.managers.secretChats.classify(chatLocalId, userId, password)
        env.managers.userLists.assignUserToListAndSync(userId, PBUserListId.Hidden)
        if (chatVo.isDeleted) {
            chatVo.isDeleted = false
            chatVo.sortDate = env.serverTime
            env.database.managers.chats.save(chatVo)
        }
    }

    fun isSecret(chatLocalId: Long) = env.database.managers.secretChats.isSecret(chatLocalId)

    /**
     * Posts an event only when the password matches at least one secret chat.
     */
    fun showSecretChats(password: String) {
        val secretChats = env.database.managers.secretChats.getByPassword(password)
        if (secretChats.isNotEmpty()) {
            env.instance<NewEventDispatcher>()
                    .post(SecretChatShowEvent(secretChats))
        }
    }

    /**
     * Drops the secret entry, moves the user back to Contacts locally and queues the matching
     * command; chat, remoteId and profile must all exist. Name and avatar syncs are queued only
     * when the profile uses a friend name or has a large friend avatar.
     */
    fun declassifyChatAndSync(chatLocalId: Long) {
        val managers = env.database.managers
        val chatVo = managers.chats.getByLocalId(chatLocalId)!!
        val userId = chatVo.remoteId!!
        val userProfile = managers.userProfiles.getUserProfile(userId)!!
        managers.secretChats.deleteByChatId(chatLocalId)
        managers.userLists.assignUserToList(userId, PBUserListId.Contacts)
        env.add(AddUserToListPCommand(userId, PBUserListId.Contacts))
        if (userProfile.useFriendName) {
            env.add(SyncUserNamePCommand(userId))
        }
        if (userProfile.friendAvatarLarge != null) {
            env.add(SyncUserAvatarPCommand(userId))
        }
    }

    /**
     * The key row has no key value; it ties stamp and hash to the chat until a key is entered.
     */
    private fun saveNewEncryptionKey(
            manager: EncryptionKeysManager, encryptionStamp: ByteArray,
            chatHash: String, chatId: Long, timeStamp: Long) {
        val newKey = EncryptionKeyVo().apply {
            chatLocalId = chatId
            stamp = encryptionStamp
            stampHash = chatHash
            timeCreated = timeStamp
        }
        manager.save(newKey)
    }

    /**
     * New chats start with isDeleted set to true, and callers that want another value set it
     * themselves.
     */
    private fun createDefaultNewChat(timeStamp: Long = System.currentTimeMillis()) = ChatVo().apply {
        createdDate = timeStamp
        sortDate = timeStamp
        isDeleted = true
    }

    /**
     * Applies server notification settings to known group chats and skips properties for unknown
     * chats. gid and both flags must be non-null.
     */
    fun setGroupProperties(groupProperty: MutableList<PBGroupProperty>) {
        val chatSettings = env.managers.chatSettings

        for (gProperty in groupProperty) {
            val chatId = ChatId.of(gProperty.gid!!, false)
            val chat = findChatByRemoteId(chatId)
            if (chat != null) {
                // bit 1: notifications, bit 2: badge
                val notifyMode = if (gProperty.enableNotification!!) 1 else 0
                // Example: notifications on and badge off give 1, notifications off and badge on
                // give 2, and both on give 3.
                val modes = if (gProperty.enableBadge!!) notifyMode or 2 else notifyMode and 2.inv()
                chatSettings.setNotifyModes(chat.id!!, modes)
            }
        }
    }

    /**
     * Same as setGroupProperties for private chats keyed by user id.
     */
    fun setUserProperties(userProperty: MutableList<PBUserProperty>) {
        val chatSettings = env.managers.chatSettings

        for (uProperty in userProperty) {
            val chatId = ChatId.of(uProperty.uid!!, true)
            val chat = findChatByRemoteId(chatId)
            if (chat != null) {
                // bit 1: notifications, bit 2: badge
                val notifyMode = if (uProperty.enableNotification!!) 1 else 0
                val modes = if (uProperty.enableBadge!!) notifyMode or 2 else notifyMode and 2.inv()
                chatSettings.setNotifyModes(chat.id!!, modes)
            }
        }
    }

    /**
     * Applies a newly obtained key to a chat. It queues a key sync, decrypts the title and avatar,
     * and records the local user as having entered the key. It then decrypts each stored message
     * tagged with the stamp hash. A message that succeeds loses its encrypted content; one that
     * fails keeps it, and every message is still passed to update.
     */
    fun decryptChat(chatId: Long, key: EncryptionKeyVo) {
        val password = key.key!!
        val mngs = env.database.managers
        val attachesManager = mngs.attaches
        val chatsManager = mngs.chats
        // A missing chat skips the title and avatar steps, but messages are still decrypted.
        chatsManager.getByLocalId(chatId)?.let { chatVo ->
            env.pCommandProcessor.run {
                add(SyncEncryptionKeyPCommand(key.stamp,
                        chatVo.remoteId!!, chatVo.isPrivate, false))
            }
            chatVo.encryptedTitle?.let {
                decryptTitle(chatVo, it, key.key!!)
                chatsManager.save(chatVo)
            }
            chatVo.encryptedAvatar?.let { encAvatar ->
                if (chatVo.avatarId > 0) {
                    decryptAvatar(encAvatar, key.key!!)?.let { decAvatar ->
                        val origAvatar = attachesManager.getByLocalId(chatVo.avatarId)
                        if (origAvatar == null) {
                            decAvatar.chatId = chatId
                            decAvatar.userId = env.userId
                            decAvatar.createdDate = env.serverTime
                            mngs.attaches.save(decAvatar)
                            chatVo.avatarId = decAvatar.id
                            chatsManager.save(chatVo)
                        } else {
                            origAvatar.apply {
                                cryptedContentRemoteUrl = decAvatar.cryptedContentRemoteUrl
                                cryptedThumbRemoteUrl = decAvatar.cryptedThumbRemoteUrl
                                encryptionKey = decAvatar.encryptionKey
                            }
                            attachesManager.save(origAvatar)
                        }
                    }
                }
            }
        }
        val messagesManager = mngs.messages
        // Notices were tagged with the stamp hash as bytes, so the same MD5 over key.stamp finds
        // them.
        val hash = Hasher.getMD5Instance().encode(key.stamp).asBytes()
        val encryptedMessages = messagesManager.getEncrypted(chatId, hash)
        env.database.managers.encryptionKeys.saveEnteredKeyUsers(key.stampHash!!, listOf(env.userId))
        encryptedMessages.forEach { message ->
            try {
                when (message.type) {
                    // Title notices hold the serialized old and new encrypted titles; each is
                    // decrypted and rebuilt into the readable JSON form.
                    3 -> {
                        val eTitle = message.encryptedContent!!.deserialize<EncryptedTitle>()
                        val oldTitle = eTitle?.oldTitle?.let { decryptChatTitle(it, password) }
                        val newTitle = eTitle?.newTitle?.let { decryptChatTitle(it, password) }
                        message.content = ChatsManager.createTitleChangeInfo(oldTitle, newTitle)
                    }
                    // checkNotNull throws when the avatar cannot be decrypted, so the catch keeps
                    // the message encrypted. Otherwise the attach linked to this message takes the
                    // decrypted URLs and key.
                    8 -> {
                        checkNotNull(decryptAvatar(message.encryptedContent!!, key.key!!)).let { decAvatar ->
                            attachesManager.loadByLocalMessage(message.id!!).firstOrNull()?.let { origAvatar ->
                                origAvatar.apply {
                                    cryptedContentRemoteUrl = decAvatar.cryptedContentRemoteUrl
                                    cryptedThumbRemoteUrl = decAvatar.cryptedThumbRemoteUrl
                                    encryptionKey = decAvatar.encryptionKey
                                }
                                attachesManager.save(origAvatar)
                            }
                        }
                    }
                    else -> {
                        // Other messages hold an encrypted PBMessageContent. Its attaches are
                        // saved for the message and its text becomes content. The quoted remote id
                        // maps to a local reply id, or to null when that message is not stored.
                        val bytes = EncryptionUtils.decryptByteArray(message.encryptedContent!!, key.key!!)
                        val pbMessageContent = PBMessageContent.ADAPTER.decode(bytes)
                        NewMessageNotifyProcessor
                                .getAttaches(pbMessageContent.attach, message.sortDate)
                                .first
                                .let { attachesManager.saveMessageAttaches(it, message) }
                        message.content = pbMessageContent.text
                        message.replyMessageId = pbMessageContent.qmid
                                ?.let { messagesManager.getByRemoteId(it)?.id }
                    }
                }
                // Reached only when every step of this message's branch succeeded.
                message.encryptedContent = null
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").warn("Decryption failed.", e)
            }
        }
        // All messages are written back together, including those whose decryption failed, which
        // remain as they were.
        messagesManager.update(encryptedMessages)
    }

    /**
     * Java serialization into memory; use closes the stream, which flushes it before the bytes are
     * read.
     */
    private fun Serializable.serialize(): ByteArray {
        val os = ByteArrayOutputStream()
        ObjectOutputStream(os).use { it.writeObject(this) }
        return os.toByteArray()
    }

    /**
     * Throws on bytes that are not a serialized object. In decryptChat, any such throw is caught
     * for that message alone.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun <R : Serializable> ByteArray.deserialize(): R? =
            ObjectInputStream(ByteArrayInputStream(this)).readObject() as R?

    private class EncryptedTitle(val oldTitle: ByteArray?, val newTitle: ByteArray?) : Serializable {
        // A fixed serialVersionUID lets stored notices be read back while the class stays
        // unchanged.
        companion object {
            private const val serialVersionUID = 1L
        }
    }

    /**
     * Builds the content of title-change notices. A null title is left out of the JSON, because
     * JSONObject.put with a null value removes the key.
     */
    companion object {
        fun createTitleChangeInfo(oldTitle: String?, newTitle: String?): String =
                JSONObject()
                        .put("previous_chat_name", oldTitle)
                        .put("new_chat_name", newTitle)
                        .toString()
    }
}
