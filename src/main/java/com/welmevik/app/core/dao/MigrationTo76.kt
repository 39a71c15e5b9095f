/*
 * Adds two composite ATTACH indexes, led by CHAT_ID and by USER_ID, each followed by TYPE and
 * MEDIA_TYPE.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

class MigrationTo76 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    db.execSQL("CREATE INDEX IDX_ATTACH_CHAT_ID_TYPE_MEDIA_TYPE ON ATTACH (CHAT_ID,TYPE,MEDIA_TYPE);")
    db.execSQL("CREATE INDEX IDX_ATTACH_USER_ID_TYPE_MEDIA_TYPE ON ATTACH (USER_ID,TYPE,MEDIA_TYPE);")
  }
}
