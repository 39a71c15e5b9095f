/*
 * Creates the CHAT_MESSAGE_HISTORY table with a REMOTE_ID index and adds a nullable
 * EDIT_MESSAGE_ID column to CHAT.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo93 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps _id values from being reused after deletes; only SORT_DATE is
        // required.
        db.execSQL("CREATE TABLE CHAT_MESSAGE_HISTORY (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "REMOTE_ID INTEGER, " +
                "CONTENT TEXT, " +
                "ENCRYPTED_CONTENT BLOB, " +
                "ENCRYPTION_STAMP_HASH BLOB, " +
                "SORT_DATE INTEGER NOT NULL " +
                ");")
        db.execSQL("CREATE INDEX IDX_CHAT_MESSAGE_HISTORY_REMOTE_ID ON CHAT_MESSAGE_HISTORY (REMOTE_ID);")
        db.execSQL("ALTER TABLE CHAT ADD COLUMN EDIT_MESSAGE_ID INTEGER")
    }
}
