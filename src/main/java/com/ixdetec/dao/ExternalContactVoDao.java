/*
 * Maps ExternalContactVo objects to EXTERNAL_CONTACT rows for greenDAO. Unlike the DEVICE DAO, the
 * key is a nullable Long, so an entity inserted without an id gets one from SQLite, and the id is
 * written back after the insert. Four indexes support lookups by hash and type, by data1, by
 * source and by user id. Properties ordinals fix both the bind index (ordinal plus one) and the
 * cursor index (offset plus ordinal), so the schema, the binding and the reading must change
 * together.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EXTERNAL_CONTACT.
*/
public class ExternalContactVoDao extends AbstractDao<ExternalContactVo, Long> {

    public static final String TABLENAME = "EXTERNAL_CONTACT";

    /**
     * Properties of entity ExternalContactVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact = new Property(1, String.class, "contact", false, "CONTACT");
        public final static Property Hash = new Property(2, String.class, "hash", false, "HASH");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Source = new Property(4, long.class, "source", false, "SOURCE");
        public final static Property FirstName = new Property(5, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(6, String.class, "lastName", false, "LAST_NAME");
        public final static Property AvatarUri = new Property(7, String.class, "avatarUri", false, "AVATAR_URI");
        public final static Property Data1 = new Property(8, String.class, "data1", false, "DATA1");
        public final static Property UserId = new Property(9, Long.class, "userId", false, "USER_ID");
        /**
         * Invited is a primitive boolean, stored as 0 or 1 in an INTEGER NOT NULL column.
         */
        public final static Property Invited = new Property(10, boolean.class, "invited", false, "INVITED");
    };

    public ExternalContactVoDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalContactVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is an INTEGER PRIMARY KEY without NOT NULL, so inserting NULL into it makes SQLite
        // choose the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT' TEXT," + // 1: contact
                "'HASH' TEXT," + // 2: hash
                "'TYPE' INTEGER NOT NULL ," + // 3: type
                "'SOURCE' INTEGER NOT NULL ," + // 4: source
                "'FIRST_NAME' TEXT," + // 5: firstName
                "'LAST_NAME' TEXT," + // 6: lastName
                "'AVATAR_URI' TEXT," + // 7: avatarUri
                "'DATA1' TEXT," + // 8: data1
                "'USER_ID' INTEGER," + // 9: userId
                "'INVITED' INTEGER NOT NULL );"); // 10: invited
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXTERNAL_CONTACT_HASH_TYPE ON EXTERNAL_CONTACT" +
                " (HASH,TYPE);");
        // A query on HASH alone can use the (HASH,TYPE) index above through its leading column, so
        // no separate HASH index is created.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXTERNAL_CONTACT_DATA1 ON EXTERNAL_CONTACT" +
                " (DATA1);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXTERNAL_CONTACT_SOURCE ON EXTERNAL_CONTACT" +
                " (SOURCE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXTERNAL_CONTACT_USER_ID ON EXTERNAL_CONTACT" +
                " (USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_CONTACT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalContactVo entity) {
        // The reused statement is cleared so that an unset field binds as NULL and not as a value
        // left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, which lets SQLite assign the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(2, contact);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(3, hash);
        }
        // type and source are primitives and are bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSource());
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(6, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(7, lastName);
        }
 
        String avatarUri = entity.getAvatarUri();
        if (avatarUri != null) {
            stmt.bindString(8, avatarUri);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(9, data1);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(10, userId);
        }
        // Example: invited true is written as 1 and false as 0, so this path never writes NULL to
        // the column.
        stmt.bindLong(11, entity.getInvited() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a nullable Long, so a NULL key column reads as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalContactVo readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns type, source and invited are read without isNull checks; every
        // other column is tested first so that NULL becomes null.
        ExternalContactVo entity = new ExternalContactVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contact
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hash
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatarUri
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data1
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // userId
            cursor.getShort(offset + 10) != 0 // invited
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalContactVo entity, int offset) {
        // Fills an existing object using the same mapping, so greenDAO can refresh an entity in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSource(cursor.getLong(offset + 4));
        entity.setFirstName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatarUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setData1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Any nonzero stored value reads as true.
        entity.setInvited(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalContactVo entity, long rowId) {
        // Example: inserting an entity whose id is null into a table whose highest rowid is 9
        // typically yields rowId 10, which becomes the id so that later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExternalContactVo entity) {
        // Returns null for a null entity and also for an entity that has not been inserted yet,
        // whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this type.
        return true;
    }
    
}
