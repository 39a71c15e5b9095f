/*
 * Maps SmartLinkVo objects to SMART_LINK_VO rows for greenDAO, one row per message id with its
 * data held in a BLOB. Both columns are NOT NULL and both fields are bound unconditionally, so the
 * key is always the caller's message id.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SMART_LINK_VO.
*/
public class SmartLinkVoDao extends AbstractDao<SmartLinkVo, Long> {

    public static final String TABLENAME = "SMART_LINK_VO";

    /**
     * Properties of entity SmartLinkVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "MESSAGE_ID");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    };

    public SmartLinkVoDao(DaoConfig config) {
        super(config);
    }
    
    public SmartLinkVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID is an INTEGER PRIMARY KEY and also serves as the rowid; no secondary index is
        // created.
        db.execSQL("CREATE TABLE " + constraint + "'SMART_LINK_VO' (" + //
                "'MESSAGE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: messageId
                "'DATA' BLOB NOT NULL );"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SMART_LINK_VO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SmartLinkVo entity) {
        // The reused statement is cleared before both parameters are rebound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMessageId());
        // bindBlob requires a non-null array, so data must be set before insert or update.
        stmt.bindBlob(2, entity.getData());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmartLinkVo readEntity(Cursor cursor, int offset) {
        // Neither column can be NULL, so both values are read without isNull checks.
        SmartLinkVo entity = new SmartLinkVo( //
            cursor.getLong(offset + 0), // messageId
            cursor.getBlob(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmartLinkVo entity, int offset) {
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setData(cursor.getBlob(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SmartLinkVo entity, long rowId) {
        // Here the rowid equals the bound messageId, so the setter leaves the key unchanged; for
        // example, saving message 300 returns 300.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SmartLinkVo entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this type.
        return true;
    }
    
}
