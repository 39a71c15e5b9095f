/*
 * Sets each chat's SORT_DATE to its newest message's SORT_DATE; MAX yields NULL for chats without
 * messages.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo85 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("UPDATE OR IGNORE CHAT SET SORT_DATE=(SELECT MAX(m.SORT_DATE) FROM chat_message m WHERE m.CHAT_LOCAL_ID=CHAT._id)")
    }
}
