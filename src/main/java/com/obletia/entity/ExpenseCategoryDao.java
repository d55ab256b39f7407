/*
 * Maps ExpenseCategory objects to rows of the expense_category table and back for greenDAO. Four
 * places follow one column layout: the Properties ordinals, the column order in createTable, the
 * 1-based bind positions in bindValues and the 0-based cursor offsets in readEntity, in the order
 * id, firebaseId, syncDate, categoryName, categoryType. Changing a column therefore means changing
 * all four together. The base class calls bindValues before writes, readKey and readEntity when
 * loading rows, and updateKeyAfterInsert after an insert to copy the generated row id into the
 * object.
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
 * DAO for table "expense_category".
*/
public class ExpenseCategoryDao extends AbstractDao<ExpenseCategory, Long> {

    public static final String TABLENAME = "expense_category";

    /**
     * Properties of entity ExpenseCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: for example, CategoryName has ordinal 3, is bound
         * at position 4 and is read from cursor offset + 3. Only Id is marked as the primary key,
         * and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        /**
         * syncDate uses primitive long because its column is NOT NULL, so it can never be absent
         * when written or read.
         */
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property CategoryName = new Property(3, String.class, "categoryName", false, "categoryName");
        public final static Property CategoryType = new Property(4, String.class, "categoryType", false, "categoryType");
    }


    public ExpenseCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ExpenseCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS
        // "expense_category", so running it again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"expense_category\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"categoryName\" TEXT," + // 3: categoryName
                "\"categoryType\" TEXT);"); // 4: categoryType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"expense_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpenseCategory entity) {
        // Clearing first matters because a statement may be reused: a null field below is skipped
        // rather than bound, and it would otherwise keep the previous entity's value instead of
        // being written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the row is written with a NULL key and the AUTOINCREMENT
        // primary key assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Always bound, with no null check, since the getter returns a primitive and the column
        // rejects NULL.
        stmt.bindLong(3, entity.getSyncDate());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(4, categoryName);
        }
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(5, categoryType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpenseCategory entity) {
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
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(4, categoryName);
        }
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(5, categoryType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExpenseCategory readEntity(Cursor cursor, int offset) {
        // Values are passed in column order to the constructor; nullable columns become null,
        // while syncDate is read directly.
        ExpenseCategory entity = new ExpenseCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // categoryType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpenseCategory entity, int offset) {
        // Refills an existing object from the row at the same offsets, overwriting each field,
        // including setting absent text columns back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExpenseCategory entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes of
        // this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExpenseCategory entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExpenseCategory entity) {
        // Calls getId directly, so entity must not be null; a false result means the object has
        // not been inserted or had an id set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the inherited update methods to be used on this entity.
        return true;
    }
    
}
