/*
 * Maps Offer objects to rows of the SQLite table "offers" for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an Offer's fields into a prepared insert
 * or update statement, and readKey and the two readEntity methods turn a cursor row back into an
 * Offer. Every method relies on the same column positions: ordinal n in Properties is cursor
 * column offset + n and bind index n + 1. Adding or moving a column therefore means changing the
 * schema, both binders and both readers together. Booleans are stored as INTEGER 0 or 1, and null
 * fields are left unbound so they become NULL.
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
 * DAO for table "offers".
*/
public class OfferDao extends AbstractDao<Offer, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "offers";

    /**
     * Properties of entity Offer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name, so the
         * id field maps to column _id. Wrapper types pair with nullable columns and primitive
         * types with NOT NULL ones, as the schema in createTable shows.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Value = new Property(4, Double.class, "value", false, "value");
        public final static Property Mode = new Property(5, String.class, "mode", false, "mode");
        /**
         * The four boolean properties are INTEGER NOT NULL columns that hold 0 or 1.
         */
        public final static Property Deleted = new Property(6, boolean.class, "deleted", false, "deleted");
        public final static Property Global = new Property(7, boolean.class, "global", false, "global");
        public final static Property ForSingleStudent = new Property(8, boolean.class, "forSingleStudent", false, "forSingleStudent");
        public final static Property Recursive = new Property(9, boolean.class, "recursive", false, "recursive");
    }


    public OfferDao(DaoConfig config) {
        super(config);
    }
    
    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left untouched instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite assigns a new id when none is bound and never reuses
        // the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"offers\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"name\" TEXT," + // 3: name
                "\"value\" REAL," + // 4: value
                "\"mode\" TEXT," + // 5: mode
                "\"deleted\" INTEGER NOT NULL ," + // 6: deleted
                "\"global\" INTEGER NOT NULL ," + // 7: global
                "\"forSingleStudent\" INTEGER NOT NULL ," + // 8: forSingleStudent
                "\"recursive\" INTEGER NOT NULL );"); // 9: recursive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every offer row. With ifExists set, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"offers\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Offer entity) {
        // Null fields are skipped below, so clearing first is needed. Without it, a reused
        // statement would keep the previous offer's value at that index instead of NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert lets SQLite pick the next _id, and
        // updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // syncDate is a primitive long, so it is always bound; a value that was never set is
        // written as 0.
        stmt.bindLong(3, entity.getSyncDate());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        // value goes into a REAL column; a null Double stays NULL rather than becoming 0.
        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(5, value);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
        // Booleans become 1 or 0. For example, deleted true and recursive false bind 1 at index 7
        // and 0 at index 10.
        stmt.bindLong(7, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(8, entity.getGlobal() ? 1L: 0L);
        stmt.bindLong(9, entity.getForSingleStudent() ? 1L: 0L);
        stmt.bindLong(10, entity.isRecursive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Offer entity) {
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
 
        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(5, value);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
        stmt.bindLong(7, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(8, entity.getGlobal() ? 1L: 0L);
        stmt.bindLong(9, entity.getForSingleStudent() ? 1L: 0L);
        stmt.bindLong(10, entity.isRecursive() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Offer readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column ordinals 0 to 9. Each nullable column is checked
        // with isNull first, so NULL becomes null rather than a default value.
        Offer entity = new Offer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode
            cursor.getShort(offset + 6) != 0, // deleted
            cursor.getShort(offset + 7) != 0, // global
            cursor.getShort(offset + 8) != 0, // forSingleStudent
            cursor.getShort(offset + 9) != 0 // recursive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Offer entity, int offset) {
        // Fills an existing Offer in place, using the same offsets as the constructor path and
        // overwriting every stored field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true and 0 reads as false.
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
        entity.setGlobal(cursor.getShort(offset + 7) != 0);
        entity.setForSingleStudent(cursor.getShort(offset + 8) != 0);
        entity.setRecursive(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Offer entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId is the new _id, so after this the entity
        // carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Offer entity) {
        // The null check lets callers ask for the key of a missing entity and get null back.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Offer entity) {
        // Unlike getKey, this dereferences the entity directly, so it must not be null. An offer
        // whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh loaded offers by key.
        return true;
    }
    
}
