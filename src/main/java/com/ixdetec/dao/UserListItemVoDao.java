/*
 * Maps UserListItemVo to USER_LIST_ITEM with greenDAO's AbstractDao and three columns: the _id
 * key, plus USER_ID and LIST_TYPE, both NOT NULL. createTable adds a composite index on user and
 * list type, and one on list type alone. bindValues, both readEntity methods and the Properties
 * ordinals share the column order 0 to 2.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_LIST_ITEM.
*/
public class UserListItemVoDao extends AbstractDao<UserListItemVo, Long> {

    public static final String TABLENAME = "USER_LIST_ITEM";

    /**
     * Properties of entity UserListItemVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give statement parameters 1 to 3 and cursor columns offset + 0 to offset
         * + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ListType = new Property(2, int.class, "listType", false, "LIST_TYPE");
    };

    public UserListItemVoDao(DaoConfig config) {
        super(config);
    }
    
    public UserListItemVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_LIST_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'LIST_TYPE' INTEGER NOT NULL );"); // 2: listType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_LIST_ITEM_USER_ID_LIST_TYPE ON USER_LIST_ITEM" +
                " (USER_ID,LIST_TYPE);");
        // The (USER_ID, LIST_TYPE) index covers lookups by user, or by user and list type, but not
        // by list type alone; this index serves that case.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_LIST_ITEM_LIST_TYPE ON USER_LIST_ITEM" +
                " (LIST_TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_LIST_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserListItemVo entity) {
        // Clears bindings left by the previous entity on the reused statement. Only the id can
        // stay unbound, which makes it NULL and lets SQLite assign a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Neither field can be null, so both are always bound; listType is widened to long.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getListType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserListItemVo readEntity(Cursor cursor, int offset) {
        // Arguments come in column order. A NULL _id gives a null id; the two others are read
        // directly because they are NOT NULL.
        UserListItemVo entity = new UserListItemVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2) // listType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserListItemVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setListType(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserListItemVo entity, long rowId) {
        // Keeps the entity's id in step with the row SQLite created, for later updates or deletes
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserListItemVo entity) {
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
