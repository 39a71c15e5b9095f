/*
 * Maps CallEventVo objects to rows of the CALL_EVENT table in SQLite through greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write a row, and readKey and readEntity to turn a
 * cursor row back into an object. All of them follow one column order, _id, SESSION, TYPE, DATE,
 * and the Properties indices, the statement slots (one higher) and the cursor offsets must stay in
 * step with it. attachEntity hands each entity the DaoSession. _queryCallSessionVo_CallEventVoList
 * serves the event list of a CallSessionVo by reading the rows whose SESSION equals that session's
 * id, earliest DATE first.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table CALL_EVENT.
*/
public class CallEventVoDao extends AbstractDao<CallEventVo, Long> {

    public static final String TABLENAME = "CALL_EVENT";

    /**
     * Properties of entity CallEventVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 and the true flag mark the primary key; each index must match the column's
         * position in createTable and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Session = new Property(1, long.class, "session", false, "SESSION");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
    };

    private DaoSession daoSession;

    /**
     * Built once on first use and then shared; each caller takes its own per-thread copy through
     * forCurrentThread.
     */
    private Query<CallEventVo> callSessionVo_CallEventVoListQuery;

    public CallEventVoDao(DaoConfig config) {
        super(config);
    }
    
    public CallEventVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite fills it with the row id when an insert
        // leaves it NULL; the index on SESSION serves the lookup by session below.
        db.execSQL("CREATE TABLE " + constraint + "'CALL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SESSION' INTEGER NOT NULL ," + // 1: session
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'DATE' INTEGER NOT NULL );"); // 3: date
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CALL_EVENT_SESSION ON CALL_EVENT" +
                " (SESSION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallEventVo entity) {
        // The statement may be reused, so earlier bindings are cleared first; otherwise a null id
        // could keep the id bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so the database assigns a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSession());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDate());
    }

    @Override
    protected void attachEntity(CallEventVo entity) {
        super.attachEntity(entity);
        // Gives the entity the DaoSession this DAO was built with; with the one-argument
        // constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key is returned as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallEventVo readEntity(Cursor cursor, int offset) {
        CallEventVo entity = new CallEventVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // session
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallEventVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSession(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallEventVo entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallEventVo entity) {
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
    
    /** Internal query to resolve the "callEventVoList" to-many relationship of CallSessionVo. */
    public List<CallEventVo> _queryCallSessionVo_CallEventVoList(long session) {
        synchronized (this) {
            // Building happens under the lock so only one thread creates the query; eq(null)
            // leaves a placeholder parameter that setParameter(0, session) fills on every call.
            if (callSessionVo_CallEventVoListQuery == null) {
                QueryBuilder<CallEventVo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Session.eq(null));
                queryBuilder.orderRaw("DATE ASC");
                callSessionVo_CallEventVoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query object, so setting the parameter does
        // not disturb another thread; for session 7 the result is that session's events sorted by
        // DATE ascending, and a session with no rows gives an empty list.
        Query<CallEventVo> query = callSessionVo_CallEventVoListQuery.forCurrentThread();
        query.setParameter(0, session);
        return query.list();
    }

}
