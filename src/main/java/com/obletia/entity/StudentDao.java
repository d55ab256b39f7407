/*
 * Maps Student objects to rows of the "student" table and back through greenDAO's AbstractDao
 * hooks. createTable fixes 21 columns in the same order as the Properties ordinals. Both
 * bindValues overloads write an entity into statement indices 1 to 21, and the two readEntity
 * methods read those columns from a cursor, starting at an offset, into either a new Student or an
 * existing one. After an insert, updateKeyAfterInsert copies the generated row id into the entity,
 * which getKey and hasKey then report. Adding or moving a column means changing createTable,
 * Properties, both bindValues overloads, both readEntity methods and Student's full constructor
 * order together.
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
 * DAO for table "student".
*/
public class StudentDao extends AbstractDao<Student, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; raw SQL in the services
     * and the migrations in DbOpenHelper use the same name.
     */
    public static final String TABLENAME = "student";

    /**
     * Properties of entity Student.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal = column position in createTable = cursor index relative to offset = bind
         * index minus one. Primitive types pair with NOT NULL columns, wrapper types with
         * nullable ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FirebaseId and the text fields from name to address are nullable TEXT columns, read back
         * with getString after an isNull check.
         */
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Fathername = new Property(4, String.class, "fathername", false, "fathername");
        public final static Property Mothername = new Property(5, String.class, "mothername", false, "mothername");
        /**
         * Age is the only Integer property, so it is read with getInt behind an isNull check and
         * written with bindLong.
         */
        public final static Property Age = new Property(6, Integer.class, "age", false, "age");
        public final static Property Mobno = new Property(7, String.class, "mobno", false, "mobno");
        public final static Property Email = new Property(8, String.class, "email", false, "email");
        public final static Property Address = new Property(9, String.class, "address", false, "address");
        public final static Property ClassId = new Property(10, Long.class, "classId", false, "classId");
        public final static Property SectionId = new Property(11, Long.class, "sectionId", false, "sectionId");
        /**
         * ClassId, SectionId and FeeStructureId hold raw ids of other rows, kept as Long so that a
         * missing link is null.
         */
        public final static Property FeeStructureId = new Property(12, Long.class, "feeStructureId", false, "feeStructureId");
        /**
         * Balance, dueDate, dayOfMonth, createdDate and repeating use primitive types, so each is
         * always bound and read without a null check.
         */
        public final static Property Balance = new Property(13, double.class, "balance", false, "balance");
        public final static Property DueDate = new Property(14, long.class, "dueDate", false, "dueDate");
        public final static Property DayOfMonth = new Property(15, int.class, "dayOfMonth", false, "dayOfMonth");
        public final static Property UserImagePath = new Property(16, String.class, "userImagePath", false, "userImagePath");
        public final static Property CreatedDate = new Property(17, long.class, "createdDate", false, "createdDate");
        public final static Property OfferId = new Property(18, Long.class, "offerId", false, "offerId");
        /**
         * SQLite has no boolean column type, so repeating is kept as INTEGER 0 or 1.
         */
        public final static Property Repeating = new Property(19, boolean.class, "repeating", false, "repeating");
        /**
         * AdmissionDate is a nullable Long, whereas createdDate is a NOT NULL long, so a Student
         * whose createdDate was never set is stored with 0.
         */
        public final static Property AdmissionDate = new Property(20, Long.class, "admissionDate", false, "admissionDate");
    }


    public StudentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to the base class, for DAOs created by a DaoSession.
     */
    public StudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted; balance is the only REAL column.
        db.execSQL("CREATE TABLE " + constraint + "\"student\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"name\" TEXT," + // 3: name
                "\"fathername\" TEXT," + // 4: fathername
                "\"mothername\" TEXT," + // 5: mothername
                "\"age\" INTEGER," + // 6: age
                "\"mobno\" TEXT," + // 7: mobno
                "\"email\" TEXT," + // 8: email
                "\"address\" TEXT," + // 9: address
                "\"classId\" INTEGER," + // 10: classId
                "\"sectionId\" INTEGER," + // 11: sectionId
                "\"feeStructureId\" INTEGER," + // 12: feeStructureId
                "\"balance\" REAL NOT NULL ," + // 13: balance
                "\"dueDate\" INTEGER NOT NULL ," + // 14: dueDate
                "\"dayOfMonth\" INTEGER NOT NULL ," + // 15: dayOfMonth
                "\"userImagePath\" TEXT," + // 16: userImagePath
                "\"createdDate\" INTEGER NOT NULL ," + // 17: createdDate
                "\"offerId\" INTEGER," + // 18: offerId
                "\"repeating\" INTEGER NOT NULL ," + // 19: repeating
                "\"admissionDate\" INTEGER);"); // 20: admissionDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards all rows. With ifExists set, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"student\"";
        // Dropping and then calling createTable rebuilds an empty table with the current column
        // list.
        db.execSQL(sql);
    }

    /**
     * Fills the statement used for inserts and updates with one bind per column, at ordinal plus
     * one: for example classId, ordinal 10, binds at 11, and admissionDate, ordinal 20, binds at
     * 21.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Student entity) {
        // The statement is reused, and null fields are skipped rather than bound. Clearing first
        // makes each skipped field NULL instead of the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so on insert the NULL primary key lets SQLite choose
        // the next _id; a set id writes that exact key.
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
 
        String fathername = entity.getFathername();
        if (fathername != null) {
            stmt.bindString(5, fathername);
        }
 
        String mothername = entity.getMothername();
        if (mothername != null) {
            stmt.bindString(6, mothername);
        }
 
        // The Integer is unboxed before bindLong, so the null check has to come first to avoid a
        // NullPointerException.
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(7, age);
        }
 
        // mobno, email and address are bound only when set; an empty string is stored as an empty
        // string, not as NULL.
        String mobno = entity.getMobno();
        if (mobno != null) {
            stmt.bindString(8, mobno);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        // The table declares no foreign keys, so nothing here checks that the class, section or
        // fee structure row exists.
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(11, classId);
        }
 
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(12, sectionId);
        }
 
        Long feeStructureId = entity.getFeeStructureId();
        if (feeStructureId != null) {
            stmt.bindLong(13, feeStructureId);
        }
        // The primitive fields are bound unconditionally; a balance of 0.0 is stored as 0.0, never
        // as NULL.
        stmt.bindDouble(14, entity.getBalance());
        stmt.bindLong(15, entity.getDueDate());
        stmt.bindLong(16, entity.getDayOfMonth());
 
        String userImagePath = entity.getUserImagePath();
        if (userImagePath != null) {
            stmt.bindString(17, userImagePath);
        }
        // createdDate is always written, so an update rewrites it with whatever value the entity
        // holds.
        stmt.bindLong(18, entity.getCreatedDate());
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(19, offerId);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(20, entity.getRepeating() ? 1L: 0L);
 
        // Last bind; index 21 has to remain the highest, matching the 21 columns of createTable.
        Long admissionDate = entity.getAdmissionDate();
        if (admissionDate != null) {
            stmt.bindLong(21, admissionDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Student entity) {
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
        // syncDate is always bound, so a Student that was never synced is stored with 0 at index
        // 3.
        stmt.bindLong(3, entity.getSyncDate());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String fathername = entity.getFathername();
        if (fathername != null) {
            stmt.bindString(5, fathername);
        }
 
        String mothername = entity.getMothername();
        if (mothername != null) {
            stmt.bindString(6, mothername);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(7, age);
        }
 
        String mobno = entity.getMobno();
        if (mobno != null) {
            stmt.bindString(8, mobno);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(11, classId);
        }
 
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(12, sectionId);
        }
 
        Long feeStructureId = entity.getFeeStructureId();
        if (feeStructureId != null) {
            stmt.bindLong(13, feeStructureId);
        }
        stmt.bindDouble(14, entity.getBalance());
        // dueDate and dayOfMonth are always bound; an unset dayOfMonth is stored as 0.
        stmt.bindLong(15, entity.getDueDate());
        stmt.bindLong(16, entity.getDayOfMonth());
 
        String userImagePath = entity.getUserImagePath();
        if (userImagePath != null) {
            stmt.bindString(17, userImagePath);
        }
        stmt.bindLong(18, entity.getCreatedDate());
 
        Long offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindLong(19, offerId);
        }
        // Same 1 or 0 encoding as the other overload, so readEntity decodes rows written by either
        // path alike.
        stmt.bindLong(20, entity.getRepeating() ? 1L: 0L);
 
        Long admissionDate = entity.getAdmissionDate();
        if (admissionDate != null) {
            stmt.bindLong(21, admissionDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Student readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals 0 to 20.
        Student entity = new Student(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fathername
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mothername
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // age
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobno
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // classId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // sectionId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // feeStructureId
            cursor.getDouble(offset + 13), // balance
            cursor.getLong(offset + 14), // dueDate
            cursor.getInt(offset + 15), // dayOfMonth
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userImagePath
            cursor.getLong(offset + 17), // createdDate
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // offerId
            cursor.getShort(offset + 19) != 0, // repeating
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // admissionDate
        );
        // Returns a new Student on each call; the method reads columns only and does not move the
        // cursor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Student entity, int offset) {
        // Overwrites every stored field, with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Used to refresh an already loaded Student in place, keeping the same object.
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFathername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMothername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The isNull check keeps a NULL age as null; calling getInt alone would yield a number
        // instead.
        entity.setAge(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMobno(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSectionId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFeeStructureId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // balance, dueDate, dayOfMonth and createdDate are read without null checks because their
        // columns are NOT NULL.
        entity.setBalance(cursor.getDouble(offset + 13));
        entity.setDueDate(cursor.getLong(offset + 14));
        entity.setDayOfMonth(cursor.getInt(offset + 15));
        entity.setUserImagePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedDate(cursor.getLong(offset + 17));
        entity.setOfferId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Decodes the value written by bindValues: 1 gives true, 0 gives false.
        entity.setRepeating(cursor.getShort(offset + 19) != 0);
        // Setting admissionDate last completes the refresh; leaving out any setter would keep the
        // entity's old value for that column.
        entity.setAdmissionDate(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Student entity, long rowId) {
        // rowId equals the new _id because _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        // Example: a Student with a null id inserted as row 42 gets id 42, and 42 is also
        // returned.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Student entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Student entity) {
        // False for a Student never inserted, whose id is still null; after updateKeyAfterInsert
        // it is true.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows loaded entities to be updated and refreshed by key.
        return true;
    }
    
}
