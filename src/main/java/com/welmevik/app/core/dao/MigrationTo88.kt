/*
 * Makes (USER_ID, STAMP_HASH) unique in USER_TO_KEY; execSQL throws if existing rows already
 * repeat a pair.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo88 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("CREATE UNIQUE INDEX IDX_USER_TO_KEY_USER_ID_STAMP_HASH ON USER_TO_KEY (USER_ID,STAMP_HASH)")
    }
}
