/*
 * Maps AnalyticsRequestVo objects to the ANALYTICS_REQUEST table for greenDAO. The table has no
 * key column, so the key type is Void and readKey, getKey and updateKeyAfterInsert all give null;
 * stored rows are reached by queries on UID or on UUID1 and UUID2 through Properties. Column
 * positions 0 to 3 are shared by CREATE TABLE, the bind indexes 1 to 4 and the cursor offsets.
 */
package com.welmevik.app.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ANALYTICS_REQUEST.
 * The table has no primary key: a request is found by its UUID (UUID1, UUID2).
*/
public class AnalyticsRequestVoDao extends AbstractDao<AnalyticsRequestVo, Void> {

    public static final String TABLENAME = "ANALYTICS_REQUEST";

    /**
     * Properties of entity AnalyticsRequestVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Uid = new Property(0, long.class, "uid", false, "UID");
        public final static Property Uuid1 = new Property(1, long.class, "uuid1", false, "UUID1");
        public final static Property Uuid2 = new Property(2, long.class, "uuid2", false, "UUID2");
        public final static Property Request = new Property(3, byte[].class, "request", false, "REQUEST");
    };

    public AnalyticsRequestVoDao(DaoConfig config) {
        super(config);
    }
    
    public AnalyticsRequestVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is UNIQUE, so each insert adds a row, even when a row with the same UUID pair
        // is already stored.
        db.execSQL("CREATE TABLE " + constraint + "'ANALYTICS_REQUEST' (" + //
                "'UID' INTEGER NOT NULL ," + // 0: uid
                "'UUID1' INTEGER NOT NULL ," + // 1: uuid1
                "'UUID2' INTEGER NOT NULL ," + // 2: uuid2
                "'REQUEST' BLOB NOT NULL );"); // 3: request
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ANALYTICS_REQUEST_UID ON ANALYTICS_REQUEST" +
                " (UID);");
        // This two-column index serves filters on UUID1 alone or on UUID1 and UUID2 together, but
        // not on UUID2 alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ANALYTICS_REQUEST_UUID1_UUID2 ON ANALYTICS_REQUEST" +
                " (UUID1,UUID2);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANALYTICS_REQUEST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnalyticsRequestVo entity) {
        stmt.clearBindings();
        // With no nullable key, all four parameters are bound on every call; a null request cannot
        // be stored, since REQUEST is NOT NULL.
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getUuid1());
        stmt.bindLong(3, entity.getUuid2());
        stmt.bindBlob(4, entity.getRequest());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AnalyticsRequestVo readEntity(Cursor cursor, int offset) {
        // All four columns are NOT NULL, so no isNull checks are needed, unlike the id column of
        // the event table.
        AnalyticsRequestVo entity = new AnalyticsRequestVo( //
            cursor.getLong(offset + 0), // uid
            cursor.getLong(offset + 1), // uuid1
            cursor.getLong(offset + 2), // uuid2
            cursor.getBlob(offset + 3) // request
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnalyticsRequestVo entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setUuid1(cursor.getLong(offset + 1));
        entity.setUuid2(cursor.getLong(offset + 2));
        entity.setRequest(cursor.getBlob(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AnalyticsRequestVo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AnalyticsRequestVo entity) {
        // Gives null for every entity, so no stored request can be told apart by key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
