/*
 * Ties the app's DAO classes to one database. The constructor registers each DAO class with
 * AbstractDaoMaster, newSession builds a DaoSession from those configurations, and the static
 * methods create or drop every table by calling each DAO's createTable or dropTable. OpenHelper
 * opens the database file at SCHEMA_VERSION and builds all tables when the database is first
 * created. The lists in createAllTables, dropAllTables and the constructor name the same
 * twenty-two DAOs and must be kept in step when a DAO is added or removed.
 */
package com.obletia.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obletia.subscription.PurchaseDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
 * SCHEMA_VERSION is the version DbOpenHelper's migrations lead to; a new migration raises both.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to DatabaseOpenHelper, so opening a database whose
     * stored version is lower triggers the helper's upgrade path.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AttendanceDao.createTable(db, ifNotExists);
        BankAccountDao.createTable(db, ifNotExists);
        ExpenseDao.createTable(db, ifNotExists);
        ExpenseCategoryDao.createTable(db, ifNotExists);
        FeeGenerationDao.createTable(db, ifNotExists);
        FeeStructureDao.createTable(db, ifNotExists);
        FeeStructureDetailDao.createTable(db, ifNotExists);
        FeeStructureModeDao.createTable(db, ifNotExists);
        FeeTransactionDao.createTable(db, ifNotExists);
        IncomeDao.createTable(db, ifNotExists);
        IncomeCategoryDao.createTable(db, ifNotExists);
        OfferDao.createTable(db, ifNotExists);
        PaymentModeDao.createTable(db, ifNotExists);
        SectionDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        StaffDao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        StudentAttendanceDao.createTable(db, ifNotExists);
        StudentClassDao.createTable(db, ifNotExists);
        StudentClassMappingDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        // PurchaseDao comes from the subscription package but is created, dropped and registered
        // alongside the entity DAOs.
        PurchaseDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops tables in the same order they are created; with ifExists true, each dropTable
        // skips a table that is missing.
        AttendanceDao.dropTable(db, ifExists);
        BankAccountDao.dropTable(db, ifExists);
        ExpenseDao.dropTable(db, ifExists);
        ExpenseCategoryDao.dropTable(db, ifExists);
        FeeGenerationDao.dropTable(db, ifExists);
        FeeStructureDao.dropTable(db, ifExists);
        FeeStructureDetailDao.dropTable(db, ifExists);
        FeeStructureModeDao.dropTable(db, ifExists);
        FeeTransactionDao.dropTable(db, ifExists);
        IncomeDao.dropTable(db, ifExists);
        IncomeCategoryDao.dropTable(db, ifExists);
        OfferDao.dropTable(db, ifExists);
        PaymentModeDao.dropTable(db, ifExists);
        SectionDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        StaffDao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        StudentAttendanceDao.dropTable(db, ifExists);
        StudentClassDao.dropTable(db, ifExists);
        StudentClassMappingDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        PurchaseDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase so that both
        // constructors end in the Database one.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class gets its DaoConfig here; DaoSession clones them per session.
        registerDaoClass(AttendanceDao.class);
        registerDaoClass(BankAccountDao.class);
        registerDaoClass(ExpenseDao.class);
        registerDaoClass(ExpenseCategoryDao.class);
        registerDaoClass(FeeGenerationDao.class);
        registerDaoClass(FeeStructureDao.class);
        registerDaoClass(FeeStructureDetailDao.class);
        registerDaoClass(FeeStructureModeDao.class);
        registerDaoClass(FeeTransactionDao.class);
        registerDaoClass(IncomeDao.class);
        registerDaoClass(IncomeCategoryDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(PaymentModeDao.class);
        registerDaoClass(SectionDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(StaffDao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(StudentAttendanceDao.class);
        registerDaoClass(StudentClassDao.class);
        registerDaoClass(StudentClassMappingDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(PurchaseDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session keeps loaded entities in a per-session cache, so loading the
        // same key twice in one session returns the same object. Pass IdentityScopeType.None to
        // the other overload to get fresh objects each time.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to the subclass (DbOpenHelper runs its migrations).
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Fixes the version at SCHEMA_VERSION; callers choose only the file name.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new database file, where none
            // of these tables exist yet.
            createAllTables(db, false);
        }
    }

}
