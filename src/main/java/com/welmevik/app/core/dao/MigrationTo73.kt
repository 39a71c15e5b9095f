/*
 * Adds three nullable columns to USER_PROFILE: two text columns and one blob for
 * FRIEND_AVATAR_ENCRYPTION_KEY. Existing rows get NULL in each.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo73 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN FRIEND_AVATAR_THUMB TEXT")
    db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN FRIEND_AVATAR_LARGE TEXT")
    db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN FRIEND_AVATAR_ENCRYPTION_KEY BLOB")
  }
}
