/*
 * Opens the SQLite database through DaoMaster's open helper and keeps its schema current. Creation
 * builds the DaoMaster tables plus the search table. An upgrade runs a chain of migrations from
 * the stored version to the end of the list. If the old version has no entry, or any step throws,
 * every table is dropped and rebuilt empty.
 */
package com.welmevik.app.core.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.DaoMaster
import com.welmevik.app.core.dao.manager.SearchDaoManager
import com.welmevik.app.utils.Assert
import org.slf4j.LoggerFactory

class DbOpenHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory) {
    override fun onCreate(db: SQLiteDatabase) {
        super.onCreate(db)
        // SearchDaoManager creates the search table separately from the DaoMaster schema, so
        // recreate has to drop it separately too.
        SearchDaoManager.createTable(db)
    }

    // Each entry maps a schema version to the migration that upgrades from it.
    private val migrationHelpers = listOf(
            69 to ::MigrationTo70,
            70 to ::MigrationTo71,
            71 to ::MigrationTo72,
            72 to ::MigrationTo73,
            73 to ::MigrationTo74,
            74 to ::MigrationTo75,
            75 to ::MigrationTo76,
            76 to ::MigrationTo77,
            77 to ::MigrationTo78,
            78 to ::MigrationTo79,
            79 to ::MigrationTo80,
            80 to ::MigrationTo81,
            81 to ::MigrationTo82,
            82 to ::MigrationTo83,
            83 to ::MigrationTo84,
            84 to ::MigrationTo85,
            85 to ::MigrationTo86,
            86 to ::MigrationTo87,
            87 to ::MigrationTo88,
            88 to ::MigrationTo89,
            89 to ::MigrationTo90,
            90 to ::MigrationTo91,
            91 to ::MigrationTo92,
            92 to ::MigrationTo93,
            93 to ::MigrationTo94,
            94 to ::MigrationTo95,
            95 to ::MigrationTo96
    )

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Entries are ordered by version, so the index is the start of the chain. For example,
        // oldVersion 93 gives index 24, which runs 93, 94 and 95, ending at MigrationTo96.
        val startExecute = migrationHelpers.indexOfFirst { it.first == oldVersion }
        // Any old version not in the list, such as 60 or 96, skips migration and wipes the data.
        if (startExecute < 0) {
            LoggerFactory.getLogger("AnyApp").debug("Can not find DB migration for version $oldVersion")
            recreate(db)
        } else {
            try {
                // The loop always runs to the end of the list and ignores newVersion. Each
                // migration assumes the ones before it have already run.
                for (i in startExecute until migrationHelpers.size) {
                    val (version, helper) = migrationHelpers[i]
                    helper().migrate(db)
                    LoggerFactory.getLogger("AnyApp").debug("Migration from $version succeeded.")
                }
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("Failed to upgrade database from $oldVersion to $newVersion.", e)
                Assert.throwable(e)
                recreate(db)
            }
        }
    }

    private fun recreate(db: SQLiteDatabase) {
        SearchDaoManager.dropTable(db)
        // Passing true lets the drop skip tables that do not exist.
        DaoMaster.dropAllTables(db, true)
        onCreate(db)
    }
}
