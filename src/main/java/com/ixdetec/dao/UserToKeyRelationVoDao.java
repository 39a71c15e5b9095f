/*
 * Maps UserToKeyRelationVo link rows, each pairing a user id with a stamp hash, to and from the
 * USER_TO_KEY table for greenDAO. The row key is a nullable _id, so new entities can be inserted
 * without an id and receive the one SQLite assigns. A unique composite index allows each (USER_ID,
 * STAMP_HASH) pair only once, while single-column indexes support lookup by either side. Column
 * order is shared by the Property ordinals, the bind indexes and the cursor offsets.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_TO_KEY.
*/
public class UserToKeyRelationVoDao extends AbstractDao<UserToKeyRelationVo, Long> {

    public static final String TABLENAME = "USER_TO_KEY";

    /**
     * Properties of entity UserToKeyRelationVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Boxed Long, so an entity not yet inserted can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property StampHash = new Property(2, String.class, "stampHash", false, "STAMP_HASH");
    };


    public UserToKeyRelationVoDao(DaoConfig config) {
        super(config);
    }
    
    public UserToKeyRelationVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_TO_KEY' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'STAMP_HASH' TEXT NOT NULL );"); // 2: stampHash
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_TO_KEY_USER_ID ON USER_TO_KEY" +
                " (USER_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_TO_KEY_STAMP_HASH ON USER_TO_KEY" +
                " (STAMP_HASH);");
        // Inserting the same pair twice, such as user 7 with one hash, fails with a constraint
        // error. The same hash may still link to different users, and one user may have several
        // hashes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_TO_KEY_USER_ID_STAMP_HASH ON USER_TO_KEY" +
                " (USER_ID,STAMP_HASH);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_TO_KEY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserToKeyRelationVo entity) {
        stmt.clearBindings();
 
        // A null id stays unbound, so NULL is written into the INTEGER PRIMARY KEY and SQLite
        // assigns the next rowid. updateKeyAfterInsert then copies that rowid into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // STAMP_HASH is NOT NULL and is bound without a check, so every entity must carry a stamp
        // hash.
        stmt.bindString(3, entity.getStampHash());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike USER_PROFILE, this key is nullable, so the isNull check returns null instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserToKeyRelationVo readEntity(Cursor cursor, int offset) {
        UserToKeyRelationVo entity = new UserToKeyRelationVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getString(offset + 2) // stampHash
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserToKeyRelationVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setStampHash(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserToKeyRelationVo entity, long rowId) {
        // Stores the rowid that SQLite assigned, or the explicit id that was bound, back into the
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserToKeyRelationVo entity) {
        if(entity != null) {
            // This may be null for an entity that has not been inserted yet.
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
