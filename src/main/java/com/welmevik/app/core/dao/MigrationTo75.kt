/*
 * Creates the UserToKeyRelationVo table. Passing false makes creation fail if the table already
 * exists.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.UserToKeyRelationVoDao

class MigrationTo75 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    UserToKeyRelationVoDao.createTable(db, false)
  }
}
