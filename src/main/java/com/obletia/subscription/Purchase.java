/*
 * Stores a subscription purchase as a greenDAO entity in the PurchasedSubscriptions table, also
 * marked for Firebase sync under a child of the same name. Through FirebaseBaseEntityIF it exposes
 * id, firebaseId and syncDate to the sync code, while the other fields hold the purchase details
 * as given. No method holds logic: each getter returns its field and each setter replaces it, so
 * nothing here checks the data.
 */
package com.obletia.subscription;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A bought (or free trial) subscription as stored locally; the id is the SubscriptionEnum id of
 * the plan, so each plan has one row. purchaseTime is epoch milliseconds.
 */
@Entity(nameInDb = "PurchasedSubscriptions")
@FirebaseSyncEntity
@FirebaseChildName(name = "PurchasedSubscriptions")
public class Purchase implements FirebaseBaseEntityIF {
    /**
     * Boxed Long, null until set; as the row key, a second Purchase with the same id maps to the
     * same row rather than adding a new one.
     */
    @Id
    private Long id;
    /**
     * Column named explicitly as firebaseId; it holds this record's key in Firebase and is null
     * until set.
     */
    @Property(nameInDb = "firebaseId")
    private String firebaseId;
    /**
     * Primitive long, so a row never given a sync time reads 0, not null.
     */
    @Property(nameInDb = "syncDate")
    private long syncDate;
    private String sku;
    private String itemType;
    private String orderId;
    private String packageName;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String token;
    private String originalJson;
    private String signature;
    private boolean autoRenewing;
    /**
     * Plan length in whole months; it is 0 when the empty constructor is used and it is never set.
     */
    private int durationInMonth;
    private boolean freeTrial;

    /**
     * Arguments follow the field order. Several neighbours share a type, such as the four Strings
     * from developerPayload to signature, so swapping two of them compiles but stores the wrong
     * values.
     */
    public Purchase(Long id, String firebaseId, long syncDate, String sku, String itemType,
            String orderId, String packageName, long purchaseTime, int purchaseState,
            String developerPayload, String token, String originalJson, String signature,
            boolean autoRenewing, int durationInMonth, boolean freeTrial) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.sku = sku;
        this.itemType = itemType;
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.token = token;
        this.originalJson = originalJson;
        this.signature = signature;
        this.autoRenewing = autoRenewing;
        this.durationInMonth = durationInMonth;
        this.freeTrial = freeTrial;
    }

    /**
     * Leaves every field at its Java default: id and the Strings null, the numbers 0 and both
     * flags false, so a row built this way needs its setters called before it means anything.
     */
    public Purchase() {
    }

    /**
     * getId, setId and their firebaseId and syncDate counterparts below are the overrides that
     * FirebaseBaseEntityIF declares.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getFirebaseId() {
        return this.firebaseId;
    }

    @Override
    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    @Override
    public long getSyncDate() {
        return this.syncDate;
    }

    @Override
    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    public String getSku() {
        return this.sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getItemType() {
        return this.itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getPurchaseState() {
        return this.purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOriginalJson() {
        return this.originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Boolean accessors use the get prefix like the rest, so code that looks for isAutoRenewing or
     * isFreeTrial will not find them.
     */
    public boolean getAutoRenewing() {
        return this.autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public int getDurationInMonth() {
        return this.durationInMonth;
    }

    public void setDurationInMonth(int durationInMonth) {
        this.durationInMonth = durationInMonth;
    }

    public boolean getFreeTrial() {
        return this.freeTrial;
    }

    public void setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
    }
}
