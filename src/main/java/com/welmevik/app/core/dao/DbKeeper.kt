/*
 * Opens one SQLite database named "anyUserDb" plus a suffix and exposes a DAO session and managers
 * built on it. The open helper and the managers take their dependencies from Kodein. stop closes
 * the database, and after that the session cannot be used.
 */
package com.welmevik.app.core.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.DaoMaster
import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.DaoManagers
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import de.greenrobot.dao.identityscope.IdentityScopeType

/**
 * Internal db wrapper
 * Holds specific db
 * @param [dbSuffix] suffix appended to the db name
 */
class DbKeeper(dbSuffix: String, override val kodein: Kodein) : KodeinAware {
    companion object {
        private const val dbName = "anyUserDb"

        /**
         * Uses the same name formula as the constructor, so the suffix must match the one the
         * database was opened with.
         */
        fun deleteDatabase(context: Context, dbSuffix: String) {
            context.deleteDatabase(dbName + dbSuffix)
        }
    }

    private val name: String = dbName + dbSuffix
    private val db: SQLiteDatabase = DbOpenHelper(instance(), name, null).writableDatabase

    /**
     * IdentityScopeType.None makes every load build a fresh entity instead of reusing cached
     * instances.
     */
    val session: DaoSession = DaoMaster(db).newSession(IdentityScopeType.None)
    val managers: DaoManagers = DaoManagers(session, instance())

    fun stop() {
        db.close()
    }
}
