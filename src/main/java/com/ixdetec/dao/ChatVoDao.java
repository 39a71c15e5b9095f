/*
 * Maps ChatVo objects to rows of the CHAT table for greenDAO. It creates and drops the table,
 * binds an entity's seventeen fields into a statement on insert or update, rebuilds or refreshes
 * an entity from a cursor row, and writes the generated row id back after an insert. Property
 * ordinals, the column order of createTable, the bind indexes and the cursor offsets all follow
 * one order, so field n is bound at index n+1 and read at offset+n. Entities this DAO attaches get
 * its session, which their lazily loaded encryption-key list needs.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT.
*/
public class ChatVoDao extends AbstractDao<ChatVo, Long> {

    /**
     * Table name; createTable, dropTable and the index definition write the same name out
     * literally, so a rename must touch all of them.
     */
    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity ChatVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks id as the key; each ordinal is also the cursor
         * offset of its column, e.g. Draft at ordinal 11 is read at offset+11 and bound at
         * statement index 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteId = new Property(1, Long.class, "remoteId", false, "REMOTE_ID");
        public final static Property IsPrivate = new Property(2, boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property CreatorId = new Property(3, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatedDate = new Property(4, long.class, "createdDate", false, "CREATED_DATE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property EncryptedTitle = new Property(6, byte[].class, "encryptedTitle", false, "ENCRYPTED_TITLE");
        public final static Property EncryptionStamp = new Property(7, byte[].class, "encryptionStamp", false, "ENCRYPTION_STAMP");
        public final static Property EncryptedAvatar = new Property(8, byte[].class, "encryptedAvatar", false, "ENCRYPTED_AVATAR");
        public final static Property IsUnread = new Property(9, boolean.class, "isUnread", false, "IS_UNREAD");
        public final static Property IsDeleted = new Property(10, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property Draft = new Property(11, String.class, "draft", false, "DRAFT");
        public final static Property SortDate = new Property(12, long.class, "sortDate", false, "SORT_DATE");
        public final static Property ReplyMessageId = new Property(13, Long.class, "replyMessageId", false, "REPLY_MESSAGE_ID");
        public final static Property AdminId = new Property(14, Long.class, "adminId", false, "ADMIN_ID");
        public final static Property AvatarId = new Property(15, long.class, "avatarId", false, "AVATAR_ID");
        public final static Property EditMessageId = new Property(16, Long.class, "editMessageId", false, "EDIT_MESSAGE_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session, and their getEncryptionKeyVoList throws DaoException.
     */
    private DaoSession daoSession;

    public ChatVoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the prefix goes into both the CREATE TABLE and the CREATE INDEX
        // statements, so the method can run against a database that already has both.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns whose field is a primitive are NOT NULL, which is why readEntity reads them
        // without an isNull check. _id is AUTOINCREMENT, so an insert with a null id gets a new
        // row id. The index on (REMOTE_ID, IS_PRIVATE) serves queries that filter on the remote
        // id, alone or together with the private flag.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REMOTE_ID' INTEGER," + // 1: remoteId
                "'IS_PRIVATE' INTEGER NOT NULL ," + // 2: isPrivate
                "'CREATOR_ID' INTEGER," + // 3: creatorId
                "'CREATED_DATE' INTEGER NOT NULL ," + // 4: createdDate
                "'TITLE' TEXT," + // 5: title
                "'ENCRYPTED_TITLE' BLOB," + // 6: encryptedTitle
                "'ENCRYPTION_STAMP' BLOB," + // 7: encryptionStamp
                "'ENCRYPTED_AVATAR' BLOB," + // 8: encryptedAvatar
                "'IS_UNREAD' INTEGER NOT NULL ," + // 9: isUnread
                "'IS_DELETED' INTEGER NOT NULL ," + // 10: isDeleted
                "'DRAFT' TEXT," + // 11: draft
                "'SORT_DATE' INTEGER NOT NULL ," + // 12: sortDate
                "'REPLY_MESSAGE_ID' INTEGER," + // 13: replyMessageId
                "'ADMIN_ID' INTEGER," + // 14: adminId
                "'AVATAR_ID' INTEGER NOT NULL ," + // 15: avatarId
                "'EDIT_MESSAGE_ID' INTEGER);"); // 16: editMessageId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_REMOTE_ID_IS_PRIVATE ON CHAT" +
                " (REMOTE_ID,IS_PRIVATE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The table name is quoted as in createTable; without ifExists, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatVo entity) {
        // The statement is reused between rows, and a null field below leaves its parameter
        // unbound so that it reads as NULL. Clearing first keeps the previous entity's values out
        // of those slots.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then stores back on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(2, remoteId);
        }
        // Booleans are stored as 1 or 0 and read back with getShort(...) != 0.
        stmt.bindLong(3, entity.getIsPrivate() ? 1l: 0l);
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(4, creatorId);
        }
        stmt.bindLong(5, entity.getCreatedDate());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        byte[] encryptedTitle = entity.getEncryptedTitle();
        if (encryptedTitle != null) {
            stmt.bindBlob(7, encryptedTitle);
        }
 
        byte[] encryptionStamp = entity.getEncryptionStamp();
        if (encryptionStamp != null) {
            stmt.bindBlob(8, encryptionStamp);
        }
 
        byte[] encryptedAvatar = entity.getEncryptedAvatar();
        if (encryptedAvatar != null) {
            stmt.bindBlob(9, encryptedAvatar);
        }
        stmt.bindLong(10, entity.getIsUnread() ? 1l: 0l);
        stmt.bindLong(11, entity.getIsDeleted() ? 1l: 0l);
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(12, draft);
        }
        stmt.bindLong(13, entity.getSortDate());
 
        Long replyMessageId = entity.getReplyMessageId();
        if (replyMessageId != null) {
            stmt.bindLong(14, replyMessageId);
        }
 
        Long adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindLong(15, adminId);
        }
        // avatarId is a primitive and is always bound, so an unset value is stored as 0, not NULL.
        stmt.bindLong(16, entity.getAvatarId());
 
