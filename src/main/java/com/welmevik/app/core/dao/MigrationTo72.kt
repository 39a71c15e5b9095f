/*
 * Creates the search table through SearchDaoManager's own createTable and makes no other schema
 * change.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase
import com.welmevik.app.core.dao.manager.SearchDaoManager

class MigrationTo72 : DbMigrationHelper {
  override fun migrate(db: SQLiteDatabase) {
    SearchDaoManager.createTable(db)
  }
}
