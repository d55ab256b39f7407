/*
 * The institute's profile as a greenDAO entity stored in the userProfile table, carrying
 * organisation contact and bank details plus the pro and version markers. It is also annotated for
 * Firebase syncing under the child name UserProfile. Through its id, firebaseId and syncDate
 * accessors it implements FirebaseBaseEntityIF, so it can be handled through that interface like
 * any other synced entity.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * The institute's own profile: a single row with id 1 and firebaseId "1", stored remotely under
 * the owner's mobile number. pro is "pro" once a subscription was bought.
 */
@Entity(nameInDb = "userProfile")
@FirebaseSyncEntity
@FirebaseChildName(name = "UserProfile")
public class UserProfile implements FirebaseBaseEntityIF {
    /**
     * Local primary key; as a Long it stays null on a profile built with the no-argument
     * constructor until one is assigned.
     */
    @Id
    private Long id;
    /**
     * Key of this row in Firebase, kept apart from the local numeric id.
     */
    private String firebaseId;
    /**
     * Stored under the explicit column name syncDate; as a primitive long it reads 0 until a sync
     * time is set.
     */
    @Property(nameInDb = "syncDate")
    private long syncDate;
    private String userImagePath;
    private String organizationName;
    private String contactPerson;
    private String mobileNumber;
    private String email;
    private String website;
    private String address;
    private String bankDetail;
    private String pro;
    private String version;

    /**
     * Takes every field in declaration order, so a field added to the class must also be added
     * here at the same position.
     */
    public UserProfile(Long id, String firebaseId, long syncDate, String userImagePath,
            String organizationName, String contactPerson, String mobileNumber, String email,
            String website, String address, String bankDetail, String pro, String version) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.userImagePath = userImagePath;
        this.organizationName = organizationName;
        this.contactPerson = contactPerson;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.website = website;
        this.address = address;
        this.bankDetail = bankDetail;
        this.pro = pro;
        this.version = version;
    }

    /**
     * Leaves every field at its default: id and all strings null, syncDate 0.
     */
    public UserProfile() {
    }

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

    public String getUserImagePath() {
        return this.userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankDetail() {
        return this.bankDetail;
    }

    public void setBankDetail(String bankDetail) {
        this.bankDetail = bankDetail;
    }

    public String getPro() {
        return this.pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
