/*
 * Drops the CHAT_LOCAL_ID index on CHAT_MESSAGE without failing if it is absent, and adds a
 * nullable REPLY_MESSAGE_ID column to both CHAT_MESSAGE and CHAT.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo87 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("DROP INDEX IF EXISTS IDX_CHAT_MESSAGE_CHAT_LOCAL_ID")
        db.execSQL("ALTER TABLE CHAT_MESSAGE ADD COLUMN REPLY_MESSAGE_ID INTEGER")
        db.execSQL("ALTER TABLE CHAT ADD COLUMN REPLY_MESSAGE_ID INTEGER")
    }
}
