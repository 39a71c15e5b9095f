/*
 * Runs full-text search over chat messages with an SQLite FTS4 table that indexes the message
 * table's content column. createTable builds that table as an external-content index plus four
 * triggers that keep it in step with the message table, and dropTable removes them; search needs
 * the table in place. The constructor builds the search SQL once from the DAO's table and column
 * names. search binds the query's fts string to that SQL and maps each row to a
 * MessageSearchResult.
 */
package com.welmevik.app.core.dao.manager

import android.database.sqlite.SQLiteDatabase

import com.ixdetec.dao.ChatMessageVoDao
import com.ixdetec.dao.DaoSession
import com.welmevik.utils.SearchQuery

/**
<p>Класс для поиска старых сообщений
 */
class SearchDaoManager(private val daoSession: DaoSession) {

    /**
     * Built once in init; its single ? placeholder is bound to SearchQuery.fts on each search.
     */
    private val searchMessagesQuery: String

    init {
        val messageDao = daoSession.chatMessageVoDao
        val tableName = messageDao.tablename
        val ftsTableName = "FTS_$tableName"
        val idColumnName = ChatMessageVoDao.Properties.Id.columnName
        val contentColumnName = ChatMessageVoDao.Properties.Content.columnName
        val sortDateColumnName = ChatMessageVoDao.Properties.SortDate.columnName
        val chatLocalIdColumnName = ChatMessageVoDao.Properties.ChatLocalId.columnName

        // FTS rows join back to messages through docid, which the triggers set to the message
        // rowid. Only rows with TYPE 1 or 2 and VO_STATE 1 match, and results come newest first,
        // capped at 200.
        searchMessagesQuery = "SELECT M.$idColumnName, M.$contentColumnName, M.$chatLocalIdColumnName\n" +
                "FROM $ftsTableName as FTS JOIN $tableName as M ON FTS.docid=M.$idColumnName\n" +
                "WHERE (M.TYPE=1 OR M.TYPE=2) " +
                "AND M.VO_STATE=1 " +
                "AND FTS.$contentColumnName MATCH ? " +
                "ORDER BY M.$sortDateColumnName DESC LIMIT 200"
    }

    /**
     * A query with no words returns an empty list without touching the database.
     */
    fun search(query: SearchQuery): List<MessageSearchResult> {
        if (query.words.isEmpty()) {
            return emptyList()
        }

        val cursor = daoSession.database.rawQuery(searchMessagesQuery, arrayOf(query.fts))
        try {
            val results = mutableListOf<MessageSearchResult>()
            while (cursor.moveToNext()) {
                // Columns are read by index in the SELECT order: id, content, chat local id.
                val id = cursor.getLong(0)
                val content = cursor.getString(1)
                val chatId = cursor.getLong(2)

                results.add(MessageSearchResult(id, content, chatId))
            }
            return results
        } finally {
            // Runs even when reading a row throws, so the cursor is not left open.
            cursor.close()
        }
    }

    class MessageSearchResult(val messageId: Long, val content: String, val chatId: Long)

    companion object {
        /**
         * The content option makes the FTS table an external-content index that stores no text of
         * its own. It reads the text from the message table, which is why stale index rows are
         * deleted in BEFORE triggers while the old content can still be read.
         */
        fun createTable(db: SQLiteDatabase) {
            val tableName = "CHAT_MESSAGE"

            val contentColumnName = ChatMessageVoDao.Properties.Content.columnName

            val createFtsTableSql = StringBuilder()
            createFtsTableSql.append("CREATE VIRTUAL TABLE FTS_").append(tableName)
            // The tokenizer getter runs its probe on each read; createTable reads it once.
            createFtsTableSql.append(" USING fts4 (tokenize=").append(tokenizer)
            createFtsTableSql.append(", content='").append(tableName).append("', ").append(contentColumnName).append(");")

            // Триггеры удаляют из FTS-таблицы устаревшие строки перед изменением или удалением сообщения.
            db.execSQL(createFtsTableSql.toString())
            db.execSQL("CREATE TRIGGER " + tableName + "_bu BEFORE UPDATE ON " + tableName +
                    " BEGIN\n                DELETE FROM FTS_" + tableName + " WHERE docid=old.rowid;\n            END;")
            db.execSQL("CREATE TRIGGER " + tableName + "_bd BEFORE DELETE ON " + tableName +
                    " BEGIN\n                DELETE FROM FTS_" + tableName + " WHERE docid=old.rowid;\n            END;")

            // Далее два триггера добавляют в FTS-таблицу новое содержимое после вставки или изменения сообщения.
            db.execSQL("CREATE TRIGGER " + tableName + "_au AFTER UPDATE ON " + tableName +
                    " BEGIN\n                INSERT INTO FTS_" + tableName + "(docid, " + contentColumnName +
                    ") VALUES(new.rowid, new." + contentColumnName + ");\n            END;")
            db.execSQL("CREATE TRIGGER " + tableName + "_ai AFTER INSERT ON " + tableName +
                    " BEGIN\n                INSERT INTO FTS_" + tableName + "(docid, " + contentColumnName +
                    ") VALUES(new.rowid, new." + contentColumnName + ");\n            END;")

            // Заполняет FTS-таблицу существующими сообщениями через триггеры.
            db.execSQL("INSERT OR REPLACE INTO $tableName SELECT * FROM $tableName;")
        }

        /**
         * Probes support by creating a throwaway unicode61 FTS4 table in a fresh in-memory
         * database, and any exception falls through to simple. The database is closed on both
         * paths.
         */
        private val tokenizer: String
            get() {
                val db = SQLiteDatabase.openOrCreateDatabase(":memory:", null)
                try {
                    db.execSQL("CREATE VIRTUAL TABLE FTS USING fts4 (tokenize=unicode61)")
                    return "unicode61"
                } catch (ignored: Exception) {
                    // unicode61 не поддерживается, используется simple.
                } finally {
                    db.close()
                }
                return "simple"
            }

        /**
         * Drops the triggers before the FTS table and leaves CHAT_MESSAGE itself untouched. IF
         * EXISTS lets this run when the objects were never created.
         */
        fun dropTable(db: SQLiteDatabase) {
            db.execSQL("DROP TRIGGER IF EXISTS 'CHAT_MESSAGE_bu'")
            db.execSQL("DROP TRIGGER IF EXISTS 'CHAT_MESSAGE_bd'")
            db.execSQL("DROP TRIGGER IF EXISTS 'CHAT_MESSAGE_au'")
            db.execSQL("DROP TRIGGER IF EXISTS 'CHAT_MESSAGE_ai'")
            db.execSQL("DROP TABLE IF EXISTS 'FTS_CHAT_MESSAGE'")
        }
    }
}