        Long editMessageId = entity.getEditMessageId();
        if (editMessageId != null) {
            stmt.bindLong(17, editMessageId);
        }
    }

    @Override
    protected void attachEntity(ChatVo entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which ChatVo.getEncryptionKeyVoList needs to query
        // its keys; without it that getter throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the key is at offset+0, and a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatVo readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order. Nullable columns map SQL NULL to null, while
        // NOT NULL columns are read straight into primitives.
        ChatVo entity = new ChatVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // remoteId
            cursor.getShort(offset + 2) != 0, // isPrivate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // creatorId
            cursor.getLong(offset + 4), // createdDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // encryptedTitle
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // encryptionStamp
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // encryptedAvatar
            cursor.getShort(offset + 9) != 0, // isUnread
            cursor.getShort(offset + 10) != 0, // isDeleted
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // draft
            cursor.getLong(offset + 12), // sortDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // replyMessageId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // adminId
            cursor.getLong(offset + 15), // avatarId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // editMessageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatVo entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same mapping as
        // the constructor-based readEntity, so the two must change together. An encryption-key
        // list the entity has already loaded is left as it is.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsPrivate(cursor.getShort(offset + 2) != 0);
        entity.setCreatorId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedDate(cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEncryptedTitle(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setEncryptionStamp(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setEncryptedAvatar(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setIsUnread(cursor.getShort(offset + 9) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 10) != 0);
        entity.setDraft(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSortDate(cursor.getLong(offset + 12));
        entity.setReplyMessageId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAdminId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAvatarId(cursor.getLong(offset + 15));
        entity.setEditMessageId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatVo entity, long rowId) {
        // Called after an insert with the new row id. For CHAT's INTEGER PRIMARY KEY that is the
        // _id value, e.g. the first insert into an empty, never-used table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatVo entity) {
        // Null-safe: a null entity gives a null key instead of throwing, and an entity not yet
        // inserted also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the DAO run UPDATE statements for CHAT rows, binding the values through
        // bindValues.
        return true;
    }
    
}
