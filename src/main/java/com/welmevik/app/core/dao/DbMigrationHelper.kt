/*
 * Declares one schema migration step and a helper that runs a block inside a transaction.
 */
package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase

interface DbMigrationHelper {
    fun migrate(db: SQLiteDatabase)
}

inline fun <R> SQLiteDatabase.runInTx(body: (SQLiteDatabase) -> R): R {
    beginTransaction()
    return try {
        val r = body(this)
        // Reached only when body returns normally. Otherwise endTransaction rolls the work back.
        setTransactionSuccessful()
        r
    } finally {
        endTransaction()
    }
}
