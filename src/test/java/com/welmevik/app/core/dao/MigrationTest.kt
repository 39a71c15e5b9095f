/*
 * Builds a schema-80 database by hand and fills it with one or two rows per kind. The test marks
 * the file as version 80 and reopens it through UserDbFixture, which runs every migration from 80
 * in list order. The loaded values show what the migrations added, dropped or rewrote. Then the
 * column list of every table is compared with a database created new, so a migration that leaves a
 * column, its type, its NOT NULL or its key different from the generated schema fails the test.
 * createSchema80 writes out by hand the tables that changed since 80 and creates the rest from the
 * current DAOs.
 */
package com.welmevik.app.core.dao

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.AttachVoDao
import com.ixdetec.dao.ChatMemberVoDao
import com.ixdetec.dao.ChatSettingsVoDao
import com.ixdetec.dao.CommandVoDao
import com.ixdetec.dao.CurrentUserVoDao
import com.ixdetec.dao.EncryptionKeyVoDao
import com.ixdetec.dao.ExternalContactVoDao
import com.ixdetec.dao.SecretChatsVoDao
import com.ixdetec.dao.SocialConnectionVoDao
import com.ixdetec.dao.UserListItemVoDao
import com.welmevik.app.core.dao.manager.SearchDaoManager
import com.welmevik.utils.SearchQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationTest {

    /**
     * A database of schema 80 with a chat, a text message, a photo message, a profile, a device, chat settings
     * and a queued command is upgraded to 96: the rows are there with the values the migrations
     * give them, and every table has the columns of a database created at 96.
     */
    @Test
    fun upgradeFrom80KeepsRowsAndGivesTheCreatedSchema() {
        // getDatabasePath gives the file that UserDbFixture.open("old80") will open by name.
        val context = RuntimeEnvironment.getApplication()
        // use closes this handle before the helper opens the same file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old80"), null).use { db ->
            createSchema80(db)
            db.execSQL("INSERT INTO CHAT (_id, REMOTE_ID, IS_PRIVATE, CREATED_DATE, TITLE, ENCRYPTION_STAMP, IS_UNREAD, IS_DELETED) VALUES (1, 77, 0, 1000, 'Team', X'', 0, 0)")
            // Message 10 has no content and sorts at 5000L, while message 11 has text and sorts at
            // 4000L. The chat's migrated sortDate of 5000L matches the larger of the two.
            db.execSQL("INSERT INTO CHAT_MESSAGE (_id, VO_STATE, CHAT_LOCAL_ID, TYPE, SYNC_STATUS, SORT_DATE, REMOTE_ID, CREATOR_ID, CONTENT, STATUS) VALUES (10, 1, 1, 2, 2, 5000, 500, 42, NULL, 3)")
            db.execSQL("INSERT INTO CHAT_MESSAGE (_id, VO_STATE, CHAT_LOCAL_ID, TYPE, SYNC_STATUS, SORT_DATE, REMOTE_ID, CREATOR_ID, CONTENT, STATUS) VALUES (11, 1, 1, 2, 2, 4000, 499, 42, 'hello team', 3)")
            // Both attaches belong to message 10. Only id 20 is left after the upgrade, and
            // message 10's voState becomes 1 or 4 while message 11's stays 1.
            db.execSQL("INSERT INTO ATTACH (_id, PARENT_OBJECT_LOCAL_ID, USER_ID, CHAT_ID, TYPE, MEDIA_TYPE, MIME, SIZE, CANONICAL_LINK) VALUES (20, 10, 42, 1, 2, 1, 'image/jpeg', 123, 'https://x')")
            db.execSQL("INSERT INTO ATTACH (_id, PARENT_OBJECT_LOCAL_ID, USER_ID, CHAT_ID, TYPE, MEDIA_TYPE, MIME) VALUES (21, 10, 42, 1, 2, 8, 'text/html')")
            db.execSQL("INSERT INTO USER_PROFILE (USER_ID, IXDETEC_ID, GLOBAL_FIRST_NAME, USE_FRIEND_NAME, ENCRYPTION_STAMP) VALUES (42, 'bob', 'Bob', 0, X'')")
            db.execSQL("INSERT INTO DEVICE (_id, NAME, STATUS) VALUES (3, 'phone', 1)")
            // This notifyMode of 1 reads as 3 after the upgrade.
            db.execSQL("INSERT INTO CHAT_SETTINGS (_id, CHAT_LOCAL_ID, NOTIFY_MODE) VALUES (1, 1, 1)")
            db.execSQL("INSERT INTO COMMAND (TYPE, ARGS) VALUES ('MarkChatRead1', '{}')")
            // Setting user_version makes the helper call onUpgrade from 80. Left at 0, the file
            // would be taken as new and onCreate would try to create tables that already exist.
            db.version = 80
        }

        // Opening the file runs all sixteen migrations, up to MigrationTo96.
        val db = UserDbFixture.open("old80")
        val session = UserDbFixture.session(db)
        with(session.chatVoDao.load(1L)) {
            assertEquals("Team", title)
            assertEquals(5000L, sortDate)
            // The chat row had no such columns at 80, so these are the values the migrations give
            // it.
            assertEquals(0L, avatarId)
            assertNull(editMessageId)
        }
        assertEquals(1 or 4, session.chatMessageVoDao.load(10L).voState)
        with(session.chatMessageVoDao.load(11L)) {
            assertEquals("hello team", content)
            assertEquals(1, voState)
            assertEquals(0L, nid)
        }
        assertEquals(listOf(20L), session.attachVoDao.loadAll().map { it.id })
        assertEquals(123, session.attachVoDao.load(20L).size)
        // The status of the profile, the lastAuthDate of the device and the message's nid all come
        // back as 0 after the migrations.
        assertEquals(0, session.userProfileVoDao.load(42L).status)
        assertEquals(0L, session.deviceVoDao.load(3L).lastAuthDate)
        assertEquals(3, session.chatSettingsVoDao.loadAll()[0].notifyMode)
        // The queued command survives with its type.
        assertEquals(listOf("MarkChatRead1"), session.commandVoDao.loadAll().map { it.type })
        // After the upgrade, search finds only message 11, the one whose content holds "hello".
        assertEquals(listOf(11L), SearchDaoManager(session).search(SearchQuery(listOf("hello"))).map { it.messageId })

        // new96 is made by onCreate: the DaoMaster tables plus the search table.
        val created = columns(UserDbFixture.open("new96"))
        val upgraded = columns(db)
        // The table names must match first. Then each table's columns are compared in order, with
        // the table name as the failure message.
        assertEquals(created.keys, upgraded.keys)
        for ((table, columns) in created) {
            assertEquals(table, columns, upgraded[table])
        }
    }

    /** The tables with (name, type, not null, key) of each column, as SQLite reports them. */
    private fun columns(db: SQLiteDatabase): Map<String, List<String>> {
        // Tables whose names match the FTS_ pattern, and SQLite's or Android's own bookkeeping
        // tables, are left out of the comparison.
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'FTS_%'" +
                " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // Sorting the names gives both maps the same key order.
        return tables.sorted().associateWith { table ->
            db.rawQuery("PRAGMA table_info('$table')", null).use { c ->
                generateSequence {
                    // table_info columns 1, 2, 3 and 5 are name, type, notnull and pk, so the
                    // primary key shows as "_id INTEGER 0 1".
                    if (c.moveToNext()) "${c.getString(1)} ${c.getString(2)} ${c.getInt(3)} ${c.getInt(5)}" else null
                }.toList()
            }
        }
    }

    /** The tables as schema 80 had them: those changed since by a migration are written out. */
    private fun createSchema80(db: SQLiteDatabase) {
        // At 80 the CHAT table has no SORT_DATE, ADMIN_ID or AVATAR_ID column, so the migrations
        // must add them.
        db.execSQL("CREATE TABLE 'CHAT' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'REMOTE_ID' INTEGER," +
                " 'IS_PRIVATE' INTEGER NOT NULL, 'CREATOR_ID' INTEGER, 'CREATED_DATE' INTEGER NOT NULL, 'TITLE' TEXT," +
                " 'ENCRYPTED_TITLE' BLOB, 'ENCRYPTION_STAMP' BLOB, 'ENCRYPTED_AVATAR' BLOB," +
                " 'IS_UNREAD' INTEGER NOT NULL DEFAULT 0, 'IS_DELETED' INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE INDEX IDX_CHAT_REMOTE_ID_IS_PRIVATE ON CHAT (REMOTE_ID,IS_PRIVATE)")
        db.execSQL("CREATE TABLE 'CHAT_MESSAGE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'VO_STATE' INTEGER NOT NULL," +
                " 'CHAT_LOCAL_ID' INTEGER NOT NULL, 'TYPE' INTEGER NOT NULL, 'SYNC_STATUS' INTEGER NOT NULL," +
                " 'SORT_DATE' INTEGER NOT NULL, 'REMOTE_ID' INTEGER UNIQUE, 'CREATOR_ID' INTEGER, 'CONTENT' TEXT," +
                " 'ENCRYPTED_CONTENT' BLOB, 'ENCRYPTION_STAMP_HASH' BLOB, 'STATUS' INTEGER NOT NULL)")
        for (index in listOf("VO_STATE", "CHAT_LOCAL_ID", "REMOTE_ID", "STATUS")) {
            db.execSQL("CREATE INDEX IDX_CHAT_MESSAGE_$index ON CHAT_MESSAGE ($index)")
        }
        db.execSQL("CREATE INDEX IDX_CHAT_MESSAGE_CHAT_LOCAL_ID_STATUS_TYPE ON CHAT_MESSAGE (CHAT_LOCAL_ID,STATUS,TYPE)")
        // The search table and ATTACH come from current code. ATTACH then gets four extra text
        // columns, which the migrations must remove for the comparison to pass.
        SearchDaoManager.createTable(db)
        AttachVoDao.createTable(db, false)
        for (column in listOf("CANONICAL_LINK", "TEXT", "TITLE", "SITE_NAME")) {
            db.execSQL("ALTER TABLE ATTACH ADD COLUMN $column TEXT")
        }
        db.execSQL("CREATE TABLE 'USER_PROFILE' ('USER_ID' INTEGER PRIMARY KEY NOT NULL, 'STATUS_DATE' INTEGER," +
                " 'IXDETEC_ID' TEXT NOT NULL, 'GLOBAL_FIRST_NAME' TEXT, 'GLOBAL_LAST_NAME' TEXT, 'GLOBAL_COMPANY' TEXT," +
                " 'FRIEND_FIRST_NAME' TEXT, 'FRIEND_LAST_NAME' TEXT, 'FRIEND_COMPANY' TEXT, 'STATUS_TEXT' TEXT," +
                " 'GLOBAL_AVATAR_THUMB' TEXT, 'GLOBAL_AVATAR_LARGE' TEXT, 'USE_FRIEND_NAME' INTEGER NOT NULL," +
                " 'AVATAR_ENCRYPTION_KEY' BLOB, 'ENCRYPTION_STAMP' BLOB NOT NULL, 'FRIEND_AVATAR_THUMB' TEXT," +
                " 'FRIEND_AVATAR_LARGE' TEXT, 'FRIEND_AVATAR_ENCRYPTION_KEY' BLOB)")
        db.execSQL("CREATE INDEX IDX_USER_PROFILE_IXDETEC_ID ON USER_PROFILE (IXDETEC_ID)")
        // USER_TO_KEY has no DAO among those imported, so only the migrations decide what becomes
        // of it.
        db.execSQL("CREATE TABLE 'USER_TO_KEY' ('_id' INTEGER PRIMARY KEY, 'USER_ID' INTEGER NOT NULL," +
                " 'STAMP_HASH' TEXT NOT NULL)")
        db.execSQL("CREATE TABLE 'DEVICE' ('_id' INTEGER PRIMARY KEY NOT NULL, 'NAME' TEXT, 'MODEL' TEXT," +
                " 'STATUS' INTEGER NOT NULL, 'OS' INTEGER, 'FAMILY_TYPE' INTEGER, 'COUNTRY_CODE' TEXT, 'IP_ADDRESS' TEXT," +
                " 'IS_IN_QUARANTINE' INTEGER, 'IS_ONLINE' INTEGER, 'CREATED_DATE' INTEGER, 'LAST_ONLINE_DATE' INTEGER)")
        // These tables take the current generated definition, and false means the create has no IF
        // NOT EXISTS.
        ChatMemberVoDao.createTable(db, false)
        ChatSettingsVoDao.createTable(db, false)
        CommandVoDao.createTable(db, false)
        EncryptionKeyVoDao.createTable(db, false)
        CurrentUserVoDao.createTable(db, false)
        ExternalContactVoDao.createTable(db, false)
        SecretChatsVoDao.createTable(db, false)
        UserListItemVoDao.createTable(db, false)
        SocialConnectionVoDao.createTable(db, false)
    }
}
