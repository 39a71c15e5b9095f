/*
 * Maps CallEventMemberVo objects to the CALL_EVENT_MEMBER table for greenDAO's AbstractDao, using
 * the column order EVENT, INVITER, MEMBER in createTable, bindValues and both readEntity forms.
 * The table has no primary key, so the key hooks return null and rows are reached by query
 * instead. _queryCallEventVo_CallEventMemberVoList fetches the members of one event through a
 * cached, parameterized query that the EVENT index supports.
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
 * The key type is Void because no column serves as a primary key, so the base class has no key to
 * find single rows by.
 */
public class CallEventMemberVoDao extends AbstractDao<CallEventMemberVo, Void> {

    public static final String TABLENAME = "CALL_EVENT_MEMBER";

    /**
     * Properties of entity CallEventMemberVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Event = new Property(0, long.class, "event", false, "EVENT");
        public final static Property Inviter = new Property(1, Long.class, "inviter", false, "INVITER");
        public final static Property Member = new Property(2, long.class, "member", false, "MEMBER");
    };

    /**
     * Built once on first use and then shared; each call takes a per-thread instance before it
     * sets the parameter.
     */
    private Query<CallEventMemberVo> callEventVo_CallEventMemberVoListQuery;

    public CallEventMemberVoDao(DaoConfig config) {
        super(config);
    }
    
    public CallEventMemberVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix also goes on the index, so with ifNotExists true the method can run again on
        // an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CALL_EVENT_MEMBER' (" + //
                "'EVENT' INTEGER NOT NULL ," + // 0: event
                "'INVITER' INTEGER," + // 1: inviter
                "'MEMBER' INTEGER NOT NULL );"); // 2: member
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CALL_EVENT_MEMBER_EVENT ON CALL_EVENT_MEMBER" +
                " (EVENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL_EVENT_MEMBER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallEventMemberVo entity) {
        // Clears the reused statement so that a null inviter binds as NULL rather than the
        // previous row's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEvent());
 
        Long inviter = entity.getInviter();
        if (inviter != null) {
            stmt.bindLong(2, inviter);
        }
        // member binds at 3, its ordinal 2 plus one.
        stmt.bindLong(3, entity.getMember());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, since the table has no key column to read.
        return null;
    }    

    @Override
    public CallEventMemberVo readEntity(Cursor cursor, int offset) {
        CallEventMemberVo entity = new CallEventMemberVo( //
            cursor.getLong(offset + 0), // event
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // inviter
            cursor.getLong(offset + 2) // member
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CallEventMemberVo entity, int offset) {
        entity.setEvent(cursor.getLong(offset + 0));
        entity.setInviter(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMember(cursor.getLong(offset + 2));
     }
    
    /**
     * The row id from the insert is discarded because the entity has no field to hold it.
     */
    @Override
    protected Void updateKeyAfterInsert(CallEventMemberVo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CallEventMemberVo entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "CallEventMemberVoList" to-many relationship of CallEventVo. */
    public List<CallEventMemberVo> _queryCallEventVo_CallEventMemberVoList(long event) {
        // The lock ensures the lazy build runs once even if two threads arrive together.
        synchronized (this) {
            if (callEventVo_CallEventMemberVoListQuery == null) {
                QueryBuilder<CallEventMemberVo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real event id is set on each call
                // below.
                queryBuilder.where(Properties.Event.eq(null));
                callEventVo_CallEventMemberVoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance owned by this thread, so setParameter cannot change a
        // query another thread is running; for event 7, slot 0 becomes 7 and list() returns every
        // row whose EVENT is 7, or an empty list if there are none.
        Query<CallEventMemberVo> query = callEventVo_CallEventMemberVoListQuery.forCurrentThread();
        query.setParameter(0, event);
        return query.list();
    }

}
