/*
 * Adds four nullable text columns to ATTACH and one composite index to CHAT_MESSAGE.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo79 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    // add canonical link
    db.execSQL("ALTER TABLE ATTACH ADD COLUMN CANONICAL_LINK TEXT")
    db.execSQL("ALTER TABLE ATTACH ADD COLUMN TEXT TEXT")
    db.execSQL("ALTER TABLE ATTACH ADD COLUMN TITLE TEXT")
    db.execSQL("ALTER TABLE ATTACH ADD COLUMN SITE_NAME TEXT")
    // Column order matters here: a query can use this index only when it filters on CHAT_LOCAL_ID
    // first.
    db.execSQL("CREATE INDEX IDX_CHAT_MESSAGE_CHAT_LOCAL_ID_STATUS_TYPE ON CHAT_MESSAGE (CHAT_LOCAL_ID,STATUS,TYPE);")
  }
}
