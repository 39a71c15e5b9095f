/*
 * Maps ChatMemberVo objects to the CHAT_MEMBER table through greenDAO's AbstractDao. bindValues
 * writes the columns _id, CHAT_LOCAL_ID and USER_ID in that order, and readEntity reads them back
 * at the same offsets. Each of the two link columns has its own index, so rows can be found by
 * chat or by user. No DaoSession is kept, and no entity is given one, since ChatMemberVo has no
 * relations to resolve.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT_MEMBER.
*/
public class ChatMemberVoDao extends AbstractDao<ChatMemberVo, Long> {

    public static final String TABLENAME = "CHAT_MEMBER";

    /**
     * Properties of entity ChatMemberVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 2 must stay in step with createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatLocalId = new Property(1, long.class, "chatLocalId", false, "CHAT_LOCAL_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    };

    public ChatMemberVoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMemberVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table or index that already exists then
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MEMBER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CHAT_LOCAL_ID' INTEGER NOT NULL ," + // 1: chatLocalId
                "'USER_ID' INTEGER NOT NULL );"); // 2: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MEMBER_CHAT_LOCAL_ID ON CHAT_MEMBER" +
                " (CHAT_LOCAL_ID);");
        // Neither index is unique, so the table itself accepts the same chat and user pair more
        // than once.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MEMBER_USER_ID ON CHAT_MEMBER" +
                " (USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MEMBER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMemberVo entity) {
        // Clears bindings left from earlier use of the statement, so a null id really binds NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With slot 1 NULL, SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChatLocalId());
        stmt.bindLong(3, entity.getUserId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMemberVo readEntity(Cursor cursor, int offset) {
        ChatMemberVo entity = new ChatMemberVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // chatLocalId
            cursor.getLong(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMemberVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatLocalId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMemberVo entity, long rowId) {
        // Puts the assigned row id into the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMemberVo entity) {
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
