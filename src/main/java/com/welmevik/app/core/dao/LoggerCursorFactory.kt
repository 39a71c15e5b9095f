/*
 * A cursor factory that logs each query's SQL text and bound arguments at debug level, then
 * returns an ordinary SQLiteCursor. It reads both values by reflection on SQLiteQuery's
 * superclass, through methods it makes accessible.
 */
package com.welmevik.app.core.dao

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoggerCursorFactory : SQLiteDatabase.CursorFactory {
    private val log: Logger = LoggerFactory.getLogger("SQLite")

    /**
     * Looked up once per factory. If the method is absent, getDeclaredMethod throws and
     * construction fails.
     */
    private val bindArgsMethod = SQLiteQuery::class.java.superclass?.let {
        it.getDeclaredMethod("getBindArgs").also { it.isAccessible = true }
    }

    private val getSQLMethod = SQLiteQuery::class.java.superclass?.let {
        it.getDeclaredMethod("getSql").also { it.isAccessible = true }
    }

    override fun newCursor(db: SQLiteDatabase?,
                           masterQuery: SQLiteCursorDriver?,
                           editTable: String?,
                           query: SQLiteQuery): Cursor {
        // Both arguments are read by reflection before the logger checks its level, so this work
        // runs on every query.
        log.debug("{} {}", getSQL(query), getBindArgs(query))
        // onMove only delegates to SQLiteCursor, so the cursor behaves like a plain one.
        return object : SQLiteCursor(masterQuery, editTable, query) {
            override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
                return super.onMove(oldPosition, newPosition)
            }
        }
    }

    private fun getBindArgs(query: SQLiteQuery) = bindArgsMethod?.invoke(query)
    private fun getSQL(query: SQLiteQuery) = getSQLMethod?.invoke(query) as String
}
