package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

// added new field IS_UNREAD to CHAT
class MigrationTo74 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    // SQLite requires a default for an added NOT NULL column; existing chats get 0.
    db.execSQL("ALTER TABLE CHAT ADD COLUMN IS_UNREAD INTEGER NOT NULL DEFAULT 0")
  }
}
