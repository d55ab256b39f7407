package com.obletia.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "attendance".
*/
public class AttendanceDao extends AbstractDao<Attendance, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; raw SQL in the services
     * and the migrations in DbOpenHelper use the same name.
     */
    public static final String TABLENAME = "attendance";

    /**
     * Properties of entity Attendance.<br/>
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
        public final static Property AttendanceType = new Property(3, Integer.class, "attendanceType", false, "attendanceType");
        public final static Property StaffOrStudentId = new Property(4, Long.class, "staffOrStudentId", false, "staffOrStudentId");
        public final static Property Date = new Property(5, long.class, "date", false, "date");
        public final static Property AttendanceStatus = new Property(6, Integer.class, "attendanceStatus", false, "attendanceStatus");
    }


    public AttendanceDao(DaoConfig config) {
        super(config);
    }
    
    public AttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"attendance\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"firebaseId\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"attendanceType\" INTEGER," + // 3: attendanceType
                "\"staffOrStudentId\" INTEGER," + // 4: staffOrStudentId
                "\"date\" INTEGER NOT NULL ," + // 5: date
                "\"attendanceStatus\" INTEGER);"); // 6: attendanceStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards all rows. With ifExists set, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"attendance\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attendance entity) {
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
 
        Integer attendanceType = entity.getAttendanceType();
        if (attendanceType != null) {
            stmt.bindLong(4, attendanceType);
        }
 
        Long staffOrStudentId = entity.getStaffOrStudentId();
        if (staffOrStudentId != null) {
            stmt.bindLong(5, staffOrStudentId);
        }
        stmt.bindLong(6, entity.getDate());
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            stmt.bindLong(7, attendanceStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Attendance entity) {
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
 
        Integer attendanceType = entity.getAttendanceType();
        if (attendanceType != null) {
            stmt.bindLong(4, attendanceType);
        }
 
        Long staffOrStudentId = entity.getStaffOrStudentId();
        if (staffOrStudentId != null) {
            stmt.bindLong(5, staffOrStudentId);
        }
        stmt.bindLong(6, entity.getDate());
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            stmt.bindLong(7, attendanceStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attendance readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals 0 to 6.
        Attendance entity = new Attendance(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // attendanceType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // staffOrStudentId
            cursor.getLong(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // attendanceStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attendance entity, int offset) {
        // Overwrites every stored field, with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setAttendanceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStaffOrStudentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
        entity.setAttendanceStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Attendance entity, long rowId) {
        // rowId equals the new _id because _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attendance entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Attendance entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows loaded entities to be updated and refreshed by key.
        return true;
    }
    
}
