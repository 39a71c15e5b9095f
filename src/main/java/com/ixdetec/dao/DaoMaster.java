/*
 * Ties the app's greenDAO tables together. It lists every DAO once for creating tables, once for
 * dropping them and once for registration, and it carries the schema version handed to
 * SQLiteOpenHelper. A DaoMaster wraps one open database: registerDaoClass fills daoConfigMap with
 * one configuration per DAO, and newSession hands that map to a DaoSession. The three lists hold
 * the same 21 DAOs in the same order, so a new entity must be added to all three.
 */
package com.ixdetec.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 96): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version that the last migration of DbOpenHelper (MigrationTo96) upgrades to.
     */
    public static final int SCHEMA_VERSION = 96;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one after another with the same ifNotExists flag; CHAT's create step
        // also adds its index.
        AttachVoDao.createTable(db, ifNotExists);
        ChatMessageVoDao.createTable(db, ifNotExists);
        ChatMessageHistoryVoDao.createTable(db, ifNotExists);
        ChatMemberVoDao.createTable(db, ifNotExists);
        ChatSettingsVoDao.createTable(db, ifNotExists);
        CommandVoDao.createTable(db, ifNotExists);
        EncryptionKeyVoDao.createTable(db, ifNotExists);
        ChatVoDao.createTable(db, ifNotExists);
        CurrentUserVoDao.createTable(db, ifNotExists);
        DeviceVoDao.createTable(db, ifNotExists);
        ExternalContactVoDao.createTable(db, ifNotExists);
        UserToKeyRelationVoDao.createTable(db, ifNotExists);
        SecretChatsVoDao.createTable(db, ifNotExists);
        UserListItemVoDao.createTable(db, ifNotExists);
        UserProfileVoDao.createTable(db, ifNotExists);
        SocialConnectionVoDao.createTable(db, ifNotExists);
        CallSessionVoDao.createTable(db, ifNotExists);
        CallEventVoDao.createTable(db, ifNotExists);
        CallMemberVoDao.createTable(db, ifNotExists);
        CallEventMemberVoDao.createTable(db, ifNotExists);
        SmartLinkVoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops the same 21 tables that createAllTables creates; without ifExists, a missing table
        // makes its DROP throw and stops the remaining drops.
        AttachVoDao.dropTable(db, ifExists);
        ChatMessageVoDao.dropTable(db, ifExists);
        ChatMessageHistoryVoDao.dropTable(db, ifExists);
        ChatMemberVoDao.dropTable(db, ifExists);
        ChatSettingsVoDao.dropTable(db, ifExists);
        CommandVoDao.dropTable(db, ifExists);
        EncryptionKeyVoDao.dropTable(db, ifExists);
        ChatVoDao.dropTable(db, ifExists);
        CurrentUserVoDao.dropTable(db, ifExists);
        DeviceVoDao.dropTable(db, ifExists);
        ExternalContactVoDao.dropTable(db, ifExists);
        UserToKeyRelationVoDao.dropTable(db, ifExists);
        SecretChatsVoDao.dropTable(db, ifExists);
        UserListItemVoDao.dropTable(db, ifExists);
        UserProfileVoDao.dropTable(db, ifExists);
        SocialConnectionVoDao.dropTable(db, ifExists);
        CallSessionVoDao.dropTable(db, ifExists);
        CallEventVoDao.dropTable(db, ifExists);
        CallMemberVoDao.dropTable(db, ifExists);
        CallEventMemberVoDao.dropTable(db, ifExists);
        SmartLinkVoDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables of a new database; the app's subclass (DbOpenHelper) upgrades an older
     * one.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SCHEMA_VERSION becomes the version SQLiteOpenHelper compares with the database
            // file's stored version to choose between onCreate and onUpgrade, which this class
            // leaves to the subclass.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database with no schema yet; a table
            // that already existed would make its CREATE statement throw.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base class keeps db for the sessions, and each registerDaoClass call adds a
        // DaoConfig for that DAO to daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttachVoDao.class);
        registerDaoClass(ChatMessageVoDao.class);
        registerDaoClass(ChatMessageHistoryVoDao.class);
        registerDaoClass(ChatMemberVoDao.class);
        registerDaoClass(ChatSettingsVoDao.class);
        registerDaoClass(CommandVoDao.class);
        registerDaoClass(EncryptionKeyVoDao.class);
        registerDaoClass(ChatVoDao.class);
        registerDaoClass(CurrentUserVoDao.class);
        registerDaoClass(DeviceVoDao.class);
        registerDaoClass(ExternalContactVoDao.class);
        registerDaoClass(UserToKeyRelationVoDao.class);
        registerDaoClass(SecretChatsVoDao.class);
        registerDaoClass(UserListItemVoDao.class);
        registerDaoClass(UserProfileVoDao.class);
        registerDaoClass(SocialConnectionVoDao.class);
        registerDaoClass(CallSessionVoDao.class);
        registerDaoClass(CallEventVoDao.class);
        registerDaoClass(CallMemberVoDao.class);
        registerDaoClass(CallEventMemberVoDao.class);
        registerDaoClass(SmartLinkVoDao.class);
    }

    public DaoSession newSession() {
        // Each call builds a new session with its own Session identity scope, so within that
        // session, loading the same key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, e.g. IdentityScopeType.None to skip caching
        // of loaded entities.
        return new DaoSession(db, type, daoConfigMap);
    }

}
