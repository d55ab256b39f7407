/*
 * Maps FeeStructureDetail to the fee_structure_detail table through hooks that greenDAO's
 * AbstractDao calls. bindValues writes the six stored fields into a statement, readEntity builds
 * or refills an entity from a cursor row, and updateKeyAfterInsert copies the new row id back. All
 * hooks share the column order fixed by the ordinals in Properties: parameter index is ordinal
 * plus one, and cursor column is offset plus ordinal. The transient prevAmount never appears here,
 * so it is neither saved nor loaded.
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
 * DAO for table "fee_structure_detail".
*/
public class FeeStructureDetailDao extends AbstractDao<FeeStructureDetail, Long> {

    public static final String TABLENAME = "fee_structure_detail";

    /**
     * Properties of entity FeeStructureDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * is the key, in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property FeeStructId = new Property(3, Long.class, "feeStructId", false, "feeStructId");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        /**
         * double.class matches the primitive field and the REAL NOT NULL column.
         */
        public final static Property Amount = new Property(5, double.class, "amount", false, "amount");
    }


    public FeeStructureDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession.
     */
    public FeeStructureDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // syncDate and amount are NOT NULL, matching the two primitive fields; a NULL id gets a
        // new rowid through AUTOINCREMENT, above any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"fee_structure_detail\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"feeStructId\" INTEGER," + // 3: feeStructId
                "\"name\" TEXT," + // 4: name
                "\"amount\" REAL NOT NULL );"); // 5: amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fee_structure_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeeStructureDetail entity) {
        // Clearing sets all parameters to NULL, so a null feeStructId or name, which is left
        // unbound, is stored as NULL instead of a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the database assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        stmt.bindLong(3, entity.getSyncDate());
 
        Long feeStructId = entity.getFeeStructId();
        if (feeStructId != null) {
            stmt.bindLong(4, feeStructId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // Amount is a primitive and is always bound, for example 1500.0 as a REAL.
        stmt.bindDouble(6, entity.getAmount());
    }

    /**
     * AbstractDao uses this overload when the raw statement is an Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeeStructureDetail entity) {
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
 
        Long feeStructId = entity.getFeeStructId();
        if (feeStructId != null) {
            stmt.bindLong(4, feeStructId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindDouble(6, entity.getAmount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeeStructureDetail readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal; with offset 0, feeStructId comes from
        // column 3 and amount from column 5, with no NULL check, since that column is NOT NULL.
        FeeStructureDetail entity = new FeeStructureDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // feeStructId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getDouble(offset + 5) // amount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeeStructureDetail entity, int offset) {
        // Refills an existing instance; its prevAmount keeps whatever it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setFeeStructId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.getDouble(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeeStructureDetail entity, long rowId) {
        // After an insert that returns row id 12, the entity's id becomes 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeeStructureDetail entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeeStructureDetail entity) {
        // A non-null id means the row is stored; greenDAO's save() uses this to choose between
        // update and insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True: every stored field has a setter, which the three-argument readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
