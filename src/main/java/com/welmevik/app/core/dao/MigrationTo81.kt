/*
 * Creates the four call-related tables, then adds a CAPABILITIES column to USER_PROFILE.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.CallEventMemberVoDao
import com.ixdetec.dao.CallEventVoDao
import com.ixdetec.dao.CallMemberVoDao
import com.ixdetec.dao.CallSessionVoDao

class MigrationTo81 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    CallSessionVoDao.createTable(db, false)
    CallEventVoDao.createTable(db, false)
    CallMemberVoDao.createTable(db, false)
    CallEventMemberVoDao.createTable(db, false)

    // SQLite needs a default to add a NOT NULL column, so existing profiles get 0.
    db.execSQL("ALTER TABLE USER_PROFILE ADD COLUMN CAPABILITIES INTEGER NOT NULL DEFAULT 0")
  }
}
