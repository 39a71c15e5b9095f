/*
 * Maps CurrentUserVo objects to the CURRENT_USER table for greenDAO; its key is the
 * caller-supplied USER_ID rather than a generated id. It creates and drops the table, binds the
 * three fields for insert and update, and reads rows back by cursor offset.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CURRENT_USER.
*/
public class CurrentUserVoDao extends AbstractDao<CurrentUserVo, Long> {

    public static final String TABLENAME = "CURRENT_USER";

    /**
     * Properties of entity CurrentUserVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property Secure = new Property(1, byte[].class, "secure", false, "SECURE");
        public final static Property DeviceId = new Property(2, long.class, "deviceId", false, "DEVICE_ID");
    };

    public CurrentUserVoDao(DaoConfig config) {
        super(config);
    }
    
    public CurrentUserVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's row id itself,
        // and a plain insert of an existing user id violates the key.
        db.execSQL("CREATE TABLE " + constraint + "'CURRENT_USER' (" + //
                "'USER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "'SECURE' BLOB," + // 1: secure
                "'DEVICE_ID' INTEGER NOT NULL );"); // 2: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CURRENT_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CurrentUserVo entity) {
        stmt.clearBindings();
        // userId is a primitive, so it is always bound: an unset one inserts a row with id 0
        // rather than letting SQLite pick an id.
        stmt.bindLong(1, entity.getUserId());
 
        byte[] secure = entity.getSecure();
        if (secure != null) {
            // secure is optional; a null array leaves the BLOB slot unbound, so it reads as NULL
            // after clearBindings.
            stmt.bindBlob(2, secure);
        }
        stmt.bindLong(3, entity.getDeviceId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed: the key column is NOT NULL and the key is a primitive long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CurrentUserVo readEntity(Cursor cursor, int offset) {
        CurrentUserVo entity = new CurrentUserVo( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // secure
            cursor.getLong(offset + 2) // deviceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrentUserVo entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setSecure(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setDeviceId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CurrentUserVo entity, long rowId) {
        // Because USER_ID is the row id, rowId equals the userId that was bound, e.g. inserting
        // user 42 returns 42, so this write leaves the value unchanged.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CurrentUserVo entity) {
        if(entity != null) {
            // Boxes the primitive userId; only a null entity yields a null key.
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows UPDATE statements keyed on USER_ID.
        return true;
    }
    
}
