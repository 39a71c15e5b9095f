/*
 * Adds a nullable SMART_LINK blob column to CHAT_MESSAGE_HISTORY, so MigrationTo93 must run first.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo94 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE CHAT_MESSAGE_HISTORY ADD COLUMN SMART_LINK BLOB")
    }
}
