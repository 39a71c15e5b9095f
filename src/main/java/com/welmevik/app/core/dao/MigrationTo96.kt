/*
 * Sets bit 2 in every chat's NOTIFY_MODE, keeping other bits: 1 becomes 3.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo96 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("UPDATE CHAT_SETTINGS SET NOTIFY_MODE=NOTIFY_MODE|2")
    }
}
