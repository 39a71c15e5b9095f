/*
 * Reads and writes external contact rows through the DAO session, using query-builder lookups, raw
 * DISTINCT queries over EXTERNAL_CONTACT, and saves and deletes. Of the writes, only markAsInvited
 * and deleteBySource post an ExternalContactsDaoEvent themselves. The list save and delete do not,
 * so a batch of writes is followed by one finishUpdating call to signal the change once.
 */
package com.welmevik.app.core.contacts

import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.ExternalContactVo
import com.ixdetec.dao.ExternalContactVoDao
import com.ixdetec.dao.ExternalContactVoDao.Properties
import com.welmevik.app.ExternalContactsDaoEvent
import com.welmevik.app.model.NewEventDispatcher

class ExternalContactDaoManager(private val daoSession: DaoSession, private val eventBus: NewEventDispatcher) {

    /**
     * Writes the whole list in one transaction, replacing any stored row with the same key.
     */
    fun save(contactVoList: List<ExternalContactVo>) {
        daoSession.externalContactVoDao.insertOrReplaceInTx(contactVoList)
    }

    fun save(contactVoList: ExternalContactVo) {
        daoSession.externalContactVoDao.insertOrReplace(contactVoList)
    }

    fun getByData1(data1: String): List<ExternalContactVo> {
        return daoSession.externalContactVoDao.queryBuilder().where(ExternalContactVoDao.Properties.Data1.eq(data1)).list()
    }

    fun getByHashAndType(hash: String, type: Int): List<ExternalContactVo> {
        return daoSession.externalContactVoDao.queryBuilder().where(ExternalContactVoDao.Properties.Hash.eq(hash)).where(ExternalContactVoDao.Properties.Type.eq(type)).list()
    }

    /**
     * Returns each distinct Contact column value among rows of the given type. The type is bound
     * as a string query argument.
     */
    fun getByType(type: Int): List<String> {
        val cursorQuery = daoSession.database.rawQuery("SELECT DISTINCT ${Properties.Contact.columnName} FROM EXTERNAL_CONTACT WHERE ${Properties.Type.columnName}=?", arrayOf(type.toString()))
        // Presized from the cursor's row count, so the list never grows while reading.
        val result = ArrayList<String>(cursorQuery.count)
        try {
            while (cursorQuery.moveToNext()) {
                val cc = cursorQuery.getString(0)
                result.add(cc)
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursorQuery.close()
        }
        return result
    }

    /**
     * Despite its name, this collects the distinct Source column values, read as longs.
     */
    fun getContactTypes(): List<Long> {
        val cursorQuery = daoSession.database.rawQuery("SELECT DISTINCT ${Properties.Source.columnName} FROM EXTERNAL_CONTACT", null)
        val result = ArrayList<Long>(cursorQuery.count)
        try {
            while (cursorQuery.moveToNext()) {
                val src = cursorQuery.getLong(0)
                result.add(src)
            }
        } finally {
            cursorQuery.close()
        }
        return result
    }

    /**
     * A sourceId of zero or less adds no filter, so every row is returned.
     */
    fun getBySource(sourceId: Long): List<ExternalContactVo> {
        val builder = daoSession.externalContactVoDao.queryBuilder()
        if (sourceId > 0) {
            builder.where(ExternalContactVoDao.Properties.Source.eq(sourceId))
        }
        return builder.list()
    }

    /**
     * Uses the same source rule as getBySource, but keeps only rows whose UserId is null.
     */
    fun getBySourceExcludingOwned(sourceId: Long): List<ExternalContactVo> {
        val builder = daoSession.externalContactVoDao.queryBuilder()
        if (sourceId > 0) {
            builder.where(ExternalContactVoDao.Properties.Source.eq(sourceId))
        }
        builder.where(ExternalContactVoDao.Properties.UserId.isNull())
        return builder.list()
    }

    /**
     * Posts one change event after callers have finished unsignalled save and delete calls.
     */
    fun finishUpdating() {
        eventBus.post(ExternalContactsDaoEvent())
    }

    /**
     * Sets the flag on the caller's own instance before writing, so that object reflects the
     * change too.
     */
    fun markAsInvited(vo: ExternalContactVo) {
        vo.invited = true
        daoSession.externalContactVoDao.insertOrReplace(vo)
        eventBus.post(ExternalContactsDaoEvent())
    }

    fun delete(existing: Collection<ExternalContactVo>) {
        daoSession.externalContactVoDao.deleteInTx(existing)
    }

    /**
     * Does one load per id and keeps the result order the same as idList.
     */
    fun getByIds(idList: LongArray): List<ExternalContactVo> {
        val array = ArrayList<ExternalContactVo>(idList.size)
        for (id in idList) {
            val vo = daoSession.externalContactVoDao.load(id)
            array.add(vo)
        }
        return array
    }

    fun findByUserId(userId: Long?): List<ExternalContactVo> {
        return daoSession.externalContactVoDao.queryBuilder()
            .where(Properties.UserId.eq(userId)).list()
    }

    fun deleteBySource(source: Long) {
        // Deletes through one built delete query instead of loading the rows first, then posts the
        // change event.
        daoSession.externalContactVoDao.queryBuilder().where(Properties.Source.eq(source)).buildDelete().executeDeleteWithoutDetachingEntities()
        eventBus.post(ExternalContactsDaoEvent())
    }
}
