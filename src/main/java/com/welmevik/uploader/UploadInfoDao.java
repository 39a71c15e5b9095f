/*
 * Maps UploadInfo to rows of table UPLOAD_INFO for greenDAO's AbstractDao. AbstractDao calls
 * bindValues to fill insert and update statements, readKey and readEntity to turn cursor rows back
 * into entities, and updateKeyAfterInsert to hand the new row id back. Column positions are the
 * property ordinals 0 to 14 in cursors, and ordinal plus one in statements, whose parameters count
 * from 1. The table that createTable makes has its columns in that same order, which the bind and
 * read methods rely on.
 */
package com.welmevik.uploader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table UPLOAD_INFO.
*/
public class UploadInfoDao extends AbstractDao<UploadInfo, Long> {

    public static final String TABLENAME = "UPLOAD_INFO";

    /**
     * Properties of entity UploadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in the cursor; Id is the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From = new Property(1, String.class, "from", false, "FROM_URI");
        public final static Property To = new Property(2, String.class, "to", false, "TO_URL");
        public final static Property Mime = new Property(3, String.class, "mime", false, "MIME");
        public final static Property Key = new Property(4, byte[].class, "key", false, "KEY");
        public final static Property Encrypted = new Property(5, String.class, "encrypted", false, "ENCRYPTED");
        public final static Property Hash = new Property(6, byte[].class, "hash", false, "HASH");
        public final static Property UploadTokenId = new Property(7, String.class, "uploadTokenId", false, "UPLOAD_TOKEN_ID");
        public final static Property UploadTokenSecret = new Property(8, byte[].class, "uploadTokenSecret", false, "UPLOAD_TOKEN_SECRET");
        /**
         * The service queries by Status, with eq to find pending rows and with in to find rows cut
         * off by an earlier run; the index on STATUS serves those queries.
         */
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Total = new Property(10, int.class, "total", false, "TOTAL");
        public final static Property Uploaded = new Property(11, int.class, "uploaded", false, "UPLOADED");
        public final static Property ConvertedProgress = new Property(12, int.class, "convertedProgress", false, "CONVERTED_PROGRESS");
        public final static Property Converted = new Property(13, String.class, "converted", false, "CONVERTED");
        public final static Property Remote = new Property(14, String.class, "remote", false, "REMOTE");
    };

    public UploadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UploadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes before the table and the index, so with ifNotExists true a second
        // call on an existing database leaves both as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so ids keep rising and
        // the service's ascending-id order is the order in which uploads were added.
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FROM_URI' TEXT," + // 1: from
                "'TO_URL' TEXT," + // 2: to
                "'MIME' TEXT," + // 3: mime
                "'KEY' BLOB," + // 4: key
                "'ENCRYPTED' TEXT," + // 5: encrypted
                "'HASH' BLOB," + // 6: hash
                "'UPLOAD_TOKEN_ID' TEXT," + // 7: uploadTokenId
                "'UPLOAD_TOKEN_SECRET' BLOB," + // 8: uploadTokenSecret
                "'STATUS' INTEGER NOT NULL ," + // 9: status
                "'TOTAL' INTEGER NOT NULL ," + // 10: total
                "'UPLOADED' INTEGER NOT NULL ," + // 11: uploaded
                "'CONVERTED_PROGRESS' INTEGER NOT NULL ," + // 12: convertedProgress
                "'CONVERTED' TEXT," + // 13: converted
                "'REMOTE' TEXT);"); // 14: remote
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_UPLOAD_INFO_STATUS ON UPLOAD_INFO" +
                " (STATUS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadInfo entity) {
        // The statement is reused from entity to entity, and null fields are skipped rather than
        // bound; without clearing, a null field would take the value of the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, parameter 1 stays NULL and SQLite picks the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(2, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(3, to);
        }
 
        String mime = entity.getMime();
        if (mime != null) {
            stmt.bindString(4, mime);
        }
 
        byte[] key = entity.getKey();
        if (key != null) {
            stmt.bindBlob(5, key);
        }
 
        String encrypted = entity.getEncrypted();
        if (encrypted != null) {
            stmt.bindString(6, encrypted);
        }
 
        byte[] hash = entity.getHash();
        if (hash != null) {
            stmt.bindBlob(7, hash);
        }
 
        String uploadTokenId = entity.getUploadTokenId();
        if (uploadTokenId != null) {
            stmt.bindString(8, uploadTokenId);
        }
 
        byte[] uploadTokenSecret = entity.getUploadTokenSecret();
        if (uploadTokenSecret != null) {
            stmt.bindBlob(9, uploadTokenSecret);
        }
        // The four ints are always bound, matching their NOT NULL columns.
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getTotal());
        stmt.bindLong(12, entity.getUploaded());
        stmt.bindLong(13, entity.getConvertedProgress());
 
        String converted = entity.getConverted();
        if (converted != null) {
            stmt.bindString(14, converted);
        }
 
        String remote = entity.getRemote();
        if (remote != null) {
            stmt.bindString(15, remote);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset holds the id; offset lets the columns start later in a cursor that carries
        // other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL comes back as null rather
        // than as whatever default the getter gives; the int columns need no check because they
        // cannot be NULL.
        UploadInfo entity = new UploadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mime
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // encrypted
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // hash
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uploadTokenId
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // uploadTokenSecret
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // total
            cursor.getInt(offset + 11), // uploaded
            cursor.getInt(offset + 12), // convertedProgress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // converted
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // remote
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfo entity, int offset) {
        // Fills an existing instance in place with the same column mapping, so the two readEntity
        // methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setEncrypted(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHash(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setUploadTokenId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUploadTokenSecret(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setTotal(cursor.getInt(offset + 10));
        entity.setUploaded(cursor.getInt(offset + 11));
        entity.setConvertedProgress(cursor.getInt(offset + 12));
        entity.setConverted(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UploadInfo entity, long rowId) {
        // Insert stores the new row id in the entity; the service's add uses info.id right after
        // dao.insert to register the listener.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Because there is a key column, rows can be updated and deleted by id, as the service
        // does with dao.update and dao.delete.
        return true;
    }
    
}
