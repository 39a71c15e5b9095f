/*
 * Stores edit-history entries for chat messages through a greenDAO DAO and tells listeners about
 * changes through the event dispatcher. save, deleteHistoryEntry and cancelHistoryEntry post a
 * ChatMessageHistoryDaoEvent that carries the caller's local message id. The query methods look
 * entries up by the message's remote id and order them by sort date. clearHistory removes entries
 * without posting any event.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatMessageHistoryVo
import com.ixdetec.dao.ChatMessageHistoryVoDao
import com.welmevik.R
import com.welmevik.app.ShowGlobalSimpleErrorEvent
import com.welmevik.app.core.dao.event.ChatMessageHistoryDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.NewEventDispatcher

class MessageHistoryDaoManager(private val dao: ChatMessageHistoryVoDao,
                               private val eventBus: NewEventDispatcher) {

    fun save(chatHistoryVo: ChatMessageHistoryVo, chatMessageLocalId: Long) {
        // The type is chosen before insertOrReplace, because that call can assign an id to a new
        // entity. A vo with a null id is reported as CREATED and one with an id as UPDATED.
        val eventType = if (chatHistoryVo.id == null) DaoEvent.Type.CREATED else DaoEvent.Type.UPDATED
        dao.insertOrReplace(chatHistoryVo)
        eventBus.post(ChatMessageHistoryDaoEvent(eventType, chatMessageLocalId))
    }

    fun getHistoryMessage(historyVoId: Long): ChatMessageHistoryVo = dao.load(historyVoId)

    /**
     * Removes the entry and posts its DELETED event, then posts a global error event with the
     * failed-edit string so the user sees that the edit request failed.
     */
    fun cancelHistoryEntry(messageLocalId: Long, vo: ChatMessageHistoryVo) {
        deleteHistoryEntry(messageLocalId, vo)
        eventBus.post(ShowGlobalSimpleErrorEvent(R.string.chat_edit_message_request_failed))
    }

    fun deleteHistoryEntry(messageLocalId: Long, vo: ChatMessageHistoryVo) {
        dao.deleteByKey(vo.id)
        eventBus.post(ChatMessageHistoryDaoEvent(DaoEvent.Type.DELETED, messageLocalId))
    }

    /**
     * Sorting by sort date descending with limit 1 yields the newest entry, and unique() returns
     * null when no entry matches the remote id.
     */
    fun getLastHistoryMessage(messageRemoteId: Long): ChatMessageHistoryVo? =
            dao.queryBuilder()
                    .where(ChatMessageHistoryVoDao.Properties.RemoteId.eq(messageRemoteId))
                    .orderDesc(ChatMessageHistoryVoDao.Properties.SortDate).limit(1).unique()

    /**
     * Oldest first, the reverse of getLastHistoryMessage.
     */
    fun getAllHistoryMessages(remoteId: Long): List<ChatMessageHistoryVo> = dao
            .queryBuilder()
            .where(ChatMessageHistoryVoDao.Properties.RemoteId.eq(remoteId))
            .orderAsc(ChatMessageHistoryVoDao.Properties.SortDate).list()

    /**
     * Loads every entry for the remote id and deletes them in one transaction; unlike
     * deleteHistoryEntry, no DaoEvent is posted.
     */
    fun clearHistory(messageRemoteId: Long) {
        val chatHistoryVos = dao.queryBuilder()
                .where(ChatMessageHistoryVoDao.Properties.RemoteId.eq(messageRemoteId)).list()
        dao.deleteInTx(chatHistoryVos)
    }

    fun countHistoryMessages(messageRemoteId: Long?): Long {
        // A null remote id counts as no history and skips the query.
        if (messageRemoteId == null) {
            return 0
        }

        return dao
                .queryBuilder()
                .where(ChatMessageHistoryVoDao.Properties.RemoteId.eq(messageRemoteId))
                .count()
    }
}
