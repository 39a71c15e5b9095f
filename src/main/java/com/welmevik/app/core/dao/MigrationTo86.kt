/*
 * Adds STATUS and SEEN_DATE to USER_PROFILE; NOT NULL needs the DEFAULT 0, which also fills
 * existing rows.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo86 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN STATUS INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN SEEN_DATE INTEGER NOT NULL DEFAULT 0")
    }
}
