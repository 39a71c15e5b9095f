/*
 * Maps DeviceVo objects to rows of the DEVICE table for greenDAO's AbstractDao, which calls these
 * hooks to write entities, read them back and find their keys. Each Properties ordinal matches the
 * column's position in CREATE TABLE. It also fixes the 1-based parameter index in bindValues
 * (ordinal plus one) and the cursor index in readEntity (offset plus ordinal), so all of these
 * must change together. The key is a primitive long id that every entity carries, so inserts write
 * the caller's id instead of letting SQLite choose one.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DEVICE.
*/
public class DeviceVoDao extends AbstractDao<DeviceVo, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity DeviceVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to "_id" and Status is the only other NOT NULL column; every other column may be
         * NULL and reads back as null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Os = new Property(4, Integer.class, "os", false, "OS");
        public final static Property FamilyType = new Property(5, Integer.class, "familyType", false, "FAMILY_TYPE");
        public final static Property CountryCode = new Property(6, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property IpAddress = new Property(7, String.class, "ipAddress", false, "IP_ADDRESS");
        /**
         * Boolean fields sit in INTEGER columns holding 0, 1 or NULL; bindValues and readEntity do
         * the conversion.
         */
        public final static Property IsInQuarantine = new Property(8, Boolean.class, "isInQuarantine", false, "IS_IN_QUARANTINE");
        public final static Property IsOnline = new Property(9, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property CreatedDate = new Property(10, Long.class, "createdDate", false, "CREATED_DATE");
        public final static Property LastOnlineDate = new Property(11, Long.class, "lastOnlineDate", false, "LAST_ONLINE_DATE");
        public final static Property LastAuthDate = new Property(12, Long.class, "lastAuthDate", false, "LAST_AUTH_DATE");
    };

    public DeviceVoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, both the table and the index statements get IF NOT EXISTS, so
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is an INTEGER PRIMARY KEY and so is SQLite's rowid itself; the STATUS index
        // created next lets queries that filter by status avoid a full table scan.
        db.execSQL("CREATE TABLE " + constraint + "'DEVICE' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'MODEL' TEXT," + // 2: model
                "'STATUS' INTEGER NOT NULL ," + // 3: status
                "'OS' INTEGER," + // 4: os
                "'FAMILY_TYPE' INTEGER," + // 5: familyType
                "'COUNTRY_CODE' TEXT," + // 6: countryCode
                "'IP_ADDRESS' TEXT," + // 7: ipAddress
                "'IS_IN_QUARANTINE' INTEGER," + // 8: isInQuarantine
                "'IS_ONLINE' INTEGER," + // 9: isOnline
                "'CREATED_DATE' INTEGER," + // 10: createdDate
                "'LAST_ONLINE_DATE' INTEGER," + // 11: lastOnlineDate
                "'LAST_AUTH_DATE' INTEGER);"); // 12: lastAuthDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DEVICE_STATUS ON DEVICE" +
                " (STATUS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so IDX_DEVICE_STATUS is dropped too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEVICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceVo entity) {
        // The compiled statement is reused across entities, so old values are cleared first; a
        // null field then stays unbound, which SQLite writes as NULL.
        stmt.clearBindings();
        // id and status are primitives and are always bound; every other field is bound only when
        // it is non-null.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
        stmt.bindLong(4, entity.getStatus());
 
        Integer os = entity.getOs();
        if (os != null) {
            stmt.bindLong(5, os);
        }
 
        Integer familyType = entity.getFamilyType();
        if (familyType != null) {
            stmt.bindLong(6, familyType);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(7, countryCode);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(8, ipAddress);
        }
 
        Boolean isInQuarantine = entity.getIsInQuarantine();
        if (isInQuarantine != null) {
            // Example: TRUE is stored as 1, FALSE as 0 and null as NULL, so all three states
            // survive a round trip.
            stmt.bindLong(9, isInQuarantine ? 1l: 0l);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(10, isOnline ? 1l: 0l);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(11, createdDate);
        }
 
        Long lastOnlineDate = entity.getLastOnlineDate();
        if (lastOnlineDate != null) {
            stmt.bindLong(12, lastOnlineDate);
        }
 
        Long lastAuthDate = entity.getLastAuthDate();
        if (lastAuthDate != null) {
            stmt.bindLong(13, lastAuthDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no isNull check is needed; offset is where this entity's
        // columns start in the row, so one row can carry several entities.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceVo readEntity(Cursor cursor, int offset) {
        // Arguments follow the DeviceVo constructor's parameter order; each nullable column is
        // tested with isNull first so that NULL comes back as null and not as a number.
        DeviceVo entity = new DeviceVo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // os
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // familyType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ipAddress
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isInQuarantine
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isOnline
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // lastOnlineDate
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // lastAuthDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceVo entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity but fills an existing
        // object, so greenDAO can refresh an entity in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setOs(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFamilyType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCountryCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIpAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsInQuarantine(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsOnline(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLastOnlineDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setLastAuthDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeviceVo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid is the key, so rowId equals the id that bindValues
        // already bound; for example, inserting id 42 returns rowId 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceVo entity) {
        // Returns null only for a null entity; a non-null entity always has a key because id is a
        // primitive long.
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
