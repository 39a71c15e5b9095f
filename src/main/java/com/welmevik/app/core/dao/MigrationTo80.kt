package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo80 : DbMigrationHelper {
  /**
   * added a new field IS_DELETED to CHAT
   */
  override fun migrate(db: SQLiteDatabase) {
    // Existing chats get 0, which is false here.
    db.execSQL("ALTER TABLE CHAT ADD COLUMN IS_DELETED INTEGER NOT NULL DEFAULT 0")
  }
}
