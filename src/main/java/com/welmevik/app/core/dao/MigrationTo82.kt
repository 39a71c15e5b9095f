/*
 * Adds an NID column to CHAT_MESSAGE and then indexes it.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo82 : DbMigrationHelper {
    /**
     * Added indexed NID column to CHAT_MESSAGE
     */
    override fun migrate(db: SQLiteDatabase) {
        // Existing messages get NID 0, so they all share one index key until they are updated.
        db.execSQL("ALTER TABLE CHAT_MESSAGE ADD COLUMN NID INTEGER NOT NULL DEFAULT 0")
        db.execSQL("CREATE INDEX IDX_CHAT_MESSAGE_NID ON CHAT_MESSAGE (NID);")
    }
}
