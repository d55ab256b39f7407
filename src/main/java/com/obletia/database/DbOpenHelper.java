/*
 * Upgrades the app's greenDAO SQLite schema one version at a time. onUpgrade builds a list of
 * Migration objects ordered by version and runs each one whose version is above the version being
 * upgraded from. Each migration holds the raw SQL that moves the schema up to its version, so a
 * database at version 4 runs V5 through V10 in that order. A new database never reaches this path,
 * because onCreate leaves table creation to the generated DaoMaster helper, which builds the
 * current schema. Column names come from the generated Dao Properties in some statements and from
 * literal strings in others.
 */
package com.obletia.database;

import android.content.Context;

import com.obletia.entity.DaoMaster;
import com.obletia.entity.FeeGenerationDao;
import com.obletia.entity.FeeTransactionDao;
import com.obletia.entity.SettingsDao;
import com.obletia.entity.StudentClassMappingDao;
import com.obletia.entity.StudentDao;
import com.obletia.entity.UserProfileDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Only the upgrade path is customised here. Creation and version tracking stay with the greenDAO
 * and SQLiteOpenHelper base classes.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    /**
     * name is the database file name, passed straight through to the generated helper.
     */
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Builds every table in its current form, so none of the migrations below run on a new
        // database.
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // newVersion is not consulted: every migration whose version is greater than oldVersion
        // runs. For example, oldVersion 7 runs V8, V9 and V10, and oldVersion 10 runs none.
        List<Migration> migrations = getMigrations();
        for (Migration migration : migrations) {
            // A migration whose version equals oldVersion is skipped, because the schema already
            // has its changes.
            if (oldVersion < migration.getVersion()) {
                // The loop depends on ascending order, because later migrations alter tables that
                // earlier ones create; V4, for example, adds columns to the expense table that V3
                // creates.
                migration.runMigration(db);
            }
        }
    }

    /**
     * A new list is built on every upgrade call, and nothing is shared between calls.
     */
    private List<Migration> getMigrations(){
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());
        migrations.add(new MigrationV3());
        migrations.add(new MigrationV4());
        migrations.add(new MigrationV5());
        migrations.add(new MigrationV6());
        migrations.add(new MigrationV7());
        migrations.add(new MigrationV8());
        migrations.add(new MigrationV9());
        migrations.add(new MigrationV10());
        // Sorting makes run order follow getVersion instead of the order of the add calls above,
        // so a new migration can be added anywhere in the list. Two migrations with the same
        // version would both run.
        Collections.sort(migrations, (o1, o2) -> o1.getVersion().compareTo(o2.getVersion()));
        return migrations;
    }

    /**
     * getVersion is the schema version a migration brings the database to, and runMigration issues
     * that step's SQL on the open database.
     */
    private interface Migration{

        Integer getVersion();

        void runMigration(Database db);
    }

    private static class MigrationV2 implements Migration {

        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void runMigration(Database db) {
            db.execSQL("ALTER TABLE student ADD COLUMN createdDate LONG");
            db.execSQL("ALTER TABLE fee_transaction ADD COLUMN deleted BOOLEAN");
            // The rename must run before the next ALTER and the INSERT, which address the table
            // only by its new name.
            db.execSQL("ALTER TABLE studentBatchMapping RENAME TO StudentClassesMappings");
            db.execSQL("ALTER TABLE StudentClassesMappings ADD COLUMN date LONG");
            db.execSQL("ALTER TABLE batch RENAME TO Classes");
            // Copies each student's current class into the renamed mapping table, one row per
            // student, with status 0 and the migration time as syncDate. The time is read once in
            // Java and spliced in as a literal, so five students give five rows that all share one
            // timestamp.
            db.execSQL("INSERT INTO StudentClassesMappings ( " +   StudentClassMappingDao.Properties.StudentId.columnName+", "+
                    StudentClassMappingDao.Properties.ClassId.columnName+", "+
                    StudentClassMappingDao.Properties.Status.columnName+", "+
                    StudentClassMappingDao.Properties.SyncDate.columnName+" )  SELECT "+ StudentDao.Properties.Id.columnName+
                    ", "+ StudentDao.Properties.ClassId.columnName+", 0, " +
                    new Date().getTime()+" FROM student");

            // A failure of this ALTER is only printed, and the remaining statements in this
            // migration still run.
            try{
                db.execSQL("ALTER TABLE userProfile ADD COLUMN "+ UserProfileDao.Properties.SyncDate.columnName+" LONG");
            }catch(Exception e){
                e.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS \"offers\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"firebaseId\" TEXT," +
                    "\"syncDate\" INTEGER," +
                    "\"name\" TEXT," +
                    "\"value\" REAL," +
                    "\"mode\" TEXT," +
                    "\"deleted\" INTEGER NOT NULL ," +
                    "\"global\" INTEGER NOT NULL );");

            // Unlike offers, _id here has no AUTOINCREMENT. SQLite still assigns a rowid when none
            // is given, but it may reuse freed ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"PurchasedSubscriptions\" (\"_id\" INTEGER PRIMARY KEY ,\"firebaseId\" " +
                    "TEXT,\"syncDate\" INTEGER,\"SKU\" TEXT,\"ITEM_TYPE\" TEXT,\"ORDER_ID\" " +
                    "TEXT,\"PACKAGE_NAME\" TEXT,\"PURCHASE_TIME\" INTEGER NOT NULL ," +
                    "\"PURCHASE_STATE\" INTEGER NOT NULL ,\"DEVELOPER_PAYLOAD\" TEXT,\"TOKEN\" " +
                    "TEXT,\"ORIGINAL_JSON\" TEXT,\"SIGNATURE\" TEXT,\"AUTO_RENEWING\" INTEGER NOT NULL ," +
                    "\"DURATION_IN_MONTH\" INTEGER NOT NULL ,\"FREE_TRIAL\" INTEGER NOT NULL );");

            // SQLite gives the LONG and BOOLEAN type names NUMERIC affinity, and existing
            // fee_generation rows get NULL in both new columns.
            db.execSQL("ALTER TABLE fee_generation ADD COLUMN offerId LONG");

            db.execSQL("ALTER TABLE fee_generation ADD COLUMN repeating BOOLEAN ");

            // settings is rebuilt instead of altered: the old table is renamed, a new one is
            // created with the Dao column names, and only _id and settingValue are copied across.
            db.execSQL("ALTER TABLE settings RENAME TO old_settings");

            // LONG PRIMARY KEY is not spelled INTEGER PRIMARY KEY, so this id is not a rowid alias
            // and is not filled in automatically.
            db.execSQL("CREATE TABLE settings( "+
                    SettingsDao.Properties.Id.columnName+" LONG PRIMARY KEY , "+
                    SettingsDao.Properties.FirebaseId.columnName+" TEXT ,"+
                    SettingsDao.Properties.SyncDate.columnName+" LONG,  "+
                    SettingsDao.Properties.SettingValue.columnName+" TEXT )");

            // Requires old_settings to have columns literally named _id and settingValue. The
            // copied rows start with NULL firebaseId and syncDate.
            db.execSQL("INSERT INTO settings ( " + SettingsDao.Properties.Id.columnName+", "
                    +SettingsDao.Properties.SettingValue.columnName+" )  SELECT _id, settingValue  FROM old_settings");
        }
    }

    private static class MigrationV3 implements Migration {

        @Override
        public Integer getVersion() {
            return 3;
        }

        @Override
        public void runMigration(Database db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"bank_account\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"firebaseId\" TEXT,\"syncDate\" INTEGER NOT NULL ," +
                    "\"accountName\" TEXT,\"accountNumber\" TEXT," +
                    "\"bankName\" TEXT,\"balance\" REAL,\"openingBalance\" REAL," +
                    "\"iFSC\" TEXT,\"isGlobal\" INTEGER);");


            db.execSQL("ALTER TABLE fee_transaction ADD COLUMN " +  FeeTransactionDao.Properties.BankId.columnName+ " LONG");
            db.execSQL("ALTER TABLE fee_transaction ADD COLUMN " +  FeeTransactionDao.Properties.Notes.columnName+ " TEXT");
            // DEFAULT 0 is applied to existing rows too, so older transactions read 0 here instead
            // of NULL.
            db.execSQL("ALTER TABLE fee_transaction ADD COLUMN " +  FeeTransactionDao.Properties.OpeningBalance.columnName+ " INTEGER DEFAULT 0");

            db.execSQL("CREATE TABLE IF NOT EXISTS \"expense_category\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"firebaseId\" TEXT," +
                    "\"syncDate\" INTEGER NOT NULL ," +
                    "\"categoryName\" TEXT," +
                    "\"categoryType\" TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS \"expense\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"firebaseId\" TEXT," +
                    "\"syncDate\" INTEGER NOT NULL ," +
                    "\"amount\" REAL NOT NULL ," +
                    "\"paymentDate\" INTEGER NOT NULL ," +
                    "\"description\" TEXT," +
                    "\"paymentMode\" INTEGER NOT NULL ," +
                    "\"bankId\" INTEGER," +
                    "\"categoryId\" INTEGER," +
                    "\"notes\" TEXT," +
                    "\"isDeleted\" INTEGER NOT NULL );");

            db.execSQL("ALTER TABLE fee_generation ADD COLUMN classId LONG");
            // Fills each fee generation's classId from its student's class. A fee row whose
            // student no longer exists gets NULL, because the scalar subquery returns no row.
            db.execSQL("UPDATE fee_generation set classId = (select f."+ StudentDao.Properties.ClassId.columnName+" from student f where f."+ StudentDao.Properties.Id.columnName+" = " + FeeGenerationDao.Properties.StudentId.columnName+")");

            db.execSQL("ALTER TABLE student ADD COLUMN offerId LONG");
            db.execSQL("ALTER TABLE student ADD COLUMN repeating BOOLEAN ");

            // Each student takes offerId and repeating from their fee_generation row with the
            // latest date. A student with no fee rows gets NULL, and both updates run the same
            // lookup separately.
            db.execSQL("UPDATE student set offerId = (select f.offerId from fee_generation f where f.studentId = student."+ StudentDao.Properties.Id.columnName+" order by date desc limit 1)");
            db.execSQL("UPDATE student set repeating = (select f.repeating from fee_generation f where f.studentId = student."+ StudentDao.Properties.Id.columnName+" order by date desc limit 1)");

        }
    }

    private static class MigrationV4 implements Migration {

        @Override
        public Integer getVersion() {
            return 4;
        }

        @Override
        public void runMigration(Database db) {
            db.execSQL("ALTER TABLE expense ADD COLUMN transactionType TEXT");
            db.execSQL("ALTER TABLE expense ADD COLUMN adjustmentType INTEGER");
            db.execSQL("ALTER TABLE expense ADD COLUMN adjustedBankId LONG");

            // Sets every expense row present at upgrade time to 'dr'; otherwise these rows would
            // hold NULL in the new column.
            db.execSQL("UPDATE expense set transactionType = 'dr'");

        }
    }

    private static class MigrationV5 implements Migration {

        @Override
        public Integer getVersion() {
            return 5;
        }

        @Override
        public void runMigration(Database db) {
            // Existing profiles get NULL for pro.
            db.execSQL("ALTER TABLE userProfile ADD COLUMN pro TEXT");

        }
    }

   private static class MigrationV6 implements Migration {

    @Override
    public Integer getVersion() {
        return 6;
    }

    @Override
    public void runMigration(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"staff\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"firebaseId\" TEXT," +
                "\"syncDate\" INTEGER NOT NULL ,\"name\" TEXT,\"joiningDate\" INTEGER NOT NULL ," +
                "\"dateOfBirth\" INTEGER NOT NULL ,\"gender\" TEXT,\"salary\" REAL NOT NULL " +
                ",\"subject\" TEXT,\"contactNumber\" TEXT,\"address\" TEXT,\"idCard\" TEXT," +
                "\"staffImagePath\" TEXT,\"deleted\" INTEGER NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"attendance\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"firebaseId\" TEXT,\"syncDate\" INTEGER NOT NULL ," +
                "\"attendanceType\" INTEGER,\"staffOrStudentId\" INTEGER," +
                "\"date\" INTEGER NOT NULL ,\"attendanceStatus\" INTEGER);");
        // staffId is nullable with no default, so existing expenses get NULL.
        db.execSQL("ALTER TABLE expense ADD COLUMN staffId LONG");
    }
   }

    private static class MigrationV7 implements Migration {

        @Override
        public Integer getVersion() {
            return 7;
        }

        @Override
        public void runMigration(Database db) {
            // income is created whole with the same columns that expense holds after V4 and V6,
            // instead of being built up through ALTER statements.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"income\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"firebaseId\" TEXT," +
                    "\"syncDate\" INTEGER NOT NULL ," +
                    "\"amount\" REAL NOT NULL ," +
                    "\"paymentDate\" INTEGER NOT NULL ," +
                    "\"description\" TEXT," +
                    "\"paymentMode\" INTEGER NOT NULL ," +
                    "\"bankId\" INTEGER," +
                    "\"adjustedBankId\" INTEGER," +
                    "\"categoryId\" INTEGER," +
                    "\"notes\" TEXT," +
                    "\"transactionType\" TEXT," +
                    "\"adjustmentType\" INTEGER," +
                    "\"isDeleted\" INTEGER NOT NULL ," +
                    "\"staffId\" INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS \"income_category\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"firebaseId\" TEXT," +
                    "\"syncDate\" INTEGER NOT NULL ," +
                    "\"categoryName\" TEXT," +
                    "\"categoryType\" TEXT);");
        }
    }

    private static class MigrationV8 implements Migration {

        @Override
        public Integer getVersion() {
            return 8;
        }

        @Override
        public void runMigration(Database db) {
            // Has the same shape as the attendance table from V6, except that the id column is
            // named studentId instead of staffOrStudentId.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"student_attendance\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"firebaseId\" TEXT,\"syncDate\" INTEGER NOT NULL ,\"attendanceType\" INTEGER,\"studentId\" INTEGER,\"date\" INTEGER NOT NULL ,\"attendanceStatus\" INTEGER);");
        }
    }

    private static class MigrationV9 implements Migration {

        @Override
        public Integer getVersion() {
            return 9;
        }

        @Override
        public void runMigration(Database db) {
            // SQLite needs a non-null default to add a NOT NULL column
            db.execSQL("ALTER TABLE bank_account ADD COLUMN isPrimary INTEGER NOT NULL DEFAULT 0");
            // admissionDate has no default, so existing students get NULL.
            db.execSQL("ALTER TABLE student ADD COLUMN admissionDate LONG");
            // As with OpeningBalance in V3, DEFAULT 0 gives existing transactions 0 instead of
            // NULL.
            db.execSQL("ALTER TABLE fee_transaction ADD COLUMN " +  FeeTransactionDao.Properties.StudentOpeningBalance.columnName+ " INTEGER DEFAULT 0");
        }
    }

    private static class MigrationV10 implements Migration {

        @Override
        public Integer getVersion() {
            return 10;
        }

        @Override
        public void runMigration(Database db) {
            // The column name is taken from the Dao property, and existing profiles get NULL.
            db.execSQL("ALTER TABLE userProfile ADD COLUMN "+ UserProfileDao.Properties.Version.columnName+"  TEXT");
        }
    }
}
