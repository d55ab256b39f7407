/*
 * Maps BankAccount objects to rows of the bank_account table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates and loads entities. Writing goes through
 * bindValues, which fills statement parameters 1 to 11 in column order. Reading goes through
 * readEntity, which takes columns offset+0 to offset+10 in the same order. Properties,
 * createTable, the bind indices and the cursor offsets all describe one column layout, so adding
 * or moving a field means changing all of them together.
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
 * DAO for table "bank_account".
*/
public class BankAccountDao extends AbstractDao<BankAccount, Long> {

    public static final String TABLENAME = "bank_account";

    /**
     * Properties of entity BankAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position: bindValues uses ordinal + 1 as the
         * parameter index and readEntity reads offset + ordinal. For example, Balance with ordinal
         * 6 binds parameter 7 and is read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property AccountName = new Property(3, String.class, "accountName", false, "accountName");
        public final static Property AccountNumber = new Property(4, String.class, "accountNumber", false, "accountNumber");
        public final static Property BankName = new Property(5, String.class, "bankName", false, "bankName");
        /**
         * Balance and OpeningBalance use Double.class, matching REAL columns that accept NULL.
         */
        public final static Property Balance = new Property(6, Double.class, "balance", false, "balance");
        public final static Property OpeningBalance = new Property(7, Double.class, "openingBalance", false, "openingBalance");
        public final static Property IFSC = new Property(8, String.class, "iFSC", false, "iFSC");
        public final static Property IsGlobal = new Property(9, Boolean.class, "isGlobal", false, "isGlobal");
        public final static Property IsPrimary = new Property(10, boolean.class, "isPrimary", false, "isPrimary");
    }


    public BankAccountDao(DaoConfig config) {
        super(config);
    }
    
    public BankAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out a new row id that is never reused when an
        // insert leaves the id parameter NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"bank_account\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"accountName\" TEXT," + // 3: accountName
                "\"accountNumber\" TEXT," + // 4: accountNumber
                "\"bankName\" TEXT," + // 5: bankName
                "\"balance\" REAL," + // 6: balance
                "\"openingBalance\" REAL," + // 7: openingBalance
                "\"iFSC\" TEXT," + // 8: iFSC
                "\"isGlobal\" INTEGER," + // 9: isGlobal
                "\"isPrimary\" INTEGER NOT NULL );"); // 10: isPrimary
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bank_account\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankAccount entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; otherwise
        // a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which inserts NULL into _id so SQLite assigns the key; a set id
        // writes that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        stmt.bindLong(3, entity.getSyncDate());
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(4, accountName);
        }
 
        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(5, accountNumber);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(6, bankName);
        }
 
        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(7, balance);
        }
 
        Double openingBalance = entity.getOpeningBalance();
        if (openingBalance != null) {
            stmt.bindDouble(8, openingBalance);
        }
 
        String iFSC = entity.getIFSC();
        if (iFSC != null) {
            stmt.bindString(9, iFSC);
        }
 
        Boolean isGlobal = entity.getIsGlobal();
        if (isGlobal != null) {
            // The Boolean becomes 1 or 0, and null stays unbound so the column holds NULL;
            // readEntity turns these back into true, false or null, keeping the three states
            // apart.
            stmt.bindLong(10, isGlobal ? 1L: 0L);
        }
        // isPrimary is primitive and its column is NOT NULL, so it is always bound, as 1 for true
        // and 0 for false.
        stmt.bindLong(11, entity.getIsPrimary() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankAccount entity) {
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
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(4, accountName);
        }
 
        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(5, accountNumber);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(6, bankName);
        }
 
        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(7, balance);
        }
 
        Double openingBalance = entity.getOpeningBalance();
        if (openingBalance != null) {
            stmt.bindDouble(8, openingBalance);
        }
 
        String iFSC = entity.getIFSC();
        if (iFSC != null) {
            stmt.bindString(9, iFSC);
        }
 
        Boolean isGlobal = entity.getIsGlobal();
        if (isGlobal != null) {
            stmt.bindLong(10, isGlobal ? 1L: 0L);
        }
        stmt.bindLong(11, entity.getIsPrimary() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the key is column
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BankAccount readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, because the cursor's typed
        // getters return primitives and cannot give null. syncDate and isPrimary come from NOT
        // NULL columns and are read directly.
        BankAccount entity = new BankAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accountNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bankName
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // balance
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // openingBalance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iFSC
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isGlobal
            cursor.getShort(offset + 10) != 0 // isPrimary
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BankAccount entity, int offset) {
        // Refills an existing object field by field, in the same column order as the constructor
        // call above, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setAccountName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccountNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBankName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBalance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setOpeningBalance(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setIFSC(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsGlobal(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsPrimary(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BankAccount entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so a BankAccount inserted with
        // a null id holds its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BankAccount entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BankAccount entity) {
        // Only a null id counts as having no key; an id of 0 counts as a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write rows of this entity back with updates.
        return true;
    }
    
}
