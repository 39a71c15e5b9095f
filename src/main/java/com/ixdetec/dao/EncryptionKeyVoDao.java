/*
 * Maps EncryptionKeyVo objects to ENCRYPTION_KEY rows for greenDAO, keyed by the text stampHash
 * instead of a rowid. Besides the usual bind and read hooks, it holds a lazily built query that
 * lists one chat's keys by CHAT_LOCAL_ID, and an index on that column supports it. Properties
 * ordinals fix both the bind index (ordinal plus one) and the cursor index (offset plus ordinal).
 */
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
 * DAO for table ENCRYPTION_KEY.
*/
public class EncryptionKeyVoDao extends AbstractDao<EncryptionKeyVo, String> {

    public static final String TABLENAME = "ENCRYPTION_KEY";

    /**
     * Properties of entity EncryptionKeyVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property StampHash = new Property(0, String.class, "stampHash", true, "STAMP_HASH");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Stamp = new Property(2, byte[].class, "stamp", false, "STAMP");
        public final static Property ChatLocalId = new Property(3, Long.class, "chatLocalId", false, "CHAT_LOCAL_ID");
        public final static Property TimeCreated = new Property(4, long.class, "timeCreated", false, "TIME_CREATED");
    };

    /**
     * Built on first use and kept afterwards; each call then works on a per-thread copy of it.
     */
    private Query<EncryptionKeyVo> chatVo_EncryptionKeyVoListQuery;

    public EncryptionKeyVoDao(DaoConfig config) {
        super(config);
    }
    
    public EncryptionKeyVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STAMP_HASH is a TEXT primary key, so SQLite keeps a separate rowid and assigns no key on
        // insert; TIME_CREATED is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'ENCRYPTION_KEY' (" + //
                "'STAMP_HASH' TEXT PRIMARY KEY ," + // 0: stampHash
                "'KEY' TEXT," + // 1: key
                "'STAMP' BLOB," + // 2: stamp
                "'CHAT_LOCAL_ID' INTEGER," + // 3: chatLocalId
                "'TIME_CREATED' INTEGER NOT NULL );"); // 4: timeCreated
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ENCRYPTION_KEY_CHAT_LOCAL_ID ON ENCRYPTION_KEY" +
                " (CHAT_LOCAL_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCRYPTION_KEY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EncryptionKeyVo entity) {
        // The reused statement is cleared so that null fields left unbound become NULL instead of
        // keeping a previous entity's value.
        stmt.clearBindings();
 
        String stampHash = entity.getStampHash();
        if (stampHash != null) {
            stmt.bindString(1, stampHash);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        byte[] stamp = entity.getStamp();
        if (stamp != null) {
            stmt.bindBlob(3, stamp);
        }
 
        Long chatLocalId = entity.getChatLocalId();
        if (chatLocalId != null) {
            stmt.bindLong(4, chatLocalId);
        }
        // timeCreated is a primitive long and is always bound, which satisfies its NOT NULL
        // column.
        stmt.bindLong(5, entity.getTimeCreated());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Unlike the rowid-keyed DAOs, this text key column is tested for NULL before it is read.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EncryptionKeyVo readEntity(Cursor cursor, int offset) {
        // stamp comes back as a byte array from the BLOB column, or as null when the column is
        // NULL.
        EncryptionKeyVo entity = new EncryptionKeyVo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stampHash
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // stamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // chatLocalId
            cursor.getLong(offset + 4) // timeCreated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EncryptionKeyVo entity, int offset) {
        entity.setStampHash(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStamp(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setChatLocalId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeCreated(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EncryptionKeyVo entity, long rowId) {
        // rowId is SQLite's internal rowid, not this table's key, so it is ignored and the
        // entity's own stampHash is returned unchanged.
        return entity.getStampHash();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EncryptionKeyVo entity) {
        if(entity != null) {
            return entity.getStampHash();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "encryptionKeyVoList" to-many relationship of ChatVo. */
    public List<EncryptionKeyVo> _queryChatVo_EncryptionKeyVoList(Long chatLocalId) {
        // Locking on the DAO stops two threads from building the query at once; the null passed to
        // eq only reserves parameter 0.
        synchronized (this) {
            if (chatVo_EncryptionKeyVoListQuery == null) {
                QueryBuilder<EncryptionKeyVo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChatLocalId.eq(null));
                chatVo_EncryptionKeyVoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting its parameter cannot
        // affect a query on another thread; for example, chatLocalId 7 runs CHAT_LOCAL_ID = 7 and
        // returns every key row of that chat.
        Query<EncryptionKeyVo> query = chatVo_EncryptionKeyVoListQuery.forCurrentThread();
        query.setParameter(0, chatLocalId);
        return query.list();
    }

}
