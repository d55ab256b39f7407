/*
 * Maps Income objects to rows of the income SQLite table through greenDAO's AbstractDao. The same
 * fifteen columns appear four times: as Properties ordinals, in the CREATE TABLE order, as
 * one-based bind positions and as zero-based cursor offsets. All four must change together. Saves
 * pass through the two bindValues overloads, and loads pass through readKey and the two readEntity
 * forms. updateKeyAfterInsert puts the new row id on the saved object, so a later save sees hasKey
 * true and updates the row instead of inserting it again.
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
 * DAO for table "income".
*/
public class IncomeDao extends AbstractDao<Income, Long> {

    /**
     * The table name, also written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "income";

    /**
     * Properties of entity Income.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs a Java field with its column, and the ordinal is the cursor offset.
         * A QueryBuilder condition such as Properties.IsDeleted.eq(false) filters on the named
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property Amount = new Property(3, double.class, "amount", false, "amount");
        public final static Property PaymentDate = new Property(4, long.class, "paymentDate", false, "paymentDate");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property PaymentMode = new Property(6, long.class, "paymentMode", false, "paymentMode");
        public final static Property BankId = new Property(7, Long.class, "bankId", false, "bankId");
        public final static Property AdjustedBankId = new Property(8, Long.class, "adjustedBankId", false, "adjustedBankId");
        public final static Property CategoryId = new Property(9, Long.class, "categoryId", false, "categoryId");
        public final static Property Notes = new Property(10, String.class, "notes", false, "notes");
        public final static Property TransactionType = new Property(11, String.class, "transactionType", false, "transactionType");
        public final static Property AdjustmentType = new Property(12, Integer.class, "adjustmentType", false, "adjustmentType");
        /**
         * A boolean property; SQLite has no boolean type, so the column holds 1 or 0.
         */
        public final static Property IsDeleted = new Property(13, boolean.class, "isDeleted", false, "isDeleted");
        public final static Property StaffId = new Property(14, Long.class, "staffId", false, "staffId");
    }


    public IncomeDao(DaoConfig config) {
        super(config);
    }
    
    public IncomeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement skips an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks the columns backed by primitive fields, which always have a value; the
        // Long, Integer and String columns accept NULL. AUTOINCREMENT keeps SQLite from reusing
        // the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"income\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"amount\" REAL NOT NULL ," + // 3: amount
                "\"paymentDate\" INTEGER NOT NULL ," + // 4: paymentDate
                "\"description\" TEXT," + // 5: description
                "\"paymentMode\" INTEGER NOT NULL ," + // 6: paymentMode
                "\"bankId\" INTEGER," + // 7: bankId
                "\"adjustedBankId\" INTEGER," + // 8: adjustedBankId
                "\"categoryId\" INTEGER," + // 9: categoryId
                "\"notes\" TEXT," + // 10: notes
                "\"transactionType\" TEXT," + // 11: transactionType
                "\"adjustmentType\" INTEGER," + // 12: adjustmentType
                "\"isDeleted\" INTEGER NOT NULL ," + // 13: isDeleted
                "\"staffId\" INTEGER);"); // 14: staffId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"income\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Income entity) {
        // The statement may be reused across entities. A null field skips its bind, so without
        // this clear its slot would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Primitive fields are bound unconditionally, each at its Properties ordinal plus one. For
        // example, amount is ordinal 3 and is bound at 4.
        stmt.bindLong(3, entity.getSyncDate());
        stmt.bindDouble(4, entity.getAmount());
        stmt.bindLong(5, entity.getPaymentDate());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        // Bound as is, so an unset mode is stored as 0.
        stmt.bindLong(7, entity.getPaymentMode());
 
        Long bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(8, bankId);
        }
 
        Long adjustedBankId = entity.getAdjustedBankId();
        if (adjustedBankId != null) {
            stmt.bindLong(9, adjustedBankId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(10, categoryId);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(11, notes);
        }
 
        String transactionType = entity.getTransactionType();
        // Bound as given; no check limits the value.
        if (transactionType != null) {
            stmt.bindString(12, transactionType);
        }
 
        Integer adjustmentType = entity.getAdjustmentType();
        if (adjustmentType != null) {
            // The Integer widens to long for binding, and a null value leaves the slot NULL.
            stmt.bindLong(13, adjustmentType);
        }
        // The boolean becomes 1 or 0, the form that readEntity turns back with getShort(...) != 0.
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
 
        // staffId is the last column, bound at 15, one past its ordinal 14.
        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(15, staffId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Income entity) {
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
        // Same positions as the other overload: amount at 4 and paymentDate at 5.
        stmt.bindDouble(4, entity.getAmount());
        stmt.bindLong(5, entity.getPaymentDate());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getPaymentMode());
 
        Long bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(8, bankId);
        }
 
        Long adjustedBankId = entity.getAdjustedBankId();
        if (adjustedBankId != null) {
            stmt.bindLong(9, adjustedBankId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(10, categoryId);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(11, notes);
        }
 
        String transactionType = entity.getTransactionType();
        if (transactionType != null) {
            stmt.bindString(12, transactionType);
        }
 
        Integer adjustmentType = entity.getAdjustmentType();
        if (adjustmentType != null) {
            stmt.bindLong(13, adjustmentType);
        }
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
 
        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(15, staffId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it can be past zero when
        // a query returns other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Income readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because Cursor.getLong and getInt return 0
        // for NULL, which would turn a missing bankId into 0.
        Income entity = new Income( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.getDouble(offset + 3), // amount
            cursor.getLong(offset + 4), // paymentDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.getLong(offset + 6), // paymentMode
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // bankId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // adjustedBankId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // categoryId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // notes
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // transactionType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // adjustmentType
            cursor.getShort(offset + 13) != 0, // isDeleted
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // staffId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Income entity, int offset) {
        // Overwrites every field of an existing Income from the row, and a NULL column sets its
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setAmount(cursor.getDouble(offset + 3));
        entity.setPaymentDate(cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // paymentMode sits in a NOT NULL column, so it is read without an isNull check.
        entity.setPaymentMode(cursor.getLong(offset + 6));
        entity.setBankId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAdjustedBankId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCategoryId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setNotes(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTransactionType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Reads back as null for a NULL column rather than 0, matching the Integer field.
        entity.setAdjustmentType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsDeleted(cursor.getShort(offset + 13) != 0);
        entity.setStaffId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Income entity, long rowId) {
        // rowId equals _id because _id is an INTEGER PRIMARY KEY. For example, the first insert
        // into an empty table sets the id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Income entity) {
        // Returns null for a null entity; hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Income entity) {
        // True only after an id has been set, either by an insert or directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run updates on existing rows of this table.
        return true;
    }
    
}
