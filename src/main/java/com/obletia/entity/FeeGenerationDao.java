/*
 * Maps FeeGeneration to the fee_generation table through hooks that greenDAO's AbstractDao calls.
 * bindValues writes an entity into an insert or update statement, readEntity and readKey turn a
 * cursor row back into an entity, and updateKeyAfterInsert stores the new row id on the entity.
 * Every hook uses one fixed order of eight columns, the ordinals in Properties: the SQL parameter
 * index is ordinal plus one, and the cursor column is offset plus ordinal. Adding or moving a
 * column means changing Properties, createTable, both bindValues and both readEntity methods
 * together.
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
 * DAO for table "fee_generation".
*/
public class FeeGenerationDao extends AbstractDao<FeeGeneration, Long> {

    public static final String TABLENAME = "fee_generation";

    /**
     * Properties of entity FeeGeneration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id alone is the key and is stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property StudentId = new Property(3, Long.class, "studentId", false, "studentId");
        public final static Property Date = new Property(4, long.class, "date", false, "date");
        public final static Property OfferId = new Property(5, Long.class, "offerId", false, "offerId");
        /**
         * Declared as Boolean although the column is INTEGER; the DAO converts between true/false
         * and 1/0.
         */
        public final static Property Repeating = new Property(6, Boolean.class, "repeating", false, "repeating");
        public final static Property ClassId = new Property(7, Long.class, "classId", false, "classId");
    }


    public FeeGenerationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession.
     */
    public FeeGenerationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // again without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with a NULL id gets a rowid larger than any used
        // before in this table; only syncDate and date are NOT NULL, matching the two primitive
        // long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"fee_generation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"studentId\" INTEGER," + // 3: studentId
                "\"date\" INTEGER NOT NULL ," + // 4: date
                "\"offerId\" INTEGER," + // 5: offerId
                "\"repeating\" INTEGER," + // 6: repeating
                "\"classId\" INTEGER);"); // 7: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fee_generation\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeeGeneration entity) {
        // The statement may be reused for many entities; clearing first sets every parameter to
        // NULL, so a null field below, which is simply not bound, is written as NULL rather than
        // as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the database chooses the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // syncDate and date are primitives and are always bound.
        stmt.bindLong(3, entity.getSyncDate());
 
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(4, studentId);
        }
        stmt.bindLong(5, entity.getDate());
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(6, offerId);
        }
 
        Boolean repeating = entity.getRepeating();
        if (repeating != null) {
            // Example: true binds 1 and false binds 0, while null skips the bind and the column
            // stays NULL.
            stmt.bindLong(7, repeating ? 1L: 0L);
        }
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(8, classId);
        }
    }

    /**
     * AbstractDao uses this overload when the raw statement is an Android SQLiteStatement; the
     * other one serves any DatabaseStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeeGeneration entity) {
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
 
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(4, studentId);
        }
        stmt.bindLong(5, entity.getDate());
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(6, offerId);
        }
 
        Boolean repeating = entity.getRepeating();
        if (repeating != null) {
            stmt.bindLong(7, repeating ? 1L: 0L);
        }
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(8, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeeGeneration readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so each field is read
        // at offset plus its ordinal; with offset 0, studentId comes from column 3.
        FeeGeneration entity = new FeeGeneration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // studentId
            cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // offerId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // repeating
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // classId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeeGeneration entity, int offset) {
        // Refills an existing instance in the same column order instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setStudentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
        entity.setOfferId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // Any nonzero value reads back as true: 1 gives true, 0 gives false and NULL gives null.
        entity.setRepeating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setClassId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeeGeneration entity, long rowId) {
        // Called after an insert with the new row id; for a row id of 42, the entity's id becomes
        // 42, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeeGeneration entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeeGeneration entity) {
        // A row counts as stored once it has an id; greenDAO's save() uses this to choose between
        // update and insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True: every field has a setter, which the three-argument readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
