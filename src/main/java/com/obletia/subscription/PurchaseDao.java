/*
 * Maps Purchase entities to the PurchasedSubscriptions SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's 16 fields into an
 * insert or update statement, and readKey and the two readEntity methods rebuild entities from a
 * cursor. All of them share one column layout: Properties ordinal N is cursor column offset+N and
 * statement parameter N+1. Adding or reordering a field therefore means changing the schema, both
 * binders, both readers and Properties together. The _id column is the INTEGER PRIMARY KEY, so
 * SQLite fills it when an entity is inserted without an id.
 */
package com.obletia.subscription;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obletia.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a Long id, where a null id marks an entity that has not yet been stored.
 */
public class PurchaseDao extends AbstractDao<Purchase, Long> {
  public static final String TABLENAME = "PurchasedSubscriptions";

  public PurchaseDao(DaoConfig config) {
    super(config);
  }

  /**
   * Used when a DaoSession creates this DAO; the session is passed on to AbstractDao.
   */
  public PurchaseDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * The ifNotExists flag adds IF NOT EXISTS, so calling this on an existing database does nothing;
   * without the flag, a second call raises an SQL error. Primitive fields become NOT NULL columns,
   * and object fields stay nullable.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"PurchasedSubscriptions\" (" +
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"firebaseId\" TEXT," + // 1: firebaseId
        "\"syncDate\" INTEGER NOT NULL ," + // 2: syncDate
        "\"SKU\" TEXT," + // 3: sku
        "\"ITEM_TYPE\" TEXT," + // 4: itemType
        "\"ORDER_ID\" TEXT," + // 5: orderId
        "\"PACKAGE_NAME\" TEXT," + // 6: packageName
        "\"PURCHASE_TIME\" INTEGER NOT NULL ," + // 7: purchaseTime
        "\"PURCHASE_STATE\" INTEGER NOT NULL ," + // 8: purchaseState
        "\"DEVELOPER_PAYLOAD\" TEXT," + // 9: developerPayload
        "\"TOKEN\" TEXT," + // 10: token
        "\"ORIGINAL_JSON\" TEXT," + // 11: originalJson
        "\"SIGNATURE\" TEXT," + // 12: signature
        "\"AUTO_RENEWING\" INTEGER NOT NULL ," + // 13: autoRenewing
        "\"DURATION_IN_MONTH\" INTEGER NOT NULL ," + // 14: durationInMonth
        "\"FREE_TRIAL\" INTEGER NOT NULL );"); // 15: freeTrial
  }

  /**
   * With ifExists false, dropping a table that is not there raises an SQL error.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PurchasedSubscriptions\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, Purchase entity) {
    // Statements are reused across rows, so they are cleared first. This keeps a null field from
    // inheriting the previous row's value, because an unbound parameter is NULL.
    stmt.clearBindings();

    // A null id is left unbound, so the primary key is NULL and SQLite assigns the next rowid on
    // insert.
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String firebaseId = entity.getFirebaseId();
    if (firebaseId != null) {
      stmt.bindString(2, firebaseId);
    }
    // Primitive fields are bound without a null check and match the NOT NULL columns.
    stmt.bindLong(3, entity.getSyncDate());

    String sku = entity.getSku();
    if (sku != null) {
      stmt.bindString(4, sku);
    }

    String itemType = entity.getItemType();
    if (itemType != null) {
      stmt.bindString(5, itemType);
    }

    String orderId = entity.getOrderId();
    if (orderId != null) {
      stmt.bindString(6, orderId);
    }

    String packageName = entity.getPackageName();
    if (packageName != null) {
      stmt.bindString(7, packageName);
    }
    stmt.bindLong(8, entity.getPurchaseTime());
    stmt.bindLong(9, entity.getPurchaseState());

    String developerPayload = entity.getDeveloperPayload();
    if (developerPayload != null) {
      stmt.bindString(10, developerPayload);
    }

    String token = entity.getToken();
    if (token != null) {
      stmt.bindString(11, token);
    }

    String originalJson = entity.getOriginalJson();
    if (originalJson != null) {
      stmt.bindString(12, originalJson);
    }

    String signature = entity.getSignature();
    if (signature != null) {
      stmt.bindString(13, signature);
    }
    // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
    stmt.bindLong(14, entity.getAutoRenewing() ? 1L : 0L);
    stmt.bindLong(15, entity.getDurationInMonth());
    stmt.bindLong(16, entity.getFreeTrial() ? 1L : 0L);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, Purchase entity) {
    // Same bindings as the DatabaseStatement overload, but for the raw Android statement. The two
    // must stay identical, or rows written through one path read back differently.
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

    String sku = entity.getSku();
    if (sku != null) {
      stmt.bindString(4, sku);
    }

    String itemType = entity.getItemType();
    if (itemType != null) {
      stmt.bindString(5, itemType);
    }

    String orderId = entity.getOrderId();
    if (orderId != null) {
      stmt.bindString(6, orderId);
    }

    String packageName = entity.getPackageName();
    if (packageName != null) {
      stmt.bindString(7, packageName);
    }
    stmt.bindLong(8, entity.getPurchaseTime());
    stmt.bindLong(9, entity.getPurchaseState());

    String developerPayload = entity.getDeveloperPayload();
    if (developerPayload != null) {
      stmt.bindString(10, developerPayload);
    }

    String token = entity.getToken();
    if (token != null) {
      stmt.bindString(11, token);
    }

    String originalJson = entity.getOriginalJson();
    if (originalJson != null) {
      stmt.bindString(12, originalJson);
    }

    String signature = entity.getSignature();
    if (signature != null) {
      stmt.bindString(13, signature);
    }
    stmt.bindLong(14, entity.getAutoRenewing() ? 1L : 0L);
    stmt.bindLong(15, entity.getDurationInMonth());
    stmt.bindLong(16, entity.getFreeTrial() ? 1L : 0L);
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // The key is the first column of this entity's block. offset is non-zero when the entity's
    // columns follow other columns in a joined query.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  public Purchase readEntity(Cursor cursor, int offset) {
    // Nullable columns are checked with isNull so they come back as null, while NOT NULL columns
    // are read directly.
    Purchase entity = new Purchase(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firebaseId
        cursor.getLong(offset + 2), // syncDate
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sku
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemType
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageName
        cursor.getLong(offset + 7), // purchaseTime
        cursor.getInt(offset + 8), // purchaseState
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // developerPayload
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // token
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // originalJson
        cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // signature
        cursor.getShort(offset + 13) != 0, // autoRenewing
        cursor.getInt(offset + 14), // durationInMonth
        cursor.getShort(offset + 15) != 0 // freeTrial
    );
    return entity;
  }

  @Override
  public void readEntity(Cursor cursor, Purchase entity, int offset) {
    // Fills an existing entity in place, as greenDAO does when refreshing an object. Each setter
    // reads the same column as the matching constructor argument in the other readEntity.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setFirebaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setSyncDate(cursor.getLong(offset + 2));
    entity.setSku(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setItemType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setPackageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setPurchaseTime(cursor.getLong(offset + 7));
    entity.setPurchaseState(cursor.getInt(offset + 8));
    entity.setDeveloperPayload(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setOriginalJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    entity.setSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    entity.setAutoRenewing(cursor.getShort(offset + 13) != 0);
    entity.setDurationInMonth(cursor.getInt(offset + 14));
    entity.setFreeTrial(cursor.getShort(offset + 15) != 0);
  }

  @Override
  protected final Long updateKeyAfterInsert(Purchase entity, long rowId) {
    // Copies SQLite's rowid into the entity, so an entity inserted with a null id now holds its
    // assigned key. Because _id is an INTEGER PRIMARY KEY, the rowid is the id.
    entity.setId(rowId);
    return rowId;
  }

  @Override
  public Long getKey(Purchase entity) {
    // A null entity yields a null key instead of an exception.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(Purchase entity) {
    // Unlike getKey, this dereferences the entity, so the argument must not be null.
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    // Returning true lets greenDAO update stored rows and refresh entities by key.
    return true;
  }

  /** Properties of entity Purchase.<br/>
   Can be used for QueryBuilder and for referencing column names.*/
  public static class Properties {
    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal must equal the column's offset in readEntity and its bind index minus one.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property FirebaseId = new Property(1, String.class, "firebaseId", false, "firebaseId");
    public final static Property SyncDate = new Property(2, long.class, "syncDate", false, "syncDate");
    /**
     * Column names mix the field spelling (firebaseId, syncDate) with upper snake case, so queries
     * should go through these Properties rather than typed-out names.
     */
    public final static Property Sku = new Property(3, String.class, "sku", false, "SKU");
    public final static Property ItemType = new Property(4, String.class, "itemType", false, "ITEM_TYPE");
    public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
    public final static Property PackageName = new Property(6, String.class, "packageName", false, "PACKAGE_NAME");
    public final static Property PurchaseTime = new Property(7, long.class, "purchaseTime", false, "PURCHASE_TIME");
    public final static Property PurchaseState = new Property(8, int.class, "purchaseState", false, "PURCHASE_STATE");
    public final static Property DeveloperPayload = new Property(9, String.class, "developerPayload", false, "DEVELOPER_PAYLOAD");
    public final static Property Token = new Property(10, String.class, "token", false, "TOKEN");
    public final static Property OriginalJson = new Property(11, String.class, "originalJson", false, "ORIGINAL_JSON");
    public final static Property Signature = new Property(12, String.class, "signature", false, "SIGNATURE");
    public final static Property AutoRenewing = new Property(13, boolean.class, "autoRenewing", false, "AUTO_RENEWING");
    public final static Property DurationInMonth = new Property(14, int.class, "durationInMonth", false, "DURATION_IN_MONTH");
    public final static Property FreeTrial = new Property(15, boolean.class, "freeTrial", false, "FREE_TRIAL");
  }


}
