/*
 * Keeps chat messages in the local database and queues persistent commands that carry changes to
 * the server. Reads and writes go through db.managers.messages or env.database.managers. Resend,
 * delete and mark-read first change the local rows and then add a command to
 * env.pCommandProcessor. Notice messages for title changes, calls, encryption and member changes
 * are built as ChatMessageVo rows with fixed type codes and saved directly. The random message
 * query is built once when the manager is created and reused by getFakeMessage.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatMessageVoDao
import com.ixdetec.dao.ChatSettingsVoDao
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.SecretChatsVoDao
import com.welmevik.app.ChatEditingEvent
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.DeleteMessagePCommand
import com.welmevik.app.command.persistent.MarkChatReadPCommand
import com.welmevik.app.command.persistent.SyncChatMessagePCommand
import com.welmevik.app.core.dao.DbKeeper
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Hasher
import com.github.salomonbrys.kodein.instance
import org.json.JSONException
import org.json.JSONObject

@Suppress("SqlUnresolvedReferencesInspection", "SqlNoDataSourceInspection")
class ChatMessageManager(private val env: Env, private val db: DbKeeper) {
    /**
     * Built once in init. Its column list comes from the DAO, so readEntity at offset 0 in
     * getFakeMessage reads the columns in the order the DAO expects.
     */
    private val fakeMessageQuery: String

    init {
        // Selecting exactly the DAO's columns, rather than m.*, drops the extra rnd column from
        // the outer result row.
        val allColumns = db.session.chatMessageVoDao.getAllColumns().joinToString(",")
        val st = ChatSettingsVoDao.Properties.ChatLocalId.columnName
        val fmt = ChatMessageVoDao.Properties.ChatLocalId.columnName
        val ust = SecretChatsVoDao.Properties.ChatLocalId.columnName
        val msg = ChatMessageVoDao.Properties.Status.columnName
        val tp = ChatMessageVoDao.Properties.Type.columnName
        val nt = ChatSettingsVoDao.Properties.NotifyMode.columnName
        val sd = ChatMessageVoDao.Properties.SortDate.columnName
        // Picks one random message among the five latest read plain messages of non-secret chats with notify mode 1
        fakeMessageQuery = """SELECT $allColumns FROM (SELECT m.*, random() rnd FROM CHAT_MESSAGE m
LEFT JOIN SECRET_CHATS s ON s.$st == m.$fmt
LEFT JOIN CHAT_SETTINGS t ON t.$ust == m.$fmt
WHERE m.$msg=4 AND m.$tp=2
AND s._ROWID_ IS NULL AND (t._ROWID_ ISNULL OR t.$nt=1)
ORDER BY m.$sd DESC LIMIT 5) ORDER BY rnd LIMIT 1"""
    }

    fun getByLocalId(localId: Long): ChatMessageVo? {
        return db.managers.messages.getByLocalId(localId)
    }

    fun setSyncStatus(messageId: Long, syncStatus: Int) {
        val messages = db.managers.messages
        // Throws IllegalStateException when no message has this local id.
        val message = checkNotNull(messages.getByLocalId(messageId))
        message.syncStatus = syncStatus
        messages.save(message)
    }

    /**
     * Only a message whose sync status is 3 is queued again; a missing message or any other status
     * does nothing.
     */
    fun resendMessage(chatMessageLocalId: Long) {
        val messageVo = db.managers.messages.getByLocalId(chatMessageLocalId)
        // 3 - sync failed
        if(messageVo?.syncStatus == 3){
            // A failed message that already has a remote id counts as an inconsistent state, so
            // this throws instead of queuing a second send.
            if (messageVo.remoteId != null) {
                throw IllegalStateException("Trying to resend message that already has remote id, but has SYNC_STATUS_FAILED status. Id: $chatMessageLocalId")
            }
            env.pCommandProcessor.add(SyncChatMessagePCommand(messageVo.id))
        }
    }

    /**
     * With deleteForAll the row is kept and only marked deleted; otherwise the row is removed
     * along with its attachments and link. In both cases a server delete is queued only when the
     * message has a remote id, so a message that was never synced is removed only locally.
     */
    fun deleteChatMessageAndSync(messageLocalId: Long, deleteForAll: Boolean = false) {
        val messages = db.managers.messages
        val msgVo = messages.getByLocalId(messageLocalId) ?: return
        if (deleteForAll) {
            messages.markDeleted(msgVo)
        }
        else {
            messages.delete(msgVo)
            cleanMessage(messageLocalId)
        }
        val remoteId = msgVo.remoteId
        if (remoteId != null) {
            env.pCommandProcessor.add(DeleteMessagePCommand(remoteId, deleteForAll))
        }
    }

    /**
     * Removes the attachments through the env attach manager and the link rows through the db
     * manager, both keyed by the message's local id.
     */
    fun cleanMessage(messageId: Long) {
        env.managers.attaches.deleteByMessageId(messageId)
        db.managers.attaches.deleteLinkByMessageId(messageId)
    }

    fun countNewMessages(chatLocalId: Long): Int {
        // Counts messages in the chat with status 3 and type 2; countMissedCalls uses the same
        // status with type 10, the type that addCallNotify writes.
        return db.managers.messages.countByStatusAndType(chatLocalId, 3, 2)
    }

    fun countMissedCalls(chatLocalId: Long): Int {
        return db.managers.messages.countByStatusAndType(chatLocalId, 3, 10)
    }

    /**
     * Nothing is written or queued when findUnreadAlienMessages returns no messages up to
     * readUntilTime.
     */
    fun markAsReadAndSync(chatLocalId: Long, readUntilTime: Long, isPrivate: Boolean) {
        val messages = db.managers.messages
        val messageList = messages.findUnreadAlienMessages(chatLocalId, readUntilTime)
        if (messageList.isNotEmpty()) {
            // A private chat sends no user ids. Other chats send each distinct creator of the
            // marked messages once: messages by users 7, 7 and 9 give 7 and 9, in set order.
            val readUserIds = if (isPrivate) {
                messageList.forEach { it.status = 4 }
                emptyList()
            }
            else {
                val set = hashSetOf<Long>()
                messageList.forEach {
                    it.status = 4
                    set.add(it.creatorId)
                }
                set.toList()
            }
            // All statuses are saved in one local update before the mark-read command is queued.
            messages.update(messageList)
            env.pCommandProcessor.add(MarkChatReadPCommand(chatLocalId, readUntilTime, readUserIds))
        }
    }

    fun getByLocalId(ids: List<Long>): List<ChatMessageVo> {
        return db.managers.messages.getByLocalId(ids)
    }

    /**
     * Stores a notice message of the given type, with content from
     * ChatsManager.createTitleChangeInfo over the old and new titles, and returns the saved row.
     */
    fun addInChatNotify(notifyType: Int, userId: Long, timestamp: Long, chatLocalId: Long, oldTitle: String?, newTitle: String?): ChatMessageVo {
        val vo = ChatMessageVo()
        vo.type = notifyType
        vo.voState = 1
        vo.content = ChatsManager.createTitleChangeInfo(oldTitle, newTitle)
        vo.status = 1
        vo.chatLocalId = chatLocalId
        vo.sortDate = timestamp
        vo.creatorId = userId
        db.managers.messages.save(vo)
        return vo
    }

    fun addCallNotify(timestamp: Long, chatLocalId: Long, markAsRead: Boolean, inviterId: Long, notifyId: Long): ChatMessageVo {
        val vo = ChatMessageVo()
        vo.type = 10
        vo.voState = 1
        vo.content = null
        // A call notice is counted by countMissedCalls only while it stays at status 3.
        vo.status = if (markAsRead) 4 else 3
        vo.chatLocalId = chatLocalId
        vo.sortDate = timestamp
        vo.creatorId = inviterId
        vo.nid = notifyId
        db.managers.messages.save(vo)
        return vo
    }

    fun addEncryptionEnabledNotify(userId: Long, timestamp: Long, chatVo: ChatVo) {
        val vo = ChatMessageVo()
        vo.type = 6
        vo.voState = 1
        vo.status = 1
        vo.chatLocalId = chatVo.id
        vo.sortDate = timestamp
        vo.creatorId = userId
        // Stores an MD5 hash of the chat's encryption stamp, not the stamp itself.
        vo.encryptionStampHash = Hasher.getMD5Instance().encode(chatVo.encryptionStamp).asBytes()
        db.managers.messages.save(vo)
    }

    /**
     * Moves the chat's sort date to the current server time. Adds one notice per added user (type
     * 4) and one per removed user (type 5), all with the same timestamp, and returns their local
     * ids with the added users first.
     */
    fun addInChatNotify(chatId: Long, memberDiff: ChatMemberManager.MemberDiffResult, authorId: Long): List<Long> {
        val timestamp = env.serverTime
        val messagesId = ArrayList<Long>()

        db.managers.chats.getByLocalId(chatId)?.let { chat ->
            chat.sortDate = timestamp
            db.managers.chats.save(chat)
        }

        memberDiff.addedUsers.forEach {
            // Event id 0 is stored as nid for these locally created notices.
            val vo = addMemberDiffNotify(4, authorId, timestamp, chatId, it.toLong(), 0)
            messagesId.add(vo.id)
        }
        memberDiff.removedUsers.forEach {
            val vo = addMemberDiffNotify(5, authorId, timestamp, chatId, it.toLong(), 0)
            messagesId.add(vo.id)
        }

        return messagesId
    }

    fun addMemberDiffNotify(notifyType: Int, userId: Long, timestamp: Long, chatLocalId: Long, target: Long, eventId: Long): ChatMessageVo {
        val vo = ChatMessageVo()
        vo.type = notifyType
        vo.voState = 1
        // Content is a JSON object holding the target user id, which excludeBannedNotifications
        // reads back.
        vo.content = JSONObject().put("target", target).toString()
        vo.status = 1
        vo.chatLocalId = chatLocalId
        vo.sortDate = timestamp
        vo.creatorId = userId
        vo.nid = eventId
        db.managers.messages.save(vo)
        return vo
    }

    fun getFakeMessage(): ChatMessageVo? {
        // use closes the cursor. The loop returns on the first row, so at most one message is
        // read, and null is returned when the query yields no rows.
        db.session.database.rawQuery(fakeMessageQuery, null).run {
            use {
                while (it.moveToNext()) {
                    val row = db.session.chatMessageVoDao.readEntity(it, 0)
                    return row
                }
            }
        }
        return null
    }

    @Throws(JSONException::class)
    fun excludeBannedNotifications(bannedUserIds: List<Long>, messageIds: List<Long>) {
        val messages = db.managers.messages
        getByLocalId(messageIds).forEach { message ->
            message.content?.let {
                if (bannedUserIds.contains(JSONObject(it).optLong("target", -1))) {
                    messages.delete(message)
                }
            }
        }
    }

    /**
     * Posts an editing-started event for the local message with this remote id; nothing happens if
     * no such message is stored.
     */
    fun notifyEditing(messageRemoteId: Long) {
        env.database.managers.messages.getByRemoteId(messageRemoteId)?.let { messageVo ->
            val dispatcher: NewEventDispatcher = env.instance()
            dispatcher.post(ChatEditingEvent(messageVo.id, true))
        }
    }

    /**
     * Posts the matching editing-finished event with false, finding the message the same way.
     */
    fun finishEditing(messageRemoteId: Long)  {
        env.database.managers.messages.getByRemoteId(messageRemoteId)?.let { messageVo ->
            env.eventDispatcher.post(ChatEditingEvent(messageVo.id, false))
        }
    }

    fun updateMessageContent(messageVo: ChatMessageVo, smartLinkUrl: String?, newContent: String?) {
        // Throws IllegalStateException if the message's chat is not stored.
        val chat = checkNotNull(env.database.managers.chats.getByLocalId(messageVo.chatLocalId))
        // In encrypted chats the link and voState stay as they are, and only the content changes.
        if (!chat.isEncrypted) {
            env.managers.attaches.replaceLinkByMessageId(messageVo.id, smartLinkUrl)
            // bit 8 marks a message without a smart link
            if (smartLinkUrl == null) {
                messageVo.voState = messageVo.voState or 8
            } else {
                // Clearing bit 8 keeps the other flags: voState 9 becomes 1.
                messageVo.voState = messageVo.voState and (8.inv())
            }
        }
        messageVo.content = newContent
        env.database.managers.messages.save(messageVo)
    }

}
