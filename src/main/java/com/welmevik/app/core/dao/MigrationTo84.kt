/*
 * Adds a required SORT_DATE integer to CHAT and fills existing chats with 0.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo84 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE CHAT ADD COLUMN SORT_DATE INTEGER NOT NULL DEFAULT 0")
    }
}
