/*
 * Maps Staff objects to rows of the SQLite table "staff" through greenDAO's AbstractDao.
 * Properties lists the fourteen columns that createTable builds. Both bindValues overloads copy an
 * entity into statement parameters 1 to 14 for insert or update. readKey and both readEntity
 * methods read the same columns back from a cursor, starting at a caller-given offset. After an
 * insert, updateKeyAfterInsert puts the new row id into the entity, and getKey and hasKey report
 * that id.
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
 * DAO for table "staff".
*/
public class StaffDao extends AbstractDao<Staff, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; raw SQL in the services
     * and the migrations in DbOpenHelper use the same name.
     */
    public static final String TABLENAME = "staff";

    /**
     * Properties of entity Staff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal = column position in createTable = cursor index relative to offset = bind
         * index minus one. Primitive types pair with NOT NULL columns, wrapper types with
         * nullable ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        /**
         * syncDate, joiningDate and dateOfBirth are held as long values in INTEGER columns, so a
         * field that was never set is written as 0 rather than NULL.
         */
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property JoiningDate = new Property(4, long.class, "joiningDate", false, "joiningDate");
        public final static Property DateOfBirth = new Property(5, long.class, "dateOfBirth", false, "dateOfBirth");
        public final static Property Gender = new Property(6, String.class, "gender", false, "gender");
        /**
         * Salary is the only floating-point column: it is bound with bindDouble and read with
         * getDouble into a REAL column.
         */
        public final static Property Salary = new Property(7, double.class, "salary", false, "salary");
        public final static Property Subject = new Property(8, String.class, "subject", false, "subject");
        public final static Property ContactNumber = new Property(9, String.class, "contactNumber", false, "contactNumber");
        public final static Property Address = new Property(10, String.class, "address", false, "address");
        public final static Property IdCard = new Property(11, String.class, "idCard", false, "idCard");
        public final static Property StaffImagePath = new Property(12, String.class, "staffImagePath", false, "staffImagePath");
        /**
         * With fourteen properties the highest ordinal is 13, so deleted is read at offset + 13
         * and bound at index 14.
         */
        public final static Property Deleted = new Property(13, int.class, "deleted", false, "deleted");
    }


    /**
     * The config carries the table metadata that AbstractDao uses to build its statements and to
     * read keys.
     */
    public StaffDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also passes the DaoSession to AbstractDao.
     */
    public StaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns must appear in Properties ordinal order, because every cursor read and bind
        // index below is a fixed position. AUTOINCREMENT stops SQLite from reusing the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"staff\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"name\" TEXT," + // 3: name
                "\"joiningDate\" INTEGER NOT NULL ," + // 4: joiningDate
                "\"dateOfBirth\" INTEGER NOT NULL ," + // 5: dateOfBirth
                "\"gender\" TEXT," + // 6: gender
                "\"salary\" REAL NOT NULL ," + // 7: salary
                "\"subject\" TEXT," + // 8: subject
                "\"contactNumber\" TEXT," + // 9: contactNumber
                "\"address\" TEXT," + // 10: address
                "\"idCard\" TEXT," + // 11: idCard
                "\"staffImagePath\" TEXT," + // 12: staffImagePath
                "\"deleted\" INTEGER NOT NULL );"); // 13: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, execSQL fails when the table is absent. With it, a missing table is
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"staff\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Staff entity) {
        // The statement may be reused for many entities, and clearing resets every parameter to
        // NULL. Without it, a null field such as name would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next row id, which
        // then reaches updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Primitive fields are bound without a null check because their getters cannot return
        // null, which suits the NOT NULL columns.
        stmt.bindLong(3, entity.getSyncDate());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // joiningDate and dateOfBirth take adjacent indices 5 and 6 because their ordinals 4 and 5
        // are adjacent.
        stmt.bindLong(5, entity.getJoiningDate());
        stmt.bindLong(6, entity.getDateOfBirth());
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
        // Index 8 belongs to ordinal 7. Binding salary at any other index would store it in the
        // wrong column without any error.
        stmt.bindDouble(8, entity.getSalary());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(9, subject);
        }
 
        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(10, contactNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(12, idCard);
        }
 
        String staffImagePath = entity.getStaffImagePath();
        if (staffImagePath != null) {
            stmt.bindString(13, staffImagePath);
        }
        // deleted is always bound, so an entity built without setting it stores 0.
        stmt.bindLong(14, entity.getDeleted());
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's own SQLiteStatement type,
     * so both paths must stay in step when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Staff entity) {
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getJoiningDate());
        stmt.bindLong(6, entity.getDateOfBirth());
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
        stmt.bindDouble(8, entity.getSalary());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(9, subject);
        }
 
        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(10, contactNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(12, idCard);
        }
 
        String staffImagePath = entity.getStaffImagePath();
        if (staffImagePath != null) {
            stmt.bindString(13, staffImagePath);
        }
        stmt.bindLong(14, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read. For example, with offset 14, meaning another entity's 14
        // columns come first in the row, the id is taken from cursor column 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Staff readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals 0 to 13.
        Staff entity = new Staff(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // joiningDate
            cursor.getLong(offset + 5), // dateOfBirth
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
            cursor.getDouble(offset + 7), // salary
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subject
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contactNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idCard
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // staffImagePath
            cursor.getInt(offset + 13) // deleted
        );
        // Nullable text columns come back as null only when the cursor reports NULL. An empty
        // string stays an empty string.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Staff entity, int offset) {
        // Overwrites every stored field, with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each text field is checked with isNull first, so a NULL column sets the field to null
        // rather than to a value the cursor makes up.
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJoiningDate(cursor.getLong(offset + 4));
        entity.setDateOfBirth(cursor.getLong(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Non-null columns are read directly. The getters are not null-safe, which matches the NOT
        // NULL constraint.
        entity.setSalary(cursor.getDouble(offset + 7));
        entity.setSubject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContactNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdCard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStaffImagePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // deleted is read with getInt, the same type the constructor path uses.
        entity.setDeleted(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Staff entity, long rowId) {
        // The row id from the insert becomes the entity's id, so a later update or delete of this
        // same object finds its row. For example, inserting into an empty table gives row id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Staff entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Staff entity) {
        // A Staff with a null id counts as not yet stored. Unlike getKey, this dereferences the
        // entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored Staff rows and refresh existing instances
        // through the readEntity overload that fills an entity.
        return true;
    }
    
}
