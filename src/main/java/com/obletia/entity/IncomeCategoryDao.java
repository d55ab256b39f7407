/*
 * Maps IncomeCategory objects to the SQLite table "income_category" through greenDAO's AbstractDao
 * hooks for binding, reading and keying rows. The layout has five columns: an autoincrement _id
 * key, a nullable firebaseId text, a NOT NULL syncDate integer, and nullable categoryName and
 * categoryType texts. Properties, createTable, both bindValues overloads and both readEntity
 * overloads all rely on that one column order and must be changed together.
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
 * DAO for table "income_category".
*/
public class IncomeCategoryDao extends AbstractDao<IncomeCategory, Long> {

    /**
     * Table name, exposed for code that builds raw SQL against this table.
     */
    public static final String TABLENAME = "income_category";

    /**
     * Properties of entity IncomeCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound as statement parameter n+1 and read from cursor column offset+n, so
         * CategoryType (ordinal 4) binds at 5 and reads at offset+4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        /**
         * The only primitive property here, so syncDate is the only column besides _id that can
         * never be NULL.
         */
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property CategoryName = new Property(3, String.class, "categoryName", false, "categoryName");
        public final static Property CategoryType = new Property(4, String.class, "categoryType", false, "categoryType");
    }

    
    /**
     * Builds the DAO from a config alone, without a session.
     */
    public IncomeCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to AbstractDao as well as the table config.
     */
    public IncomeCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, since binding and reading are
        // positional.
        db.execSQL("CREATE TABLE " + constraint + "\"income_category\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"categoryName\" TEXT," + // 3: categoryName
                "\"categoryType\" TEXT);"); // 4: categoryType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, the SQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"income_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IncomeCategory entity) {
        // Clearing first means a null field left unbound below is stored as SQL NULL, not as a
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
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

    /**
     * Mirrors the DatabaseStatement overload for Android's native statement type, with the same
     * parameter indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IncomeCategory entity) {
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
        // Reads the key from the first column of this entity's block, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IncomeCategory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+4, so with offset 2 categoryType
        // comes from column 6. Every column except syncDate is checked for NULL first.
        IncomeCategory entity = new IncomeCategory(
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
    public void readEntity(Cursor cursor, IncomeCategory entity, int offset) {
        // Refreshes an existing instance in place from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IncomeCategory entity, long rowId) {
        // Stores the inserted row id on the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IncomeCategory entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(IncomeCategory entity) {
        // Expects a non-null entity, and a null id means it has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that IncomeCategory instances can be changed in
        // place through their setters.
        return true;
    }
    
}
