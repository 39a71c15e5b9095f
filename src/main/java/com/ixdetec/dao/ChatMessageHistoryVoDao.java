/*
 * Maps ChatMessageHistoryVo objects to rows of the CHAT_MESSAGE_HISTORY SQLite table for the
 * greenDAO base class, which calls these hooks during inserts, loads and updates. createTable
 * builds the table and a REMOTE_ID index, bindValues copies an entity's fields into a prepared
 * statement, and the two readEntity forms copy cursor columns back into an entity. Every hook
 * relies on one column order, from id first to smartLink last, which is shared by Properties, the
 * CREATE TABLE text, the bind positions and the cursor offsets, so a column change has to be made
 * in all four places.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT_MESSAGE_HISTORY.
 */
public class ChatMessageHistoryVoDao extends AbstractDao<ChatMessageHistoryVo, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE_HISTORY";

    /**
     * Properties of entity ChatMessageHistoryVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It equals the cursor offset in
         * readEntity and is one less than its bind position in bindValues; Id is the only
         * primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteId = new Property(1, Long.class, "remoteId", false, "REMOTE_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property EncryptedContent = new Property(3, byte[].class, "encryptedContent", false, "ENCRYPTED_CONTENT");
        public final static Property EncryptionStampHash = new Property(4, byte[].class, "encryptionStampHash", false, "ENCRYPTION_STAMP_HASH");
        /**
         * SortDate is the only primitive property here, matching the NOT NULL SORT_DATE column;
         * the others use wrapper or array types so they can hold NULL.
         */
        public final static Property SortDate = new Property(5, long.class, "sortDate", false, "SORT_DATE");
        public final static Property SmartLink = new Property(6, byte[].class, "smartLink", false, "SMART_LINK");
    };


    public ChatMessageHistoryVoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageHistoryVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true both
        // statements do nothing on an existing schema instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE_HISTORY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REMOTE_ID' INTEGER," + // 1: remoteId
                "'CONTENT' TEXT," + // 2: content
                "'ENCRYPTED_CONTENT' BLOB," + // 3: encryptedContent
                "'ENCRYPTION_STAMP_HASH' BLOB," + // 4: encryptionStampHash
                "'SORT_DATE' INTEGER NOT NULL ," + // 5: sortDate
                "'SMART_LINK' BLOB);"); // 6: smartLink
        // REMOTE_ID is indexed here but not declared UNIQUE, unlike in CHAT_MESSAGE, so several
        // history rows may share one remote id.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_HISTORY_REMOTE_ID ON CHAT_MESSAGE_HISTORY" +
                " (REMOTE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE_HISTORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessageHistoryVo entity) {
        // Clearing first matters because the statement is reused: any parameter skipped below for
        // a null field must read as SQL NULL rather than keep the previous entity's value. A null
        // id therefore leaves parameter 1 NULL, and AUTOINCREMENT assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(2, remoteId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        byte[] encryptedContent = entity.getEncryptedContent();
        if (encryptedContent != null) {
            stmt.bindBlob(4, encryptedContent);
        }
 
        byte[] encryptionStampHash = entity.getEncryptionStampHash();
        if (encryptionStampHash != null) {
            stmt.bindBlob(5, encryptionStampHash);
        }
        // Bound unconditionally because getSortDate returns a primitive; a value that was never
        // set is stored as 0, not NULL.
        stmt.bindLong(6, entity.getSortDate());
 
        byte[] smartLink = entity.getSmartLink();
        if (smartLink != null) {
            stmt.bindBlob(7, smartLink);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row, so callers that select
        // other columns ahead of it pass a nonzero offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessageHistoryVo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order; only
        // sortDate skips the isNull check, because its column is NOT NULL.
        ChatMessageHistoryVo entity = new ChatMessageHistoryVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // remoteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // encryptedContent
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // encryptionStampHash
            cursor.getLong(offset + 5), // sortDate
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6) // smartLink
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessageHistoryVo entity, int offset) {
        // Overwrites every field of an existing instance, including setting nullable ones back to
        // null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEncryptedContent(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setEncryptionStampHash(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setSortDate(cursor.getLong(offset + 5));
        entity.setSmartLink(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessageHistoryVo entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's id, so an entity inserted with a
        // null id holds its generated key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessageHistoryVo entity) {
        // A null entity yields a null key instead of throwing.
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
        // insert.
        return true;
    }
    
}
