/*
 * Maps ChatMessageVo objects to the CHAT_MESSAGE SQLite table for the greenDAO base class, which
 * calls these hooks for inserts, loads and key handling. createTable defines fourteen columns and
 * four indexes, bindValues writes an entity into a prepared statement, and the readEntity pair
 * either builds an entity from a cursor row or overwrites one. All of them depend on the same
 * column order, from _id at ordinal 0 to REPLY_MESSAGE_ID at 13, which is shared by Properties,
 * the CREATE TABLE text, the bind positions and the cursor offsets.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT_MESSAGE.
 */
public class ChatMessageVoDao extends AbstractDao<ChatMessageVo, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here equal cursor offsets in readEntity and are one less than bind positions in
         * bindValues; for example, RemoteId is ordinal 6, offset 6 and bind position 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties match NOT NULL columns; wrapper and array types match columns
         * that may hold NULL.
         */
        public final static Property VoState = new Property(1, int.class, "voState", false, "VO_STATE");
        public final static Property ChatLocalId = new Property(2, long.class, "chatLocalId", false, "CHAT_LOCAL_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property SyncStatus = new Property(4, int.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property SortDate = new Property(5, long.class, "sortDate", false, "SORT_DATE");
        public final static Property RemoteId = new Property(6, Long.class, "remoteId", false, "REMOTE_ID");
        public final static Property CreatorId = new Property(7, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property EncryptedContent = new Property(9, byte[].class, "encryptedContent", false, "ENCRYPTED_CONTENT");
        public final static Property EncryptionStampHash = new Property(10, byte[].class, "encryptionStampHash", false, "ENCRYPTION_STAMP_HASH");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Nid = new Property(12, long.class, "nid", false, "NID");
        public final static Property ReplyMessageId = new Property(13, Long.class, "replyMessageId", false, "REPLY_MESSAGE_ID");
    };


    public ChatMessageVoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Shared by the table statement and all four index statements, so with ifNotExists true an
        // existing schema is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REMOTE_ID is UNIQUE: inserting a second row with the same non-null remote id fails with
        // a constraint error, while SQLite allows any number of rows whose REMOTE_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VO_STATE' INTEGER NOT NULL ," + // 1: voState
                "'CHAT_LOCAL_ID' INTEGER NOT NULL ," + // 2: chatLocalId
                "'TYPE' INTEGER NOT NULL ," + // 3: type
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 4: syncStatus
                "'SORT_DATE' INTEGER NOT NULL ," + // 5: sortDate
                "'REMOTE_ID' INTEGER UNIQUE ," + // 6: remoteId
                "'CREATOR_ID' INTEGER," + // 7: creatorId
                "'CONTENT' TEXT," + // 8: content
                "'ENCRYPTED_CONTENT' BLOB," + // 9: encryptedContent
                "'ENCRYPTION_STAMP_HASH' BLOB," + // 10: encryptionStampHash
                "'STATUS' INTEGER NOT NULL ," + // 11: status
                "'NID' INTEGER NOT NULL ," + // 12: nid
                "'REPLY_MESSAGE_ID' INTEGER);"); // 13: replyMessageId
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_REMOTE_ID ON CHAT_MESSAGE" +
                " (REMOTE_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_STATUS ON CHAT_MESSAGE" +
                " (STATUS);");
        // The composite index orders chat first, then status, then type. SQLite can use it for
        // filters on CHAT_LOCAL_ID alone, on CHAT_LOCAL_ID with STATUS, or on all three, but not
        // for STATUS or TYPE without CHAT_LOCAL_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_CHAT_LOCAL_ID_STATUS_TYPE ON CHAT_MESSAGE" +
                " (CHAT_LOCAL_ID,STATUS,TYPE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_NID ON CHAT_MESSAGE" +
                " (NID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessageVo entity) {
        // The statement is reused across entities, so bindings are cleared first. Each nullable
        // field skipped below then goes in as SQL NULL, and a null id lets AUTOINCREMENT choose
        // the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so an unset voState, type, status or nid is
        // stored as 0 and satisfies the NOT NULL constraint.
        stmt.bindLong(2, entity.getVoState());
        stmt.bindLong(3, entity.getChatLocalId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSyncStatus());
        stmt.bindLong(6, entity.getSortDate());
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            // A null remoteId stays NULL and so never collides under the UNIQUE constraint.
            stmt.bindLong(7, remoteId);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(8, creatorId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        byte[] encryptedContent = entity.getEncryptedContent();
        if (encryptedContent != null) {
            stmt.bindBlob(10, encryptedContent);
        }
 
        byte[] encryptionStampHash = entity.getEncryptionStampHash();
        if (encryptionStampHash != null) {
            stmt.bindBlob(11, encryptionStampHash);
        }
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getNid());
 
        Long replyMessageId = entity.getReplyMessageId();
        if (replyMessageId != null) {
            stmt.bindLong(14, replyMessageId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row; offset is nonzero when
        // other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessageVo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's fourteen-parameter order, which is column order. NOT
        // NULL columns are read directly with getInt or getLong, while nullable ones go through
        // isNull so that NULL becomes Java null.
        ChatMessageVo entity = new ChatMessageVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // voState
            cursor.getLong(offset + 2), // chatLocalId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // syncStatus
            cursor.getLong(offset + 5), // sortDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // remoteId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // creatorId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // encryptedContent
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // encryptionStampHash
            cursor.getInt(offset + 11), // status
            cursor.getLong(offset + 12), // nid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // replyMessageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessageVo entity, int offset) {
        // Writes all fourteen columns into an existing instance and sets nullable fields back to
        // null where the row holds NULL, so no stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoState(cursor.getInt(offset + 1));
        entity.setChatLocalId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSyncStatus(cursor.getInt(offset + 4));
        entity.setSortDate(cursor.getLong(offset + 5));
        entity.setRemoteId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatorId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEncryptedContent(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setEncryptionStampHash(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setNid(cursor.getLong(offset + 12));
        entity.setReplyMessageId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessageVo entity, long rowId) {
        // Copies the SQLite row id into the entity, so an object inserted with a null id carries
        // its generated key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessageVo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key into the entity after an
        // insert, through updateKeyAfterInsert.
        return true;
    }
    
}
