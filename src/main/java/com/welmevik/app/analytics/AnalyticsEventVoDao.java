/*
 * Maps AnalyticsEventVo objects to the ANALYTICS_EVENT table for greenDAO. createTable and
 * dropTable manage the schema, bindValues fills the insert and update statements, and both
 * readEntity methods turn cursor rows back into objects. The column order is shared by four places
 * and must stay in step: Properties, the CREATE TABLE statement, the one-based bind indexes and
 * the zero-based cursor offsets.
 */
package com.welmevik.app.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ANALYTICS_EVENT.
*/
public class AnalyticsEventVoDao extends AbstractDao<AnalyticsEventVo, Long> {

    public static final String TABLENAME = "ANALYTICS_EVENT";

    /**
     * Properties of entity AnalyticsEventVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Event = new Property(2, byte[].class, "event", false, "EVENT");
    };

    public AnalyticsEventVoDao(DaoConfig config) {
        super(config);
    }
    
    public AnalyticsEventVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted event again; the UID
        // index serves queries that filter by user.
        db.execSQL("CREATE TABLE " + constraint + "'ANALYTICS_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'EVENT' BLOB NOT NULL );"); // 2: event
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ANALYTICS_EVENT_UID ON ANALYTICS_EVENT" +
                " (UID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANALYTICS_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnalyticsEventVo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which after clearBindings means NULL, so SQLite
        // picks the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        // EVENT is NOT NULL, so an entity whose event is null cannot be stored.
        stmt.bindBlob(3, entity.getEvent());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; offset lets the same code read rows whose columns do not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnalyticsEventVo readEntity(Cursor cursor, int offset) {
        AnalyticsEventVo entity = new AnalyticsEventVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getBlob(offset + 2) // event
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnalyticsEventVo entity, int offset) {
        // Same column order as the readEntity above, but fills an object that already exists
        // instead of making a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setEvent(cursor.getBlob(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnalyticsEventVo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id and _id are the same value, so the object
        // now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnalyticsEventVo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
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
