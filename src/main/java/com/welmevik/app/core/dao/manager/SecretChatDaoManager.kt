/*
 * Keeps secret-chat rows that link a chat local id and a user id with a password, and posts a
 * SecretChatDaoEvent for each row created or deleted. isSecret reuses a count query prepared at
 * construction and rebound per thread. The other lookups build a fresh query on each call.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.SecretChatsVo
import com.ixdetec.dao.SecretChatsVoDao
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.model.NewEventDispatcher

import de.greenrobot.dao.query.CountQuery

class SecretChatDaoManager(private val daoSession: DaoSession,
                           private val eventBus: NewEventDispatcher) {

    /**
     * eq(null) only reserves parameter 0; isSecret binds the real chat id before each count.
     */
    private val countQuery: CountQuery<SecretChatsVo> = daoSession.secretChatsVoDao.queryBuilder()
            .where(SecretChatsVoDao.Properties.ChatLocalId.eq(null)).buildCount()

    /**
     * The event is posted as CREATED even when insertOrReplace replaced an existing row.
     */
    fun classify(chatLocalId: Long, userId: Long, password: String) {
        val vo = SecretChatsVo(chatLocalId, userId, password)
        daoSession.secretChatsVoDao.insertOrReplace(vo)
        eventBus.post(SecretChatDaoEvent(DaoEvent.Type.CREATED, vo))
    }

    fun isSecret(chatLocalId: Long): Boolean {
        // forCurrentThread gives this thread its own query instance, so binding the parameter here
        // does not disturb other threads using countQuery.
        val query = countQuery.forCurrentThread()
        query.setParameter(0, chatLocalId)
        return query.count() > 0
    }

    fun isSecretByUserId(userId: Long): Boolean {
        return daoSession.secretChatsVoDao.queryBuilder()
                .where(SecretChatsVoDao.Properties.UserId.eq(userId)).buildCount().count() > 0
    }

    fun getByPassword(password: String): List<SecretChatsVo> {
        return daoSession.secretChatsVoDao.queryBuilder()
                .where(SecretChatsVoDao.Properties.Password.eq(password)).list()
    }

    fun getByChatId(chatLocalId: Long): List<SecretChatsVo> {
        return daoSession.secretChatsVoDao.queryBuilder()
                .where(SecretChatsVoDao.Properties.ChatLocalId.eq(chatLocalId)).list()
    }

    fun delete(vo: SecretChatsVo) {
        daoSession.secretChatsVoDao.delete(vo)
        eventBus.post(SecretChatDaoEvent(DaoEvent.Type.DELETED, vo))
    }

    /**
     * Deletes every row in one transaction, then posts one DELETED event per vo after it
     * completes; an empty list posts nothing.
     */
    fun delete(list: List<SecretChatsVo>) {
        val dao = daoSession.secretChatsVoDao
        dao.deleteInTx(list)

        for (secretChatsVo in list) {
            eventBus.post(SecretChatDaoEvent(DaoEvent.Type.DELETED, secretChatsVo))
        }
    }

    /**
     * Loads the rows first so that each deleted vo can be sent in its own event.
     */
    fun deleteByChatId(chatLocalId: Long) = delete(getByChatId(chatLocalId))
}
