/*
 * Reads and writes chat message rows through the greenDAO session and posts a ChatMessageDaoEvent
 * on the event dispatcher for each save, update or single delete. Parameterised queries are built
 * once with null placeholders. Each call takes a per-thread copy through forCurrentThread and
 * binds values by index. Two lookups use raw SQL on CHAT_MESSAGE instead: one binds a blob, the
 * other reads a single column. The soft-delete and smart-link flags are bits in voState, and every
 * flag change goes through save, so listeners see an UPDATED event.
 */
package com.welmevik.app.core.dao.manager

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase

import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.ChatMessageVoDao.Properties
import com.ixdetec.dao.DaoSession
import com.welmevik.R
import com.welmevik.app.ShowGlobalSimpleErrorEvent
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent.Type
import com.welmevik.app.model.NewEventDispatcher

class ChatMessageDaoManager(
        private val daoSession: DaoSession,
        private val eventBus: NewEventDispatcher
) {

    /**
     * Parameter 0 is the remote id; the null in eq only reserves the slot, and callers bind the
     * value on a thread-local copy.
     */
    private val countByRemoteIdQuery =
            daoSession.chatMessageVoDao
                    .queryBuilder()
                    .where(Properties.RemoteId.eq(null))
                    .buildCount()

    private val getByRemoteIdQuery =
            daoSession.chatMessageVoDao
                    .queryBuilder()
                    .where(Properties.RemoteId.eq(null))
                    .limit(1)
                    .build()

    /**
     * Parameters are bound by position in where order: 0 chat local id, 1 status, 2 type, 3 an
     * upper bound on SortDate, inclusive.
     */
    private val queryMessageForStatusChange =
            daoSession.chatMessageVoDao
                    .queryBuilder()
                    .where(Properties.ChatLocalId.eq(null))
                    .where(Properties.Status.eq(null))
                    .where(Properties.Type.eq(null))
                    .where(Properties.SortDate.le(null))
                    .build()

    /**
     * Same first three parameters as queryMessageForStatusChange but with no date bound, and it
     * builds a count query.
     */
    private val queryUnreadMessagesCount =
            daoSession.chatMessageVoDao
                    .queryBuilder()
                    .where(Properties.ChatLocalId.eq(null)).where(Properties.Status.eq(null))
                    .where(Properties.Type.eq(null))
                    .buildCount()

    /**
     * Raw SQL so the stamp hash can be bound as a blob; it selects encrypted rows whose Content
     * column is still null.
     */
    private val queryEncryptedMessages = """
        SELECT * FROM CHAT_MESSAGE T
        WHERE T.'${Properties.ChatLocalId.columnName}'=?
        AND T.'${Properties.EncryptedContent.columnName}' IS NOT NULL
        AND T.'${Properties.Content.columnName}' IS NULL
        AND T.'${Properties.EncryptionStampHash.columnName}'=?
        """.trimIndent()

    private val countByNidQuery =
            daoSession.chatMessageVoDao
                    .queryBuilder()
                    .where(Properties.Nid.eq(null))
                    .buildCount()

    private val queryChatIdByMessageId = """
        SELECT ${Properties.ChatLocalId.columnName} FROM CHAT_MESSAGE
        WHERE ${Properties.Id.columnName}=?
        """.trimIndent()

    fun getByRemoteId(remoteId: Long): ChatMessageVo? {
        // forCurrentThread returns a thread-local copy, so binding parameters here does not
        // disturb other threads using the same built query.
        val query = getByRemoteIdQuery.forCurrentThread()
        query.setParameter(0, remoteId)
        return query.list().firstOrNull()
    }

    fun save(chatEvent: ChatMessageVo) {
        val remoteId = chatEvent.remoteId
        // A message with no local id but a known remote id may already be stored, so the stored
        // row is handed to chatEvent.update before insertOrReplace.
        if (chatEvent.id == null && remoteId != null) {
            val existingVo = getByRemoteId(remoteId)
            existingVo?.let { chatEvent.update(it) }
        }

        // The event type is chosen after that merge and before the insert, from whether id is
        // still null at this point.
        val type = if (chatEvent.id == null) Type.CREATED else Type.UPDATED
        daoSession.chatMessageVoDao.insertOrReplace(chatEvent)
        eventBus.post(ChatMessageDaoEvent(type, chatEvent))
    }

    fun update(messages: List<ChatMessageVo>) {
        // All rows are written in one transaction, and the events are posted only after it has
        // completed.
        daoSession.chatMessageVoDao.insertOrReplaceInTx(messages)
         for (message in messages) {
            eventBus.post(ChatMessageDaoEvent(Type.UPDATED, message))
        }
    }

    fun getByLocalId(eventId: Long): ChatMessageVo? {
        return daoSession.chatMessageVoDao.load(eventId)
    }

    /**
     * Loads first so the event can carry the full row; a missing id deletes nothing, posts nothing
     * and returns null.
     */
    fun delete(messageLocalId: Long): ChatMessageVo? {
        val vo = daoSession.chatMessageVoDao.load(messageLocalId)
        vo?.let { delete(it) }
        return vo
    }

    fun delete(messageVo: ChatMessageVo){
        daoSession.chatMessageVoDao.delete(messageVo)
        eventBus.post(ChatMessageDaoEvent(Type.DELETED, messageVo))
    }

    fun markNotDeletedByRemoteId(messageRemoteId: Long) {
        getByRemoteId(messageRemoteId)?.let { undelete(it) }
    }

    fun markDeleted(messageVo: ChatMessageVo) {
        // Sets the bit with value 2 and keeps the others, e.g. voState 5 becomes 7.
        messageVo.voState = messageVo.voState or 2
        save(messageVo)
    }

    fun undelete(messageVo: ChatMessageVo) {
        // Clears only the bit with value 2, e.g. 7 becomes 5, and then also posts
        // ShowGlobalSimpleErrorEvent with the delete-for-all-failed text.
        messageVo.voState = messageVo.voState and 2.inv()
        save(messageVo)
        eventBus.post(ShowGlobalSimpleErrorEvent(R.string.chat_delete_message_for_all_failed))
    }

    fun delete(messageIds: List<Long>) {
        for (id in messageIds) {
            delete(id)
        }
    }

    fun deleteByChatId(chatLocalId: Long, timestamp: Long) {
        val deleteQuery = daoSession.chatMessageVoDao
                .queryBuilder()
                .where(Properties.ChatLocalId.eq(chatLocalId))
                .where(Properties.SortDate.le(timestamp))
                .buildDelete()
        // A bulk delete by chat and SortDate at or before timestamp; unlike the single delete
        // methods it posts no DaoEvent.
        deleteQuery.executeDeleteWithoutDetachingEntities()
    }

    val count: Long
        get() = daoSession.chatMessageVoDao.count()

    fun countByRemoteId(remoteId: Long): Long {
        val query = countByRemoteIdQuery.forCurrentThread()
        query.setParameter(0, remoteId)
        return query.count()
    }

    fun countByStatusAndType(chatLocalId: Long, status: Int, type: Int): Int {
        val query = queryUnreadMessagesCount.forCurrentThread()
        query.setParameter(0, chatLocalId)
        query.setParameter(1, status)
        query.setParameter(2, type)
        
        // The count is a Long and is narrowed to Int here.
        return query.count().toInt()
    }

    fun getByLocalId(ids: List<Long>): List<ChatMessageVo> {
        // A single id goes through load, and listOfNotNull turns a missing row into an empty list;
        // other sizes use an IN query.
        return if (ids.size == 1) {
            listOfNotNull(daoSession.chatMessageVoDao.load(ids[0]))
        } else {
            daoSession.chatMessageVoDao.queryBuilder().where(Properties.Id.`in`(ids)).list()
        }
    }

    fun getByChatId(chatLocalId: Long): List<ChatMessageVo> {
        return daoSession.chatMessageVoDao
                .queryBuilder()
                .where(Properties.ChatLocalId.eq(chatLocalId))
                .list()
    }

    fun getEncrypted(chatId: Long, stampHash: ByteArray): List<ChatMessageVo> {
        // the stamp hash is a blob, so the arguments are bound directly on the query
        val cursor = daoSession.database.rawQueryWithFactory(SQLiteDatabase.CursorFactory { db, masterQuery, editTable, query ->
            query.bindLong(1, chatId)
            // Bind indexes are 1-based and follow the two ? marks in queryEncryptedMessages: chat
            // id, then stamp hash.
            query.bindBlob(2, stampHash)
            SQLiteCursor(db, masterQuery, editTable, query)
        }, queryEncryptedMessages, null, "CHAT_MESSAGE")

        val dao = daoSession.chatMessageVoDao
        // cursor.count runs the query, so the list is sized to the exact row count.
        val ret = ArrayList<ChatMessageVo>(cursor.count)

        cursor.use {
            while (it.moveToNext()) {
                // Offset 0 works because SELECT * returns the entity columns in table order.
                val entity = dao.readEntity(it, 0)
                ret.add(entity)
            }
        }
        
        return ret
    }

    private fun queryForStatusChange(chatLocalId: Long, status: Int, type: Int, timestamp: Long): List<ChatMessageVo> {
        val query = queryMessageForStatusChange.forCurrentThread()
        query.setParameter(0, chatLocalId)
        query.setParameter(1, status)
        query.setParameter(2, type)
        query.setParameter(3, timestamp)
        return query.list()
    }

    fun findUnreadAlienMessages(chatLocalId: Long, timestamp: Long): List<ChatMessageVo> {
        // Two queries, one per type value, joined into one list; rows cannot repeat because the
        // type values differ.
        return queryForStatusChange(chatLocalId, 3, 2, timestamp) +
                queryForStatusChange(chatLocalId, 3, 10, timestamp)
    }

    fun findUndeliveredMyMessages(chatLocalId: Long, timestamp: Long): List<ChatMessageVo> {
        return queryForStatusChange(chatLocalId, 1, 1, timestamp)
    }

    fun findUnreadMyMessages(chatLocalId: Long, timestamp: Long): List<ChatMessageVo> {
        // Returns the status 1 results followed by the status 2 results, both with type 1.
        return queryForStatusChange(chatLocalId, 1, 1, timestamp) +
                queryForStatusChange(chatLocalId, 2, 1, timestamp)
    }

    fun getUnseenNotifications(lastSeen: Long): List<ChatMessageVo> {
        return daoSession.chatMessageVoDao
                .queryBuilder()
                .where(Properties.Nid.gt(lastSeen))
                .list()
    }

    fun getLastMessage(chatId: Long): ChatMessageVo? {
        // Newest by SortDate among types 1, 2 and 10, with the higher Id winning ties; returns
        // null when the chat has none.
        return daoSession.chatMessageVoDao
                .queryBuilder()
                .where(Properties.ChatLocalId.eq(chatId))
                .where(Properties.Type.`in`(1, 2, 10))
                .orderDesc(Properties.SortDate, Properties.Id)
                .limit(1)
                .unique()
    }

    fun countByNid(nid: Long): Long {
        val query = countByNidQuery.forCurrentThread()
        query.setParameter(0, nid)
        return query.count()
    }

    fun getChatIdByMessageId(messageId: Long): Long {
        // The id is bound as a string argument; 0 is returned when no message has that id.
        val cursor = daoSession.database.rawQuery(queryChatIdByMessageId, arrayOf("$messageId"))
        return cursor.use {
            if (it.moveToNext()) {
                it.getLong(0)
            } else {
                0L
            }
        }
    }

    fun markHasSmartLink(messageId: Long) {
        // Sets the bit with value 8, e.g. voState 2 becomes 10; an unknown id does nothing.
        getByLocalId(messageId)?.let { vo ->
            vo.voState = vo.voState or 8
            save(vo)
        }
    }

    fun markAsSynced(messageId: Long, remoteMessageId: Long, syncedServerTimeStamp: Long) {
        // Throws if no message has messageId; otherwise it stores the remote id and server time,
        // and save then posts UPDATED.
        getByLocalId(messageId)!!.let {
            it.remoteId = remoteMessageId
            it.sortDate = syncedServerTimeStamp
            it.syncStatus = 2
            save(it)
        }
    }

}
