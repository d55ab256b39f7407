/*
 * Maps rows of the SQLite table settings to Settings objects for greenDAO. Column order is shared
 * by createTable, both bindValues overloads, readKey and both readEntity methods: ordinal n is
 * cursor column offset + n and bind index n + 1. Unlike the other tables here, _id has no
 * AUTOINCREMENT. A row's id is therefore whatever was bound, or a rowid SQLite picks when none
 * was.
 */
package com.obletia.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "settings". The key is the SettingEnum key, so rows are loaded with
 * load(SettingEnum.X.getKey()).
*/
public class SettingsDao extends AbstractDao<Settings, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "settings";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        /**
         * settingValue is a String, matching the nullable TEXT column.
         */
        public final static Property SettingValue = new Property(3, String.class, "settingValue", false, "settingValue");
    }


    public SettingsDao(DaoConfig config) {
        super(config);
    }
    
    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY and no AUTOINCREMENT, an unbound id still gets a rowid from
        // SQLite, but ids of deleted rows may be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"settingValue\" TEXT);"); // 3: settingValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, a missing table is not an error; otherwise every stored setting is
        // discarded.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Settings entity) {
        // Cleared first so that a skipped null id, firebaseId or settingValue becomes NULL rather
        // than the previous row's binding.
        stmt.clearBindings();
 
        // When the id is set, it becomes the _id exactly. When it is null, SQLite assigns one on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // syncDate is primitive, so it is always bound.
        stmt.bindLong(3, entity.getSyncDate());
 
        String settingValue = entity.getSettingValue();
        if (settingValue != null) {
            stmt.bindString(4, settingValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Settings entity) {
        // Must bind the same indices and values as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        stmt.bindLong(3, entity.getSyncDate());
 
        String settingValue = entity.getSettingValue();
        if (settingValue != null) {
            stmt.bindString(4, settingValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset + 0; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // syncDate may be NULL in rows carried over by the version 2 migration; getLong reads 0.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // settingValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Uses the same offsets as the constructor path and overwrites every field of the given
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL syncDate also reads as 0 here.
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setSettingValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Settings entity, long rowId) {
        // In a table keyed by INTEGER PRIMARY KEY, the row id is the _id, so this stores the key
        // that was bound or assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Settings entity) {
        if(entity != null) {
            // Returns null when the entity itself is null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Settings entity) {
        // Requires a non-null entity; a null id means the row has no key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets loaded settings be updated and refreshed by key.
        return true;
    }
    
}
