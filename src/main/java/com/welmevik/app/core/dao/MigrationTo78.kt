/*
 * Adds a nullable text SCOPE column to SOCIAL_CONNECTION, and existing rows get NULL.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo78 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    db.execSQL("ALTER TABLE SOCIAL_CONNECTION ADD COLUMN SCOPE TEXT")
  }
}
