package com.welmevik.app.core.dao

import android.database.sqlite.SQLiteDatabase
import com.ixdetec.dao.DaoMaster
import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.manager.SearchDaoManager
import de.greenrobot.dao.identityscope.IdentityScopeType
import org.robolectric.RuntimeEnvironment

/**
 * Opens a user database file the way DbKeeper does: created as DbOpenHelper.onCreate creates it
 * (the tables of DaoMaster and the search table), upgraded by the migrations in the order of
 * DbOpenHelper's list. DbOpenHelper itself is not in the build yet (it needs Assert.throwable);
 * once it is, this opens through it.
 */
internal object UserDbFixture {
    private val migrations = listOf(
            80 to ::MigrationTo81, 81 to ::MigrationTo82, 82 to ::MigrationTo83, 83 to ::MigrationTo84,
            84 to ::MigrationTo85, 85 to ::MigrationTo86, 86 to ::MigrationTo87, 87 to ::MigrationTo88,
            88 to ::MigrationTo89, 89 to ::MigrationTo90, 90 to ::MigrationTo91, 91 to ::MigrationTo92,
            92 to ::MigrationTo93, 93 to ::MigrationTo94, 94 to ::MigrationTo95, 95 to ::MigrationTo96)

    fun open(name: String): SQLiteDatabase =
            object : DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), name, null) {
                override fun onCreate(db: SQLiteDatabase) {
                    super.onCreate(db)
                    SearchDaoManager.createTable(db)
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                    val first = migrations.indexOfFirst { it.first == oldVersion }
                    check(first >= 0) { "no migration from $oldVersion" }
                    for (i in first until migrations.size) {
                        migrations[i].second().migrate(db)
                    }
                }
            }.writableDatabase

    fun session(db: SQLiteDatabase): DaoSession = DaoMaster(db).newSession(IdentityScopeType.None)
}
