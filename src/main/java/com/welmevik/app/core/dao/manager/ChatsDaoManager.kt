/*
 * Manages chat rows through greenDAO and posts ChatAddedEvent, ChatUpdatedEvent or
 * ChatDeletedEvent after each write. Deleting a chat only sets isDeleted and clears the draft.
 * all() filters those rows out, and recreate turns the flag back off. getUnreadChats runs raw SQL
 * across the CHAT, SECRET_CHATS, CHAT_SETTINGS and CHAT_MESSAGE tables and returns only chat ids.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatMessageVoDao
import com.ixdetec.dao.ChatSettingsVoDao
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.ChatVoDao
import com.ixdetec.dao.ChatVoDao.Properties
import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.SecretChatsVoDao
import com.welmevik.app.ChatAddedEvent
import com.welmevik.app.ChatDeletedEvent
import com.welmevik.app.ChatId
import com.welmevik.app.ChatUpdatedEvent
import com.welmevik.app.model.NewEventDispatcher

class ChatsDaoManager(private val daoSession: DaoSession, private val eventBus: NewEventDispatcher) {

    fun all(): List<ChatVo> {
        return daoSession.chatVoDao
                .queryBuilder()
                .where(ChatVoDao.Properties.IsDeleted.eq(false))
                .build()
                .list()
    }

    fun save(chat: ChatVo): ChatVo {
        // Captured before the insert, because insertOrReplace fills in the id of a new entity.
        val isNew = chat.id == null
        daoSession.chatVoDao.insertOrReplace(chat)
        // resolves the lazily loaded key list before the chat is handed out
        chat.getEncryptionKeyVoList()

        eventBus.post(if (isNew) ChatAddedEvent(chat) else ChatUpdatedEvent(chat))
        return chat
    }

    fun getByRemoteId(id: ChatId): ChatVo? {
        // Only ChatId.Remote is looked up by remote id and privacy; any other ChatId is treated as
        // a local id.
        return if (id is ChatId.Remote) getByRemoteId(id.id, id.isPrivate) else getByLocalId(id.id)
    }

    fun getByRemoteId(remoteId: Long, isPrivate: Boolean): ChatVo? {
        // Both conditions must hold, so the same remote id can exist once as private and once as
        // not private.
        return daoSession.chatVoDao.
                queryBuilder().
                where(ChatVoDao.Properties.RemoteId.eq(remoteId), ChatVoDao.Properties.IsPrivate.eq(isPrivate))
                .limit(1)
                .unique()
    }

    fun getByLocalId(localId: Long): ChatVo? {
        return daoSession.chatVoDao.load(localId)
    }

    fun deleteByLocalId(chatLocalId: Long) {
        val vo = daoSession.chatVoDao.queryBuilder()
                .where(ChatVoDao.Properties.Id.eq(chatLocalId))
                .limit(1)
                .unique()
        // Soft delete: the row stays and only ChatDeletedEvent carries the id to listeners.
        vo.isDeleted = true
        vo.draft = null
        daoSession.chatVoDao.update(vo)
        eventBus.post(ChatDeletedEvent(chatLocalId))
    }

    fun recreate(chatVo: ChatVo, timeStamp: Long = System.currentTimeMillis()) {
        chatVo.isDeleted = false
        chatVo.sortDate = timeStamp
        // Reads the key list as save does, before the chat is posted in the event.
        chatVo.encryptionKeyVoList
        daoSession.chatVoDao.update(chatVo)
        eventBus.post(ChatUpdatedEvent(chatVo))
    }

    fun getByCreator(uidList: List<Long>): List<ChatVo> {
        return daoSession.chatVoDao
                .queryBuilder()
                .where(ChatVoDao.Properties.CreatorId.`in`(uidList))
                .list()
    }

    fun getUnreadChats(): List<Long> {
        val cursor = daoSession.database.rawQuery(unreadChatCountQuery, null)
        val ret = ArrayList<Long>(cursor.count)
        cursor.use {
            while (it.moveToNext()) {
                ret.add(cursor.getLong(0))
            }
        }
        return ret
    }

    /**
     * Selects non-deleted chats that are marked unread, or that meet three conditions: no
     * SECRET_CHATS row, a notify mode with bit 2 set, and at least one message with status 3 and
     * type 2 or 10. With no settings row IFNULL gives 2, which passes; notifyMode 3 gives 3&2=2
     * and passes; notifyMode 1 gives 0 and fails. SQL AND binds tighter than OR, so those three
     * conditions form one alternative to IsUnread.
     */
    private val unreadChatCountQuery = """
            SELECT c.${Properties.Id.columnName} FROM CHAT c
            WHERE c.${Properties.IsDeleted.columnName} = 0
            AND (c.${Properties.IsUnread.columnName} = 1
            OR (SELECT s._ROWID_ FROM SECRET_CHATS s
            WHERE c.${Properties.Id.columnName} = s.${SecretChatsVoDao.Properties.ChatLocalId.columnName} LIMIT 1) IS NULL
            AND IFNULL(
            (SELECT t.${ChatSettingsVoDao.Properties.NotifyMode.columnName} FROM CHAT_SETTINGS t
            WHERE c.${Properties.Id.columnName} = t.${ChatSettingsVoDao.Properties.ChatLocalId.columnName}
            ), 2) & 2 == 2
            AND (SELECT m._ROWID_ FROM CHAT_MESSAGE m
            WHERE c.${Properties.Id.columnName} = m.${ChatMessageVoDao.Properties.ChatLocalId.columnName}
            AND m.${ChatMessageVoDao.Properties.Status.columnName} = 3
            AND (m.${ChatMessageVoDao.Properties.Type.columnName} = 2 OR m.${ChatMessageVoDao.Properties.Type.columnName} = 10) LIMIT 1) IS NOT NULL)
            ORDER BY ${Properties.Id.columnName}
            """.trimIndent()

    fun changeAdmin(chatLocalId: Long, newAdminId: Long): ChatVo? {
        // A missing chat returns null with no write; otherwise save posts ChatUpdatedEvent because
        // the id is already set.
        return getByLocalId(chatLocalId)?.also {
            it.adminId = newAdminId
            save(it)
        }
    }


}
