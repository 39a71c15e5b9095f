/*
 * Rebuilds CHAT_MESSAGE from the current DAO definition. The old table is renamed aside and its
 * indexes are dropped, then the new table is created, rows are copied across and the old copy is
 * dropped.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.ChatMessageVoDao

class MigrationTo70 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE CHAT_MESSAGE RENAME TO CHAT_MESSAGE_69")
        // Indexes keep their names after a rename, so they are dropped to keep createTable from
        // hitting a name clash.
        db.execSQL("DROP INDEX IDX_CHAT_MESSAGE_VO_STATE")
        db.execSQL("DROP INDEX IDX_CHAT_MESSAGE_CHAT_LOCAL_ID")
        db.execSQL("DROP INDEX IDX_CHAT_MESSAGE_REMOTE_ID")
        db.execSQL("DROP INDEX IDX_CHAT_MESSAGE_STATUS")

        ChatMessageVoDao.createTable(db, false)
        // SELECT * copies by column position, so the new table needs the old table's columns in
        // the same order.
        db.execSQL("INSERT INTO CHAT_MESSAGE SELECT * FROM CHAT_MESSAGE_69")
        db.execSQL("DROP TABLE CHAT_MESSAGE_69")
    }
}
