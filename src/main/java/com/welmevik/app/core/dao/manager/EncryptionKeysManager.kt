package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.EncryptionKeyVo
import com.ixdetec.dao.EncryptionKeyVoDao
import com.ixdetec.dao.UserToKeyRelationVoDao
import com.welmevik.app.EnteredKeyUsersChanged
import com.welmevik.app.NewKeyAddedEvent
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.toHex

class EncryptionKeysManager(private val daoSession: DaoSession,
                            private val eventBus: NewEventDispatcher) {

    private val dao: EncryptionKeyVoDao = daoSession.encryptionKeyVoDao
    /**
     * Parameter 0 is the stamp hash and parameter 1 the user id; isKeyEnteredByUser replaces the
     * eq(null) values before counting.
     */
    private val countU2KQuery = daoSession.userToKeyRelationVoDao
            .queryBuilder()
            .where(UserToKeyRelationVoDao.Properties.StampHash.eq(null))
            .where(UserToKeyRelationVoDao.Properties.UserId.eq(null))
            .buildCount()
    private val countKeyQuery = daoSession.encryptionKeyVoDao
            .queryBuilder()
            .where(EncryptionKeyVoDao.Properties.ChatLocalId.eq(null))
            .buildCount()

    /**
     * Raw SQL that returns only the stamp-hash column for one user, sorted in ascending order.
     */
    private val listStampsQuery = "SELECT ${UserToKeyRelationVoDao.Properties.StampHash.columnName} " +
            "FROM USER_TO_KEY " +
            "WHERE ${UserToKeyRelationVoDao.Properties.UserId.columnName}=? " +
            "ORDER BY ${UserToKeyRelationVoDao.Properties.StampHash.columnName}"

    /**
     * OR IGNORE skips a row that would violate a table constraint instead of failing the whole
     * batch.
     */
    private val insertUserToKeyStatement = daoSession.database.compileStatement(
            "INSERT OR IGNORE INTO USER_TO_KEY (USER_ID, STAMP_HASH) VALUES (?, ?)")


    fun save(vo: EncryptionKeyVo) {
        dao.insertOrReplace(vo)
        eventBus.post(NewKeyAddedEvent(vo))
    }

    fun saveEnteredKeyUsers(stampHash: String, users: List<Long>) {
        val db = daoSession.database
        // All inserts commit together, and the event is posted only if no insert threw. Bindings
        // are cleared in finally so the shared statement keeps no user id between calls.
        db.beginTransaction()
        try {
            for (u in users) {
                insertUserToKeyStatement.bindLong(1, u)
                insertUserToKeyStatement.bindString(2, stampHash)
                insertUserToKeyStatement.execute()
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            insertUserToKeyStatement.clearBindings()
        }
        eventBus.post(EnteredKeyUsersChanged(stampHash, users))
    }

    fun isKeyEnteredByUser(stampHash: ByteArray, userId: Long): Boolean {
        val query = countU2KQuery.forCurrentThread()
        query.setParameter(0, stampHash.toHex())
        query.setParameter(1, userId)
        return query.count() > 0
    }

    fun isKeyEnteredByMe(stampHash: ByteArray): Boolean {
        val keyVo = find(stampHash)
        // Only a stored, non-empty key counts; a missing row or a row with a null key, as listed
        // by listAllUnknown, returns false.
        return keyVo?.key?.isNotEmpty() ?: false
    }

    fun countEnteredKeys(chatLocalId: Long): Long {
        val query = countKeyQuery.forCurrentThread()
        query.setParameter(0, chatLocalId)
        return query.count()
    }

    fun find(stampHash: ByteArray): EncryptionKeyVo? {
        return dao.load(stampHash.toHex())
    }

    fun find(stampHash: String): EncryptionKeyVo? {
        return dao.load(stampHash)
    }

    fun findByPassword(password: String): EncryptionKeyVo? {
        return dao.queryBuilder()
                .where(EncryptionKeyVoDao.Properties.Key.eq(password))
                .limit(1)
                .unique()
    }

    fun listByChatId(chatId: Long): List<EncryptionKeyVo> {
        return dao.queryBuilder()
                .where(EncryptionKeyVoDao.Properties.ChatLocalId.eq(chatId))
                .list()
    }

    fun listEnteredKeyStampsByUser(userId: Long): List<String> {
        val c = daoSession.database.rawQuery(listStampsQuery, arrayOf(userId.toString()))
        // The list is sized from the cursor's row count, and the cursor is closed in finally even
        // if a read throws.
        val list = ArrayList<String>(c.count)
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0))
            }
        } finally {
            c.close()
        }
        return list
    }

    fun listAllUnknown(): List<EncryptionKeyVo> {
        return dao.queryBuilder()
                .where(EncryptionKeyVoDao.Properties.Key.isNull)
                .list()
    }

    fun deleteByStampHash(stampHash: String) {
        dao.deleteByKey(stampHash)
    }


    fun deleteByStamp(stamp: ByteArray) {
        val stampHash = Hasher.getMD5Instance().encode(stamp).asHexString()
        deleteByStampHash(stampHash)
    }

    fun deleteByChatExceptLast(vo: ChatVo) {
        var query = dao.queryBuilder()
                .where(EncryptionKeyVoDao.Properties.ChatLocalId.eq(vo.id))
        // For an encrypted chat, the key matching the chat's current stamp is kept. Otherwise the
        // newest key by timeCreated survives; for example, keys created at 100, 200 and 300 leave
        // only the one created at 300.
        if (vo.isEncrypted) {
            val encryptionStampHash = Hasher.getMD5Instance().encode(vo.encryptionStamp).asHexString()
            query = query.where(EncryptionKeyVoDao.Properties.StampHash.notEq(encryptionStampHash))
        } else {
            findLastUsedForChat(vo.id)?.stampHash?.let {
                query = query.where(EncryptionKeyVoDao.Properties.StampHash.notEq(it))
            }
        }
        // Runs as one SQL DELETE instead of loading and deleting each entity.
        query.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun updateOrCreate(key: String, stamp: ByteArray, chatId: Long): EncryptionKeyVo {
        val stampHash = Hasher.getMD5Instance().encode(stamp).asHexString()
        // Reuses the row for this hashed stamp if one exists, overwriting its key and timeCreated.
        // A negative chatId leaves chatLocalId as it was, which for a new row means unset.
        val vo = find(stampHash) ?: EncryptionKeyVo()
        vo.key = key
        vo.stamp = stamp
        vo.stampHash = stampHash
        vo.timeCreated = System.currentTimeMillis()
        if (chatId >= 0) {
            vo.chatLocalId = chatId
        }
        save(vo)
        return vo
    }

    fun findLastUsedForChat(id: Long): EncryptionKeyVo? {
        return dao.queryBuilder()
                .where(EncryptionKeyVoDao.Properties.ChatLocalId.eq(id))
                .orderDesc(EncryptionKeyVoDao.Properties.TimeCreated)
                .limit(1)
                .unique()
    }
}
