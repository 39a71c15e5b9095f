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
 * DAO for table CALL_MEMBER.
 * The table has no primary key: the unique index on (SESSION, USER) makes insertOrReplace
 * rewrite the row of a member instead of adding a second one.
*/
public class CallMemberVoDao extends AbstractDao<CallMemberVo, Void> {

    public static final String TABLENAME = "CALL_MEMBER";

    /**
     * Properties of entity CallMemberVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property DidParticipate = new Property(0, boolean.class, "didParticipate", false, "DID_PARTICIPATE");
        public final static Property Session = new Property(1, long.class, "session", false, "SESSION");
        public final static Property User = new Property(2, long.class, "user", false, "USER");
    };

    private Query<CallMemberVo> callSessionVo_CallMemberVoListQuery;

    public CallMemberVoDao(DaoConfig config) {
        super(config);
    }
    
    public CallMemberVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CALL_MEMBER' (" + //
                "'DID_PARTICIPATE' INTEGER NOT NULL ," + // 0: didParticipate
                "'SESSION' INTEGER NOT NULL ," + // 1: session
                "'USER' INTEGER NOT NULL );"); // 2: user
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CALL_MEMBER_SESSION_USER ON CALL_MEMBER" +
                " (SESSION,USER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL_MEMBER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CallMemberVo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDidParticipate() ? 1l: 0l);
        stmt.bindLong(2, entity.getSession());
        stmt.bindLong(3, entity.getUser());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CallMemberVo readEntity(Cursor cursor, int offset) {
        CallMemberVo entity = new CallMemberVo( //
            cursor.getShort(offset + 0) != 0, // didParticipate
            cursor.getLong(offset + 1), // session
            cursor.getLong(offset + 2) // user
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallMemberVo entity, int offset) {
        entity.setDidParticipate(cursor.getShort(offset + 0) != 0);
        entity.setSession(cursor.getLong(offset + 1));
        entity.setUser(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CallMemberVo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CallMemberVo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "callMemberVoList" to-many relationship of CallSessionVo. */
    public List<CallMemberVo> _queryCallSessionVo_CallMemberVoList(long session) {
        synchronized (this) {
            if (callSessionVo_CallMemberVoListQuery == null) {
                QueryBuilder<CallMemberVo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Session.eq(null));
                callSessionVo_CallMemberVoListQuery = queryBuilder.build();
            }
        }
        Query<CallMemberVo> query = callSessionVo_CallMemberVoListQuery.forCurrentThread();
        query.setParameter(0, session);
        return query.list();
    }

}
