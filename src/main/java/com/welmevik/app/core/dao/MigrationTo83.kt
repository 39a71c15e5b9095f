package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo83 : DbMigrationHelper {
  /**
   * Add a new field DRAFT to CHAT
   */
  override fun migrate(db: SQLiteDatabase) {
    // Existing chats get a NULL draft.
    db.execSQL("ALTER TABLE CHAT ADD COLUMN DRAFT TEXT")
  }
}
