/*
 * Maps SecretChatsVo objects to SECRET_CHATS rows for greenDAO, keyed by the chat's local id. All
 * three columns are NOT NULL and every field is bound unconditionally, so reads need no null
 * handling. Indexes on USER_ID and PASSWORD support lookups by either value.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SECRET_CHATS.
*/
public class SecretChatsVoDao extends AbstractDao<SecretChatsVo, Long> {

    public static final String TABLENAME = "SECRET_CHATS";

    /**
     * Properties of entity SecretChatsVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ChatLocalId = new Property(0, long.class, "chatLocalId", true, "CHAT_LOCAL_ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    };

    public SecretChatsVoDao(DaoConfig config) {
        super(config);
    }
    
    public SecretChatsVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHAT_LOCAL_ID is an INTEGER PRIMARY KEY and therefore the rowid itself.
        db.execSQL("CREATE TABLE " + constraint + "'SECRET_CHATS' (" + //
                "'CHAT_LOCAL_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: chatLocalId
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'PASSWORD' TEXT NOT NULL );"); // 2: password
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SECRET_CHATS_USER_ID ON SECRET_CHATS" +
                " (USER_ID);");
        // Together with the USER_ID index created just before it, this allows indexed lookups by
        // user and by password.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SECRET_CHATS_PASSWORD ON SECRET_CHATS" +
                " (PASSWORD);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SECRET_CHATS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SecretChatsVo entity) {
        // The reused statement is cleared here even though every parameter is rebound below.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChatLocalId());
        stmt.bindLong(2, entity.getUserId());
        // bindString requires a non-null value, so a SecretChatsVo without a password cannot be
        // inserted or updated.
        stmt.bindString(3, entity.getPassword());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no isNull check is needed.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SecretChatsVo readEntity(Cursor cursor, int offset) {
        // Every column is NOT NULL, so each value is read directly without an isNull check.
        SecretChatsVo entity = new SecretChatsVo( //
            cursor.getLong(offset + 0), // chatLocalId
            cursor.getLong(offset + 1), // userId
            cursor.getString(offset + 2) // password
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SecretChatsVo entity, int offset) {
        entity.setChatLocalId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setPassword(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SecretChatsVo entity, long rowId) {
        // The rowid of an INTEGER PRIMARY KEY table is the key itself, so rowId equals the
        // chatLocalId that was bound; for example, saving chat 15 returns 15.
        entity.setChatLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SecretChatsVo entity) {
        if(entity != null) {
            return entity.getChatLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
