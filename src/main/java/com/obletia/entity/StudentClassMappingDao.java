package com.obletia.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "StudentClassesMappings".
*/
public class StudentClassMappingDao extends AbstractDao<StudentClassMapping, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; raw SQL in the services
     * and the migrations in DbOpenHelper use the same name.
     */
    public static final String TABLENAME = "StudentClassesMappings";

    /**
     * Properties of entity StudentClassMapping.<br/>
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
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property StudentId = new Property(3, Long.class, "studentId", false, "studentId");
        public final static Property ClassId = new Property(4, Long.class, "classId", false, "classId");
        public final static Property Status = new Property(5, int.class, "status", false, "status");
        public final static Property Date = new Property(6, long.class, "date", false, "date");
    }


    public StudentClassMappingDao(DaoConfig config) {
        super(config);
    }
    
    public StudentClassMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"StudentClassesMappings\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"studentId\" INTEGER," + // 3: studentId
                "\"classId\" INTEGER," + // 4: classId
                "\"status\" INTEGER NOT NULL ," + // 5: status
                "\"date\" INTEGER NOT NULL );"); // 6: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards all rows. With ifExists set, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StudentClassesMappings\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentClassMapping entity) {
        // The statement is reused, and null fields are skipped rather than bound. Clearing first
        // makes each skipped field NULL instead of the previous row's value.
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
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(5, classId);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentClassMapping entity) {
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
 
        Long studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindLong(4, studentId);
        }
 
        Long classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(5, classId);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudentClassMapping readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals 0 to 6.
        StudentClassMapping entity = new StudentClassMapping(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // studentId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // classId
            cursor.getInt(offset + 5), // status
            cursor.getLong(offset + 6) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudentClassMapping entity, int offset) {
        // Overwrites every stored field, with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setStudentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setClassId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudentClassMapping entity, long rowId) {
        // rowId equals the new _id because _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudentClassMapping entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StudentClassMapping entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows loaded entities to be updated and refreshed by key.
        return true;
    }
    
}
