/*
 * Maps ChatSettingsVo objects to the CHAT_SETTINGS table through greenDAO's AbstractDao.
 * bindValues writes _id, CHAT_LOCAL_ID and NOTIFY_MODE in that order, and both readEntity methods
 * read them back at the same cursor offsets. An insert with a null id lets SQLite pick the key,
 * which updateKeyAfterInsert then writes back into the entity. The index on CHAT_LOCAL_ID serves
 * finding the settings of a chat.
 */
package com.ixdetec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT_SETTINGS.
*/
public class ChatSettingsVoDao extends AbstractDao<ChatSettingsVo, Long> {

    public static final String TABLENAME = "CHAT_SETTINGS";

    /**
     * Properties of entity ChatSettingsVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatLocalId = new Property(1, long.class, "chatLocalId", false, "CHAT_LOCAL_ID");
        /**
         * An int read with getInt and bound with bindLong; the table adds no check, so any int
         * value is stored.
         */
        public final static Property NotifyMode = new Property(2, int.class, "notifyMode", false, "NOTIFY_MODE");
    };

    public ChatSettingsVoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatSettingsVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index on CHAT_LOCAL_ID is not unique, so the table itself allows more than one
        // settings row per chat.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CHAT_LOCAL_ID' INTEGER NOT NULL ," + // 1: chatLocalId
                "'NOTIFY_MODE' INTEGER NOT NULL );"); // 2: notifyMode
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_SETTINGS_CHAT_LOCAL_ID ON CHAT_SETTINGS" +
                " (CHAT_LOCAL_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatSettingsVo entity) {
        // Clears earlier bindings so that, with a null id, slot 1 binds NULL and not a leftover
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChatLocalId());
        stmt.bindLong(3, entity.getNotifyMode());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatSettingsVo readEntity(Cursor cursor, int offset) {
        ChatSettingsVo entity = new ChatSettingsVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // chatLocalId
            cursor.getInt(offset + 2) // notifyMode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatSettingsVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatLocalId(cursor.getLong(offset + 1));
        entity.setNotifyMode(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatSettingsVo entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so later updates and deletes use it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatSettingsVo entity) {
        // Gives null for a null entity and for one that has not been inserted yet.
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
