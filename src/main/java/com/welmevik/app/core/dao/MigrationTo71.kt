/*
 * Adds a nullable integer SIZE column to ATTACH, and existing rows get NULL.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo71 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE ATTACH ADD COLUMN SIZE INTEGER")
    }
}
