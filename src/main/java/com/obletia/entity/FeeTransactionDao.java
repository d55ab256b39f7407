/*
 * Maps FeeTransaction objects to rows of the SQLite table "fee_transaction" through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and keys entities. The
 * Properties ordinals, the column order in createTable, the bind indexes in both bindValues
 * overloads and the cursor offsets in readEntity all describe the same 17-column layout, so any
 * column change must be made in all of them together. Nullable fields (boxed Long and String) may
 * be NULL in the database. Primitive fields are NOT NULL, and booleans are stored as 0/1 integers.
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
 * DAO for table "fee_transaction".
*/
public class FeeTransactionDao extends AbstractDao<FeeTransaction, Long> {

    /**
     * Table name, exposed for code that builds raw SQL against this table.
     */
    public static final String TABLENAME = "fee_transaction";

    /**
     * Properties of entity FeeTransaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is also the column position: bindValues binds property n at parameter n+1,
         * and readEntity reads it at cursor column offset+n, so Notes (ordinal 14) binds at 15 and
         * reads at offset+14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        /**
         * Primitive types such as long.class map to NOT NULL columns, while Long.class and
         * String.class properties map to nullable ones.
         */
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property StudentId = new Property(3, Long.class, "studentId", false, "studentId");
        public final static Property PaymentDate = new Property(4, long.class, "paymentDate", false, "paymentDate");
        public final static Property PaidAmount = new Property(5, double.class, "paidAmount", false, "paidAmount");
        public final static Property DueAmount = new Property(6, double.class, "dueAmount", false, "dueAmount");
        public final static Property DueDate = new Property(7, long.class, "dueDate", false, "dueDate");
        public final static Property Description = new Property(8, String.class, "description", false, "description");
        public final static Property PaymentMode = new Property(9, long.class, "paymentMode", false, "paymentMode");
        /**
         * Boolean properties are stored as INTEGER, written as 1 or 0 and read back as true for
         * any non-zero value.
         */
        public final static Property AllowEdit = new Property(10, boolean.class, "allowEdit", false, "allowEdit");
        public final static Property InvoiceNumber = new Property(11, String.class, "invoiceNumber", false, "invoiceNumber");
        public final static Property Deleted = new Property(12, boolean.class, "deleted", false, "deleted");
        public final static Property BankId = new Property(13, Long.class, "bankId", false, "bankId");
        public final static Property Notes = new Property(14, String.class, "notes", false, "notes");
        public final static Property OpeningBalance = new Property(15, boolean.class, "openingBalance", false, "openingBalance");
        public final static Property StudentOpeningBalance = new Property(16, boolean.class, "studentOpeningBalance", false, "studentOpeningBalance");
    }

    
    /**
     * Builds the DAO from a config alone, without a session.
     */
    public FeeTransactionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to AbstractDao as well as the table config.
     */
    public FeeTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because the statement parameters
        // and cursor columns are addressed by position.
        db.execSQL("CREATE TABLE " + constraint + "\"fee_transaction\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"studentId\" INTEGER," + // 3: studentId
                "\"paymentDate\" INTEGER NOT NULL ," + // 4: paymentDate
                "\"paidAmount\" REAL NOT NULL ," + // 5: paidAmount
                "\"dueAmount\" REAL NOT NULL ," + // 6: dueAmount
                "\"dueDate\" INTEGER NOT NULL ," + // 7: dueDate
                "\"description\" TEXT," + // 8: description
                "\"paymentMode\" INTEGER NOT NULL ," + // 9: paymentMode
                "\"allowEdit\" INTEGER NOT NULL ," + // 10: allowEdit
                "\"invoiceNumber\" TEXT," + // 11: invoiceNumber
                "\"deleted\" INTEGER NOT NULL ," + // 12: deleted
                "\"bankId\" INTEGER," + // 13: bankId
                "\"notes\" TEXT," + // 14: notes
                "\"openingBalance\" INTEGER NOT NULL ," + // 15: openingBalance
                "\"studentOpeningBalance\" INTEGER NOT NULL );"); // 16: studentOpeningBalance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, the SQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fee_transaction\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeeTransaction entity) {
        // Clearing first means a field skipped below because it is null is bound as SQL NULL, not
        // left with the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so the AUTOINCREMENT primary key assigns a new row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getSyncDate());
 
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(4, studentId);
        }
        stmt.bindLong(5, entity.getPaymentDate());
        stmt.bindDouble(6, entity.getPaidAmount());
        stmt.bindDouble(7, entity.getDueAmount());
        stmt.bindLong(8, entity.getDueDate());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        stmt.bindLong(10, entity.getPaymentMode());
        // Booleans become 1L or 0L for the INTEGER column.
        stmt.bindLong(11, entity.getAllowEdit() ? 1L: 0L);
 
        String invoiceNumber = entity.getInvoiceNumber();
        if (invoiceNumber != null) {
            stmt.bindString(12, invoiceNumber);
        }
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
 
        Long bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(14, bankId);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(15, notes);
        }
        stmt.bindLong(16, entity.getOpeningBalance() ? 1L: 0L);
        stmt.bindLong(17, entity.getStudentOpeningBalance() ? 1L: 0L);
    }

    /**
     * Does the same work as the DatabaseStatement overload, but on Android's native statement
     * type, so both must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeeTransaction entity) {
        // Clears earlier values for the same reason as in the other overload.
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
        stmt.bindLong(5, entity.getPaymentDate());
        stmt.bindDouble(6, entity.getPaidAmount());
        stmt.bindDouble(7, entity.getDueAmount());
        stmt.bindLong(8, entity.getDueDate());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        stmt.bindLong(10, entity.getPaymentMode());
        stmt.bindLong(11, entity.getAllowEdit() ? 1L: 0L);
 
        String invoiceNumber = entity.getInvoiceNumber();
        if (invoiceNumber != null) {
            stmt.bindString(12, invoiceNumber);
        }
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
 
        Long bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindLong(14, bankId);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(15, notes);
        }
        stmt.bindLong(16, entity.getOpeningBalance() ? 1L: 0L);
        stmt.bindLong(17, entity.getStudentOpeningBalance() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the first column of this entity's block, returning null
        // when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeeTransaction readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor columns starting at offset, so with offset 5 the id
        // comes from column 5 and studentOpeningBalance from column 21. Nullable columns are
        // checked with isNull, and booleans are decoded as getShort(...) != 0.
        FeeTransaction entity = new FeeTransaction(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // studentId
            cursor.getLong(offset + 4), // paymentDate
            cursor.getDouble(offset + 5), // paidAmount
            cursor.getDouble(offset + 6), // dueAmount
            cursor.getLong(offset + 7), // dueDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.getLong(offset + 9), // paymentMode
            cursor.getShort(offset + 10) != 0, // allowEdit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // invoiceNumber
            cursor.getShort(offset + 12) != 0, // deleted
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // bankId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // notes
            cursor.getShort(offset + 15) != 0, // openingBalance
            cursor.getShort(offset + 16) != 0 // studentOpeningBalance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeeTransaction entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // and null handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setStudentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPaymentDate(cursor.getLong(offset + 4));
        entity.setPaidAmount(cursor.getDouble(offset + 5));
        entity.setDueAmount(cursor.getDouble(offset + 6));
        entity.setDueDate(cursor.getLong(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPaymentMode(cursor.getLong(offset + 9));
        entity.setAllowEdit(cursor.getShort(offset + 10) != 0);
        entity.setInvoiceNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeleted(cursor.getShort(offset + 12) != 0);
        entity.setBankId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setNotes(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpeningBalance(cursor.getShort(offset + 15) != 0);
        entity.setStudentOpeningBalance(cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeeTransaction entity, long rowId) {
        // Copies the row id returned by the insert into the entity, so an entity inserted with a
        // null id and given row 42 ends with id 42, which is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeeTransaction entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeeTransaction entity) {
        // Expects a non-null entity and treats a null id as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that FeeTransaction instances can be changed in
        // place through their setters, as readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
