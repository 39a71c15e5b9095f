/*
 * Maps SocialConnectionVo to the SOCIAL_CONNECTION table through greenDAO's AbstractDao with a
 * Long key. The static createTable and dropTable add or remove the table with its two indexes. The
 * overrides carry one entity each way: bindValues writes its fields into a compiled statement by
 * position, the two readEntity methods rebuild it from cursor columns starting at an offset, and
 * updateKeyAfterInsert copies the new row id back. These all share the column order given by the
 * ordinals in Properties, so a column added or moved must change every one of them together with
 * createTable.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SOCIAL_CONNECTION.
*/
public class SocialConnectionVoDao extends AbstractDao<SocialConnectionVo, Long> {

    public static final String TABLENAME = "SOCIAL_CONNECTION";

    /**
     * Properties of entity SocialConnectionVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal. bindValues binds a column at ordinal + 1 and
         * readEntity reads it at offset + ordinal, so id is parameter 1 and cursor column offset +
         * 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Contact = new Property(3, String.class, "contact", false, "CONTACT");
        public final static Property Hash = new Property(4, String.class, "hash", false, "HASH");
        public final static Property DisplayName = new Property(5, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property AccessToken1 = new Property(6, String.class, "accessToken1", false, "ACCESS_TOKEN1");
        public final static Property AccessToken2 = new Property(7, String.class, "accessToken2", false, "ACCESS_TOKEN2");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Scope = new Property(9, String.class, "scope", false, "SCOPE");
    };

    public SocialConnectionVoDao(DaoConfig config) {
        super(config);
    }
    
    public SocialConnectionVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the table and both indexes are created only where missing, so the call
        // can repeat on an existing database without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's row id, so a NULL inserted there gets the
        // next row id. The NOT NULL columns match the primitive fields, and the TEXT columns may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SOCIAL_CONNECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'CONTACT' TEXT," + // 3: contact
                "'HASH' TEXT," + // 4: hash
                "'DISPLAY_NAME' TEXT," + // 5: displayName
                "'ACCESS_TOKEN1' TEXT," + // 6: accessToken1
                "'ACCESS_TOKEN2' TEXT," + // 7: accessToken2
                "'STATUS' INTEGER NOT NULL ," + // 8: status
                "'SCOPE' TEXT);"); // 9: scope
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SOCIAL_CONNECTION_USER_ID ON SOCIAL_CONNECTION" +
                " (USER_ID);");
        // A composite index serves lookups by hash alone or by hash and type together, but not by
        // type alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SOCIAL_CONNECTION_HASH_TYPE ON SOCIAL_CONNECTION" +
                " (HASH,TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQLite error; the indexes go with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOCIAL_CONNECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SocialConnectionVo entity) {
        // greenDAO reuses the compiled statement across entities, and bindings persist until
        // cleared. Without this call, a null field would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so NULL goes into _id and SQLite assigns the row
        // id that updateKeyAfterInsert stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based: userId, ordinal 1, is parameter 2. The int fields are widened to
        // long for binding.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getType());
 
        // Each nullable string is bound only when set; a null one stays NULL because of
        // clearBindings above.
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(4, contact);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(5, hash);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }
 
        String accessToken1 = entity.getAccessToken1();
        if (accessToken1 != null) {
            stmt.bindString(7, accessToken1);
        }
 
        String accessToken2 = entity.getAccessToken2();
        if (accessToken2 != null) {
            stmt.bindString(8, accessToken2);
        }
        stmt.bindLong(9, entity.getStatus());
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(10, scope);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so a row can be identified without building the
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SocialConnectionVo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code works when
        // other columns come first. Primitive columns are read without a null check because they
        // are NOT NULL.
        SocialConnectionVo entity = new SocialConnectionVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contact
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accessToken1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accessToken2
            cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // scope
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SocialConnectionVo entity, int offset) {
        // Overwrites every field of an existing object, so none keeps a value from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setContact(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccessToken1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccessToken2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setScope(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SocialConnectionVo entity, long rowId) {
        // The returned row id is also the _id value, since _id aliases the row id. It is written
        // back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SocialConnectionVo entity) {
        // A null entity gives a null key instead of throwing; an entity not yet inserted also
        // gives null.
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
