/*
 * Adds a nullable ADMIN_ID column to CHAT; existing chats get NULL.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo89 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE CHAT ADD COLUMN ADMIN_ID INTEGER")
    }
}
