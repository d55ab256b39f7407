/*
 * Maps UserProfile objects to rows of the "userProfile" SQLite table and back, through greenDAO's
 * AbstractDao base class, which calls these overrides during inserts, updates and queries. The
 * Properties ordinals, the column order in createTable, the 1-based bind indices in both
 * bindValues methods and the cursor offsets in readKey and readEntity all describe the same
 * thirteen columns in the same order. A column added or moved must therefore be changed in every
 * one of them together. The row id in "_id" is the key: it is copied into the entity after an
 * insert and read back from the entity when updating or deleting.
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
 * DAO for table "userProfile".
*/
public class UserProfileDao extends AbstractDao<UserProfile, Long> {

    /**
     * The same name is also written out inside the SQL strings of createTable and dropTable, so
     * renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "userProfile";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in a row: readEntity reads it at
         * offset plus ordinal, and bindValues binds it at ordinal plus one. Only Id is flagged as
         * the key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "FIREBASE_ID");
        /**
         * The only primitive-typed property, matching the only NOT NULL column; its column name is
         * the mixed-case "syncDate", unlike the upper-case names of the other columns.
         */
        public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
        public final static Property UserImagePath = new Property(3, String.class, "userImagePath", false, "USER_IMAGE_PATH");
        public final static Property OrganizationName = new Property(4, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property ContactPerson = new Property(5, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property MobileNumber = new Property(6, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Website = new Property(8, String.class, "website", false, "WEBSITE");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property BankDetail = new Property(10, String.class, "bankDetail", false, "BANK_DETAIL");
        public final static Property Pro = new Property(11, String.class, "pro", false, "PRO");
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
    }


    public UserProfileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant also hands the owning DaoSession to the base class; the single-argument
     * one works from the config alone.
     */
    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; without it, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id" declared as INTEGER PRIMARY KEY aliases the row id, so inserting NULL
        // there makes SQLite assign the next id. Every other column except "syncDate" accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"userProfile\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIREBASE_ID\" TEXT," + // 1: firebaseId
                "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
                "\"USER_IMAGE_PATH\" TEXT," + // 3: userImagePath
                "\"ORGANIZATION_NAME\" TEXT," + // 4: organizationName
                "\"CONTACT_PERSON\" TEXT," + // 5: contactPerson
                "\"MOBILE_NUMBER\" TEXT," + // 6: mobileNumber
                "\"EMAIL\" TEXT," + // 7: email
                "\"WEBSITE\" TEXT," + // 8: website
                "\"ADDRESS\" TEXT," + // 9: address
                "\"BANK_DETAIL\" TEXT," + // 10: bankDetail
                "\"PRO\" TEXT," + // 11: pro
                "\"VERSION\" TEXT);"); // 12: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is already absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userProfile\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Bindings stay set on a statement between executions. Without clearing them, a field that
        // is null in this entity would be written with the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which inserts NULL into "_id" and lets SQLite choose the row
        // id that updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firebaseId = entity.getFirebaseId();
        if (firebaseId != null) {
            stmt.bindString(2, firebaseId);
        }
        // Bound with no null check because the property is a primitive long, which also keeps the
        // NOT NULL constraint satisfied.
        stmt.bindLong(3, entity.getSyncDate());
 
        // Each string column follows one pattern: bind at ordinal plus one (userImagePath, ordinal
        // 3, goes to index 4), or leave the index unbound when null so the column stores NULL.
        String userImagePath = entity.getUserImagePath();
        if (userImagePath != null) {
            stmt.bindString(4, userImagePath);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(5, organizationName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(6, contactPerson);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(7, mobileNumber);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(9, website);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String bankDetail = entity.getBankDetail();
        if (bankDetail != null) {
            stmt.bindString(11, bankDetail);
        }
 
        String pro = entity.getPro();
        if (pro != null) {
            stmt.bindString(12, pro);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Binds exactly like the DatabaseStatement version but on Android's own SQLiteStatement.
        // The two must keep identical indices and null handling, or rows would differ depending on
        // which statement type the base class uses.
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
 
        String userImagePath = entity.getUserImagePath();
        if (userImagePath != null) {
            stmt.bindString(4, userImagePath);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(5, organizationName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(6, contactPerson);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(7, mobileNumber);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(9, website);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String bankDetail = entity.getBankDetail();
        if (bankDetail != null) {
            stmt.bindString(11, bankDetail);
        }
 
        String pro = entity.getPro();
        if (pro != null) {
            stmt.bindString(12, pro);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset + 0; a NULL "_id"
        // yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for a plain query
        // and larger when other columns come first: with offset 0, email is read from column 7,
        // and with offset 13 from column 20. The isNull checks turn SQL NULL into Java null for
        // each nullable column; syncDate has no check because its column is NOT NULL.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
            cursor.getLong(offset + 2), // syncDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userImagePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // organizationName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contactPerson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobileNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // website
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bankDetail
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pro
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Overwrites every field of an existing instance in place, the id included, using the same
        // positions and null handling as the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncDate(cursor.getLong(offset + 2));
        entity.setUserImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrganizationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContactPerson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobileNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWebsite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBankDetail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPro(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it in the entity lets a later update
        // or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserProfile entity) {
        // Gives null both for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserProfile entity) {
        // An entity without an id counts as not stored yet. Unlike getKey, this dereferences
        // entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this table.
        return true;
    }
    
}
