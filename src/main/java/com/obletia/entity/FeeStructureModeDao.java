/*
 * Maps FeeStructureMode objects to rows of the feestructuremode SQLite table through greenDAO's
 * AbstractDao. The same five columns appear four times: as Properties ordinals, in the CREATE
 * TABLE order, as one-based bind positions and as zero-based cursor offsets. A field that is added
 * or moved must change in all four places together. Writes go through bindValues and reads go
 * through readKey and readEntity. After an insert, updateKeyAfterInsert copies the new row id back
 * onto the saved object.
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
 * DAO for table "feestructuremode".
*/
public class FeeStructureModeDao extends AbstractDao<FeeStructureMode, Long> {

    public static final String TABLENAME = "feestructuremode";

    /**
     * Properties of entity FeeStructureMode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the field's cursor offset from the row start, and the true flag marks
         * _id as the primary-key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property MonthGap = new Property(4, int.class, "monthGap", false, "monthGap");
    }


    public FeeStructureModeDao(DaoConfig config) {
        super(config);
    }
    
    public FeeStructureModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left as it is instead of making
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. syncDate and monthGap
        // are NOT NULL because their Java fields are primitives and always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"feestructuremode\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"name\" TEXT," + // 3: name
                "\"monthGap\" INTEGER NOT NULL );"); // 4: monthGap
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feestructuremode\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeeStructureMode entity) {
        // The statement may be reused across entities. A null field skips its bind, so without
        // this clear its slot would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, which lets SQLite assign the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Bind positions are one-based, one above the Properties ordinal: syncDate is property 2
        // and is bound at 3.
        stmt.bindLong(3, entity.getSyncDate());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getMonthGap());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeeStructureMode entity) {
        // Same binding as the DatabaseStatement overload; the two must stay in step.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getMonthGap());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it can be past zero when
        // a query returns other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeeStructureMode readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because Cursor.getLong returns 0 for NULL,
        // which would turn a missing id into 0.
        FeeStructureMode entity = new FeeStructureMode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4) // monthGap
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeeStructureMode entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same order the
        // constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthGap(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeeStructureMode entity, long rowId) {
        // rowId equals _id because _id is an INTEGER PRIMARY KEY. For example, the third insert
        // into an empty table sets the id to 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeeStructureMode entity) {
        // Returns null for a null entity; hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeeStructureMode entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this table.
        return true;
    }
    
}
