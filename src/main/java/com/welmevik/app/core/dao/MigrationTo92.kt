/*
 * Drops the VO_STATE index and sets VO_STATE bits from each message's ATTACH and SMART_LINK_VO
 * rows.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

internal class MigrationTo92 : DbMigrationHelper {
    override fun migrate(db: SQLiteDatabase) {
        db.execSQL("DROP INDEX IDX_CHAT_MESSAGE_VO_STATE")
        // OR keeps other bits: 1 becomes 5, and 5 stays 5.
        db.execSQL("UPDATE CHAT_MESSAGE SET VO_STATE=VO_STATE|4 WHERE EXISTS(SELECT * FROM ATTACH WHERE PARENT_OBJECT_LOCAL_ID=CHAT_MESSAGE._id)")
        db.execSQL("UPDATE CHAT_MESSAGE SET VO_STATE=VO_STATE|8 WHERE EXISTS(SELECT * FROM SMART_LINK_VO WHERE MESSAGE_ID=CHAT_MESSAGE._id)")
    }
}
