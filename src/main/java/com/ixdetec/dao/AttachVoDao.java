/*
 * Maps AttachVo objects to rows of the ATTACH SQLite table for greenDAO's AbstractDao, which
 * drives reads and writes and calls the hooks defined here. createTable and dropTable manage the
 * schema and its indexes. bindValues copies an entity into a prepared statement, readEntity and
 * readKey copy a cursor row back, and updateKeyAfterInsert stores the SQLite row id in the entity.
 * All of these share one column order, 0 to 22, which the Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal plus one) and the cursor offsets must all follow, so
 * changing one without the others shifts every later field.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by Long so that a new entity can carry a null id, which lets SQLite choose the row id on
 * insert.
 */
public class AttachVoDao extends AbstractDao<AttachVo, Long> {

    /**
     * The schema SQL below repeats this name as a literal, so renaming the table means changing
     * both.
     */
    public static final String TABLENAME = "ATTACH";

    /**
     * Properties of entity AttachVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true) and maps to '_id', which SQLite
         * treats as the row id because the table declares it INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Field and column names differ here: messageId is stored in PARENT_OBJECT_LOCAL_ID, so
         * raw SQL must use that column name, while QueryBuilder code can use this property.
         */
        public final static Property MessageId = new Property(1, long.class, "messageId", false, "PARENT_OBJECT_LOCAL_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        /**
         * Boxed types such as Long mark columns that may hold NULL, while primitive types (long,
         * int) mark NOT NULL columns; mime is the one String that is also NOT NULL in the table.
         */
        public final static Property ChatId = new Property(3, Long.class, "chatId", false, "CHAT_ID");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property MediaType = new Property(5, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property SyncStatus = new Property(6, Integer.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property DownloadId = new Property(7, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property CreatedDate = new Property(8, Long.class, "createdDate", false, "CREATED_DATE");
        /**
         * Stored as a BLOB and read back with getBlob, so the byte array round-trips unchanged in
         * length.
         */
        public final static Property EncryptionKey = new Property(9, byte[].class, "encryptionKey", false, "ENCRYPTION_KEY");
        public final static Property LocalUri = new Property(10, String.class, "localUri", false, "LOCAL_URI");
        public final static Property CryptedContentRemoteUrl = new Property(11, String.class, "cryptedContentRemoteUrl", false, "CRYPTED_CONTENT_REMOTE_URL");
        public final static Property ThumbLocalUri = new Property(12, String.class, "thumbLocalUri", false, "THUMB_LOCAL_URI");
        public final static Property CryptedThumbRemoteUrl = new Property(13, String.class, "cryptedThumbRemoteUrl", false, "CRYPTED_THUMB_REMOTE_URL");
        public final static Property Duration = new Property(14, Integer.class, "duration", false, "DURATION");
        public final static Property MapLongitude = new Property(15, Double.class, "mapLongitude", false, "MAP_LONGITUDE");
        public final static Property MapLatitude = new Property(16, Double.class, "mapLatitude", false, "MAP_LATITUDE");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public final static Property Caption = new Property(18, String.class, "caption", false, "CAPTION");
        /**
         * Mime is bound without a null check and is NOT NULL in the table, so every entity needs a
         * mime before it is written.
         */
        public final static Property Mime = new Property(19, String.class, "mime", false, "MIME");
        public final static Property Width = new Property(20, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(21, Integer.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(22, Integer.class, "size", false, "SIZE");
    };


    public AttachVoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form but also hands the DaoSession to the base class.
     */
    public AttachVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on every index, so with ifNotExists true the whole
        // method can run on a database that already has them; with false, a second run throws at
        // the first CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ATTACH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PARENT_OBJECT_LOCAL_ID' INTEGER NOT NULL ," + // 1: messageId
                "'USER_ID' INTEGER NOT NULL ," + // 2: userId
                "'CHAT_ID' INTEGER," + // 3: chatId
                "'TYPE' INTEGER NOT NULL ," + // 4: type
                "'MEDIA_TYPE' INTEGER NOT NULL ," + // 5: mediaType
                "'SYNC_STATUS' INTEGER," + // 6: syncStatus
                "'DOWNLOAD_ID' INTEGER," + // 7: downloadId
                "'CREATED_DATE' INTEGER," + // 8: createdDate
                "'ENCRYPTION_KEY' BLOB," + // 9: encryptionKey
                "'LOCAL_URI' TEXT," + // 10: localUri
                "'CRYPTED_CONTENT_REMOTE_URL' TEXT," + // 11: cryptedContentRemoteUrl
                "'THUMB_LOCAL_URI' TEXT," + // 12: thumbLocalUri
                "'CRYPTED_THUMB_REMOTE_URL' TEXT," + // 13: cryptedThumbRemoteUrl
                "'DURATION' INTEGER," + // 14: duration
                "'MAP_LONGITUDE' REAL," + // 15: mapLongitude
                "'MAP_LATITUDE' REAL," + // 16: mapLatitude
                "'ADDRESS' TEXT," + // 17: address
                "'CAPTION' TEXT," + // 18: caption
                "'MIME' TEXT NOT NULL ," + // 19: mime
                "'WIDTH' INTEGER," + // 20: width
                "'HEIGHT' INTEGER," + // 21: height
                "'SIZE' INTEGER);"); // 22: size
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_PARENT_OBJECT_LOCAL_ID ON ATTACH" +
                " (PARENT_OBJECT_LOCAL_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_USER_ID ON ATTACH" +
                " (USER_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_CHAT_ID ON ATTACH" +
                " (CHAT_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_TYPE ON ATTACH" +
                " (TYPE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_MEDIA_TYPE ON ATTACH" +
                " (MEDIA_TYPE);");
        // Composite index for filters on CHAT_ID, then TYPE, then MEDIA_TYPE; SQLite can use it
        // only for a leading prefix of these columns, e.g. CHAT_ID=5 AND TYPE=1, but not TYPE
        // alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_CHAT_ID_TYPE_MEDIA_TYPE ON ATTACH" +
                " (CHAT_ID,TYPE,MEDIA_TYPE);");
        // Same leading-prefix rule as the chat index, with USER_ID as the first column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_USER_ID_TYPE_MEDIA_TYPE ON ATTACH" +
                " (USER_ID,TYPE,MEDIA_TYPE);");
        // Serves filters on TYPE with or without MEDIA_TYPE across all chats and users.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ATTACH_TYPE_MEDIA_TYPE ON ATTACH" +
                " (TYPE,MEDIA_TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes together with it, so no DROP INDEX statements are needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTACH'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AttachVo entity) {
        // The statement is reused across entities, and a parameter left unbound is NULL, so
        // clearing first makes every null field skipped below store NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound and so becomes NULL, which makes SQLite assign the next row id;
        // updateKeyAfterInsert then copies that id into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices start at 1, so each index is the property ordinal plus one: messageId has
        // ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getMessageId());
        stmt.bindLong(3, entity.getUserId());
 
        Long chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindLong(4, chatId);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getMediaType());
 
        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(7, syncStatus);
        }
 
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(8, downloadId);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(9, createdDate);
        }
 
        byte[] encryptionKey = entity.getEncryptionKey();
        if (encryptionKey != null) {
            stmt.bindBlob(10, encryptionKey);
        }
 
        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(11, localUri);
        }
 
        String cryptedContentRemoteUrl = entity.getCryptedContentRemoteUrl();
        if (cryptedContentRemoteUrl != null) {
            stmt.bindString(12, cryptedContentRemoteUrl);
        }
 
        String thumbLocalUri = entity.getThumbLocalUri();
        if (thumbLocalUri != null) {
            stmt.bindString(13, thumbLocalUri);
        }
 
        String cryptedThumbRemoteUrl = entity.getCryptedThumbRemoteUrl();
        if (cryptedThumbRemoteUrl != null) {
            stmt.bindString(14, cryptedThumbRemoteUrl);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(15, duration);
        }
 
        // Coordinates bind as REAL, and each one is checked separately, so a null longitude with a
        // set latitude stores just one of them.
        Double mapLongitude = entity.getMapLongitude();
        if (mapLongitude != null) {
            stmt.bindDouble(16, mapLongitude);
        }
 
        Double mapLatitude = entity.getMapLatitude();
        if (mapLatitude != null) {
            stmt.bindDouble(17, mapLatitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(19, caption);
        }
        // Android's bindString rejects null with IllegalArgumentException, so getMime must return
        // non-null for this bind to succeed.
        stmt.bindString(20, entity.getMime());
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(21, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(22, height);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(23, size);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the key sits at offset + 0; a
     * NULL id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity through the all-fields constructor, whose argument order must match the
     * column order; nullable columns are checked with isNull first because the primitive getters
     * cannot return null.
     */
    @Override
    public AttachVo readEntity(Cursor cursor, int offset) {
        AttachVo entity = new AttachVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // messageId
            cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // chatId
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // mediaType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // syncStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // downloadId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createdDate
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // encryptionKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localUri
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cryptedContentRemoteUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbLocalUri
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cryptedThumbRemoteUrl
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // duration
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // mapLongitude
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // mapLatitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // caption
            cursor.getString(offset + 19), // mime
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // width
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // height
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // size
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object with the row's values, using the same offsets
     * as the constructor form, so the base class can reload an object in place.
     */
    @Override
    public void readEntity(Cursor cursor, AttachVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setChatId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setMediaType(cursor.getInt(offset + 5));
        entity.setSyncStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDownloadId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEncryptionKey(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setLocalUri(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCryptedContentRemoteUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbLocalUri(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCryptedThumbRemoteUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDuration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMapLongitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setMapLatitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCaption(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // mime needs no isNull check because the column is NOT NULL.
        entity.setMime(cursor.getString(offset + 19));
        entity.setWidth(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHeight(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setSize(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /**
     * rowId is the id SQLite reports for the insert, and since _id is INTEGER PRIMARY KEY it
     * equals the stored _id; for example, inserting with a null id when the largest id is 41 gives
     * 42, which is written back to the entity.
     */
    @Override
    protected Long updateKeyAfterInsert(AttachVo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttachVo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true allows the base class to run updates for this entity type.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
