/*
 * Persists pending analytics events and built requests in two greenDAO tables of one SQLite
 * database, each protobuf stored as encoded bytes. Every user query returns that user's rows
 * together with rows stored under uid 0. The database stays open from construction until close.
 * The db handle is exposed so callers can group several operations in one transaction.
 */
package com.welmevik.app.analytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBAnalyticsRequest
import java.util.UUID
import okio.ByteString

/**
 * Stores events and requests in the "com.ixdetec.analytics.db" database, opened writable for the
 * manager's lifetime.
 */
class AnalyticsDaoManager(context: Context) {
    private val daoSession: DaoSession

    val db: SQLiteDatabase

    init {
        val helper = DaoMaster.DevOpenHelper(context, "com.ixdetec.analytics.db", null)
        db = helper.writableDatabase

        val daoMaster = DaoMaster(db)
        daoSession = daoMaster.newSession()
    }

    fun close() {
        db.close()
    }

    fun saveEvent(event: PersistentEvent) {
        // The id is left null so the database assigns one, which deleteEvents later uses.
        val vo = AnalyticsEventVo(null, event.uid, event.event.encode())
        daoSession.analyticsEventVoDao.insertOrReplace(vo)
    }

    fun queryEventsByUser(userId: Long): List<PersistentEvent> {
        return daoSession.analyticsEventVoDao.queryBuilder()
            .whereOr(AnalyticsEventVoDao.Properties.Uid.eq(userId), AnalyticsEventVoDao.Properties.Uid.eq(0))
            .list().map {
                // Rows read back from the table carry an id, which deleteEvents needs.
                PersistentEvent(PBAnalyticsEvent.ADAPTER.decode(it.event), it.uid, it.id!!)
            }
    }

    /**
     * Uses the same filter as queryEventsByUser, counted in the database without decoding rows.
     */
    fun countEventsByUser(userId: Long): Long {
        return daoSession.analyticsEventVoDao.queryBuilder()
            .whereOr(AnalyticsEventVoDao.Properties.Uid.eq(userId), AnalyticsEventVoDao.Properties.Uid.eq(0))
            .buildCount()
            .count()
    }

    fun saveRequest(request: PersistentRequest) {
        // The blob holds only the event list with an empty UUID field, since the UUID is kept in
        // its own two columns.
        val requestBytes = PBAnalyticsRequest.Builder()
            .event(request.events)
            .uuid(ByteString.EMPTY)
            .build()
            .encode()
        // The UUID is split into its high and low 64-bit halves, so removeRequestByUUID can match
        // it and UUID(uuid1, uuid2) can rebuild it.
        val vo = AnalyticsRequestVo(request.uid, request.uuid.mostSignificantBits, request.uuid.leastSignificantBits, requestBytes)
        daoSession.analyticsRequestVoDao.insertOrReplace(vo)
    }

    fun queryRequestsByUser(userId: Long): List<PersistentRequest> {
        val list = daoSession.analyticsRequestVoDao.queryBuilder()
            .whereOr(AnalyticsRequestVoDao.Properties.Uid.eq(userId), AnalyticsRequestVoDao.Properties.Uid.eq(0))
            .build()
            .list()
        return list.map {
            PersistentRequest(PBAnalyticsRequest.ADAPTER.decode(it.request).event, it.uid, UUID(it.uuid1, it.uuid2))
        }
    }

    fun removeRequestByUUID(uuid: UUID) {
        // Both halves must match; an unknown UUID deletes nothing.
        daoSession.analyticsRequestVoDao.queryBuilder()
            .where(AnalyticsRequestVoDao.Properties.Uuid1.eq(uuid.mostSignificantBits))
            .where(AnalyticsRequestVoDao.Properties.Uuid2.eq(uuid.leastSignificantBits))
            .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun deleteEvents(events: List<PersistentEvent>) {
        // Deletes by primary key in one transaction.
        daoSession.analyticsEventVoDao.deleteByKeyInTx(events.map { it.id });
    }

}
