/*
 * Maps UserProfileVo objects to and from rows of the USER_PROFILE table for the greenDAO base
 * class, which calls these methods to insert, load, refresh and key its entities. Column order is
 * a shared contract: each Property ordinal, each column in createTable, each bind index (ordinal
 * plus one) and each cursor offset must refer to the same field. createTable and dropTable are
 * static and run against a raw SQLiteDatabase, outside any DAO instance. Nullable columns are
 * bound only when non-null and read back through isNull checks. NOT NULL columns are bound and
 * read directly.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_PROFILE.
*/
public class UserProfileVoDao extends AbstractDao<UserProfileVo, Long> {

    /**
     * Table name for this entity. It must match the literal quoted in createTable and dropTable,
     * which repeat it rather than use this constant.
     */
    public static final String TABLENAME = "USER_PROFILE";

    /**
     * Properties of entity UserProfileVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary-key property. Its type is primitive long, so an entity's key can never be null.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property StatusDate = new Property(1, Long.class, "statusDate", false, "STATUS_DATE");
        public final static Property IxdetecId = new Property(2, String.class, "ixdetecId", false, "IXDETEC_ID");
        public final static Property GlobalFirstName = new Property(3, String.class, "globalFirstName", false, "GLOBAL_FIRST_NAME");
        public final static Property GlobalLastName = new Property(4, String.class, "globalLastName", false, "GLOBAL_LAST_NAME");
        public final static Property GlobalCompany = new Property(5, String.class, "globalCompany", false, "GLOBAL_COMPANY");
        public final static Property FriendFirstName = new Property(6, String.class, "friendFirstName", false, "FRIEND_FIRST_NAME");
        public final static Property FriendLastName = new Property(7, String.class, "friendLastName", false, "FRIEND_LAST_NAME");
        public final static Property FriendCompany = new Property(8, String.class, "friendCompany", false, "FRIEND_COMPANY");
        public final static Property StatusText = new Property(9, String.class, "statusText", false, "STATUS_TEXT");
        public final static Property GlobalAvatarThumb = new Property(10, String.class, "globalAvatarThumb", false, "GLOBAL_AVATAR_THUMB");
        public final static Property GlobalAvatarLarge = new Property(11, String.class, "globalAvatarLarge", false, "GLOBAL_AVATAR_LARGE");
        public final static Property UseFriendName = new Property(12, boolean.class, "useFriendName", false, "USE_FRIEND_NAME");
        /**
         * The column name here does not follow the property-name pattern of its neighbours.
         * Queries must use this constant rather than derive the column name from the field name.
         */
        public final static Property GlobalAvatarEncryptionKey = new Property(13, byte[].class, "globalAvatarEncryptionKey", false, "AVATAR_ENCRYPTION_KEY");
        public final static Property EncryptionStamp = new Property(14, byte[].class, "encryptionStamp", false, "ENCRYPTION_STAMP");
        public final static Property FriendAvatarThumb = new Property(15, String.class, "friendAvatarThumb", false, "FRIEND_AVATAR_THUMB");
        public final static Property FriendAvatarLarge = new Property(16, String.class, "friendAvatarLarge", false, "FRIEND_AVATAR_LARGE");
        public final static Property FriendAvatarEncryptionKey = new Property(17, byte[].class, "friendAvatarEncryptionKey", false, "FRIEND_AVATAR_ENCRYPTION_KEY");
        public final static Property Capabilities = new Property(18, int.class, "capabilities", false, "CAPABILITIES");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property SeenDate = new Property(20, long.class, "seenDate", false, "SEEN_DATE");
    };


    /**
     * Builds the DAO from configuration alone, with no session attached.
     */
    public UserProfileVoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware variant. It passes the DaoSession to the base class along with the
     * configuration.
     */
    public UserProfileVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also goes on both CREATE INDEX statements, so a call with ifNotExists
        // true on an existing schema creates nothing and does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_PROFILE' (" +
                "'USER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "'STATUS_DATE' INTEGER," + // 1: statusDate
                "'IXDETEC_ID' TEXT NOT NULL ," + // 2: ixdetecId
                "'GLOBAL_FIRST_NAME' TEXT," + // 3: globalFirstName
                "'GLOBAL_LAST_NAME' TEXT," + // 4: globalLastName
                "'GLOBAL_COMPANY' TEXT," + // 5: globalCompany
                "'FRIEND_FIRST_NAME' TEXT," + // 6: friendFirstName
                "'FRIEND_LAST_NAME' TEXT," + // 7: friendLastName
                "'FRIEND_COMPANY' TEXT," + // 8: friendCompany
                "'STATUS_TEXT' TEXT," + // 9: statusText
                "'GLOBAL_AVATAR_THUMB' TEXT," + // 10: globalAvatarThumb
                "'GLOBAL_AVATAR_LARGE' TEXT," + // 11: globalAvatarLarge
                "'USE_FRIEND_NAME' INTEGER NOT NULL ," + // 12: useFriendName
                "'AVATAR_ENCRYPTION_KEY' BLOB," + // 13: globalAvatarEncryptionKey
                "'ENCRYPTION_STAMP' BLOB NOT NULL ," + // 14: encryptionStamp
                "'FRIEND_AVATAR_THUMB' TEXT," + // 15: friendAvatarThumb
                "'FRIEND_AVATAR_LARGE' TEXT," + // 16: friendAvatarLarge
                "'FRIEND_AVATAR_ENCRYPTION_KEY' BLOB," + // 17: friendAvatarEncryptionKey
                "'CAPABILITIES' INTEGER NOT NULL ," + // 18: capabilities
                "'STATUS' INTEGER NOT NULL ," + // 19: status
                "'SEEN_DATE' INTEGER NOT NULL );"); // 20: seenDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_PROFILE_IXDETEC_ID ON USER_PROFILE" +
                " (IXDETEC_ID);");
        // Composite index led by SEEN_DATE. SQLite can use it for filters on SEEN_DATE alone or on
        // SEEN_DATE with STATUS, but not on STATUS alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_PROFILE_SEEN_DATE_STATUS ON USER_PROFILE" +
                " (SEEN_DATE,STATUS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so the two indexes need no separate
        // statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserProfileVo entity) {
        // A statement can be reused across entities. Clearing first makes any nullable column
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Index 1 corresponds to property ordinal 0. SQLiteStatement indexes start at 1 while
        // cursor offsets start at 0.
        stmt.bindLong(1, entity.getUserId());
 
        Long statusDate = entity.getStatusDate();
        // A null statusDate is left unbound, so after clearBindings it is stored as SQL NULL.
        if (statusDate != null) {
            stmt.bindLong(2, statusDate);
        }
        // IXDETEC_ID is NOT NULL and is bound without a null check, so the entity must carry a
        // non-null ixdetecId. Android rejects binding a null string with IllegalArgumentException.
        stmt.bindString(3, entity.getIxdetecId());
 
        String globalFirstName = entity.getGlobalFirstName();
        if (globalFirstName != null) {
            stmt.bindString(4, globalFirstName);
        }
 
        String globalLastName = entity.getGlobalLastName();
        if (globalLastName != null) {
            stmt.bindString(5, globalLastName);
        }
 
        String globalCompany = entity.getGlobalCompany();
        if (globalCompany != null) {
            stmt.bindString(6, globalCompany);
        }
 
        String friendFirstName = entity.getFriendFirstName();
        if (friendFirstName != null) {
            stmt.bindString(7, friendFirstName);
        }
 
        String friendLastName = entity.getFriendLastName();
        if (friendLastName != null) {
            stmt.bindString(8, friendLastName);
        }
 
        String friendCompany = entity.getFriendCompany();
        if (friendCompany != null) {
            stmt.bindString(9, friendCompany);
        }
 
        String statusText = entity.getStatusText();
        if (statusText != null) {
            stmt.bindString(10, statusText);
        }
 
        String globalAvatarThumb = entity.getGlobalAvatarThumb();
        if (globalAvatarThumb != null) {
            stmt.bindString(11, globalAvatarThumb);
        }
 
        String globalAvatarLarge = entity.getGlobalAvatarLarge();
        if (globalAvatarLarge != null) {
            stmt.bindString(12, globalAvatarLarge);
        }
        // The boolean is stored as 1 or 0. readEntity treats any non-zero value as true, so a
        // stored 1 reads back as true.
        stmt.bindLong(13, entity.getUseFriendName() ? 1l: 0l);
 
        byte[] globalAvatarEncryptionKey = entity.getGlobalAvatarEncryptionKey();
        if (globalAvatarEncryptionKey != null) {
            stmt.bindBlob(14, globalAvatarEncryptionKey);
        }
        // The same rule as ixdetecId applies: ENCRYPTION_STAMP is NOT NULL, and a null array
        // cannot be bound.
        stmt.bindBlob(15, entity.getEncryptionStamp());
 
        String friendAvatarThumb = entity.getFriendAvatarThumb();
        if (friendAvatarThumb != null) {
            stmt.bindString(16, friendAvatarThumb);
        }
 
        String friendAvatarLarge = entity.getFriendAvatarLarge();
        if (friendAvatarLarge != null) {
            stmt.bindString(17, friendAvatarLarge);
        }
 
        byte[] friendAvatarEncryptionKey = entity.getFriendAvatarEncryptionKey();
        if (friendAvatarEncryptionKey != null) {
            stmt.bindBlob(18, friendAvatarEncryptionKey);
        }
        // The int fields widen to long for binding. All three of these columns are NOT NULL and
        // are always bound.
        stmt.bindLong(19, entity.getCapabilities());
        stmt.bindLong(20, entity.getStatus());
        stmt.bindLong(21, entity.getSeenDate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the offset itself (ordinal 0, USER_ID). The offset lets the
        // base class read entities from a cursor whose columns start later, as in joins.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserProfileVo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Reordering the constructor or the table
        // requires changing this list, the bind indexes and the Property ordinals together.
        UserProfileVo entity = new UserProfileVo(
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // statusDate
            cursor.getString(offset + 2), // ixdetecId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // globalFirstName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // globalLastName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // globalCompany
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // friendFirstName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // friendLastName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // friendCompany
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // statusText
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // globalAvatarThumb
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // globalAvatarLarge
            cursor.getShort(offset + 12) != 0, // useFriendName
            cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // globalAvatarEncryptionKey
            cursor.getBlob(offset + 14), // encryptionStamp
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // friendAvatarThumb
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // friendAvatarLarge
            cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // friendAvatarEncryptionKey
            cursor.getInt(offset + 18), // capabilities
            cursor.getInt(offset + 19), // status
            cursor.getLong(offset + 20) // seenDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProfileVo entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setStatusDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIxdetecId(cursor.getString(offset + 2));
        entity.setGlobalFirstName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlobalLastName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGlobalCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFriendFirstName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFriendLastName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFriendCompany(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatusText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGlobalAvatarThumb(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGlobalAvatarLarge(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUseFriendName(cursor.getShort(offset + 12) != 0);
        entity.setGlobalAvatarEncryptionKey(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setEncryptionStamp(cursor.getBlob(offset + 14));
        entity.setFriendAvatarThumb(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFriendAvatarLarge(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFriendAvatarEncryptionKey(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17));
        entity.setCapabilities(cursor.getInt(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setSeenDate(cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserProfileVo entity, long rowId) {
        // USER_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. The returned
        // rowId therefore equals the bound userId: inserting userId 42 yields rowId 42, and the
        // entity keeps 42.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserProfileVo entity) {
        // A null entity gives a null key. Any other entity always gives its boxed userId, which
        // cannot be null.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity has setters, so it may write keys and
        // refreshed values back into existing instances through updateKeyAfterInsert and the
        // two-argument readEntity.
        return true;
    }
    
}
