/*
 * Adds LAST_AUTH_DATE to DEVICE; existing rows read 0, but the column allows NULL.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo95 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE DEVICE ADD COLUMN LAST_AUTH_DATE INTEGER DEFAULT 0")
    }
}
