/*
 * Adds an ATTACH index on TYPE and MEDIA_TYPE only, without a CHAT_ID or USER_ID prefix.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo77 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    db.execSQL("CREATE INDEX IDX_ATTACH_TYPE_MEDIA_TYPE ON ATTACH (TYPE,MEDIA_TYPE);")
  }
}
