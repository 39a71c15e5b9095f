/*
 * Adds AVATAR_ID to CHAT and fills it with the _id of the chat's ATTACH row of TYPE 3, else 0.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo91 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE CHAT ADD COLUMN AVATAR_ID INTEGER NOT NULL DEFAULT 0")
        db.execSQL("UPDATE CHAT SET AVATAR_ID=(SELECT IFNULL((SELECT _id FROM ATTACH WHERE CHAT_ID=CHAT._id AND TYPE=3), 0))")
    }
}
