/*
 * Maps CallSessionVo objects to rows of the CALL_SESSION table through greenDAO's AbstractDao.
 * bindValues fills an insert or update statement from an entity, and readEntity builds or refills
 * one from a cursor row. The seven columns keep one order, _id, MESSAGE, PREV, NEXT, INVITER,
 * START_DATE, END_DATE, which Properties, the statement slots and the cursor offsets all share.
 * PREV, NEXT and INVITER may be NULL and map to null Long fields in both directions. attachEntity
 * passes the DaoSession to each entity the DAO manages, which lets getCallEventVoList and
 * getCallMemberVoList of CallSessionVo query the event and member tables.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CALL_SESSION.
*/
public class CallSessionVoDao extends AbstractDao<CallSessionVo, Long> {

    public static final String TABLENAME = "CALL_SESSION";

    /**
     * Properties of entity CallSessionVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message = new Property(1, long.class, "message", false, "MESSAGE");
        /**
         * Long rather than long, so this column may hold NULL; the same holds for Next and
         * Inviter.
         */
        public final static Property Prev = new Property(2, Long.class, "prev", false, "PREV");
        public final static Property Next = new Property(3, Long.class, "next", false, "NEXT");
        public final static Property Inviter = new Property(4, Long.class, "inviter", false, "INVITER");
        public final static Property StartDate = new Property(5, long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(6, long.class, "endDate", false, "END_DATE");
    };

    /**
     * Set only by the two-argument constructor; it stays null with the one-argument one.
     */
    private DaoSession daoSession;

    public CallSessionVoDao(DaoConfig config) {
        super(config);
    }
    
    public CallSessionVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PREV, NEXT and INVITER lack NOT NULL, matching their Long fields; the index on MESSAGE
        // serves looking up sessions by message.
        db.execSQL("CREATE TABLE " + constraint + "'CALL_SESSION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE' INTEGER NOT NULL ," + // 1: message
                "'PREV' INTEGER," + // 2: prev
                "'NEXT' INTEGER," + // 3: next
                "'INVITER' INTEGER," + // 4: inviter
                "'START_DATE' INTEGER NOT NULL ," + // 5: startDate
                "'END_DATE' INTEGER NOT NULL );"); // 6: endDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CALL_SESSION_MESSAGE ON CALL_SESSION" +
                " (MESSAGE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL_SESSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallSessionVo entity) {
        // Cleared first so that an unbound slot is NULL and not a value left over from an earlier
        // entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessage());
 
        Long prev = entity.getPrev();
        // A null prev leaves slot 3 NULL; next and inviter below are handled the same way.
        if (prev != null) {
            stmt.bindLong(3, prev);
        }
 
        Long next = entity.getNext();
        if (next != null) {
            stmt.bindLong(4, next);
        }
 
        Long inviter = entity.getInviter();
        if (inviter != null) {
            stmt.bindLong(5, inviter);
        }
        stmt.bindLong(6, entity.getStartDate());
        stmt.bindLong(7, entity.getEndDate());
    }

    @Override
    protected void attachEntity(CallSessionVo entity) {
        super.attachEntity(entity);
        // Without this step getCallEventVoList and getCallMemberVoList on the entity throw a
        // DaoException, because its daoSession stays null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CallSessionVo readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL PREV reads back as null
        // rather than as a number such as 0.
        CallSessionVo entity = new CallSessionVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // prev
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // next
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // inviter
            cursor.getLong(offset + 5), // startDate
            cursor.getLong(offset + 6) // endDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallSessionVo entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.getLong(offset + 1));
        entity.setPrev(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNext(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInviter(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStartDate(cursor.getLong(offset + 5));
        entity.setEndDate(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallSessionVo entity, long rowId) {
        // Writes the row id chosen by SQLite into the entity; for example, inserting with id null
        // into a table whose largest _id is 41 typically yields 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CallSessionVo entity) {
        // Returns null both for a null entity and for one not yet inserted.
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
