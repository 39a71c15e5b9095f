/*
 * Maps CommandVo objects to rows of the COMMAND table for greenDAO. It creates and drops the
 * table, binds the three fields for insert and update, reads rows back by cursor offset and stores
 * the generated id after an insert. Ordinals 0 to 2 follow the column order, the bind indexes 1 to
 * 3 and the cursor offsets offset+0 to offset+2.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COMMAND.
*/
public class CommandVoDao extends AbstractDao<CommandVo, Long> {

    public static final String TABLENAME = "COMMAND";

    /**
     * Properties of entity CommandVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Args = new Property(2, String.class, "args", false, "ARGS");
    };

    public CommandVoDao(DaoConfig config) {
        super(config);
    }
    
    public CommandVoDao(DaoConfig config, DaoSession daoSession) {
        // No session is kept here: CommandVo has no relations to resolve, so there is no
        // attachEntity override.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is NOT NULL and ARGS may be NULL. _id is AUTOINCREMENT, so a row inserted with a
        // null id gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "'COMMAND' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'ARGS' TEXT);"); // 2: args
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMAND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommandVo entity) {
        // Cleared first because the statement is reused, and a null id or args leaves its slot
        // unbound, which must read as NULL rather than as the last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type must not be null: it is bound without the check that args gets, and Android's
        // bindString rejects null with IllegalArgumentException.
        stmt.bindString(2, entity.getType());
 
        String args = entity.getArgs();
        if (args != null) {
            stmt.bindString(3, args);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommandVo readEntity(Cursor cursor, int offset) {
        CommandVo entity = new CommandVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // args
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommandVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // TYPE is read without an isNull check because the column is NOT NULL.
        entity.setType(cursor.getString(offset + 1));
        entity.setArgs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommandVo entity, long rowId) {
        // Stores the row id that SQLite assigned, so the caller's object carries its _id after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommandVo entity) {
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
