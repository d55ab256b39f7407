/*
 * Holds one staff row as a mutable bean with one field per column of the staff table. StaffDao
 * builds instances from a cursor through the fourteen-argument constructor, whose parameter order
 * matches column ordinals 0 to 13. It refreshes existing instances through the setters and reads
 * the getters when binding insert and update statements. The id stays null until an insert, when
 * StaffDao.updateKeyAfterInsert stores the new row id, and StaffDao.hasKey treats a null id as not
 * yet stored.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

/**
 * A staff member. Stored in table "staff" and synced to the Firebase node "Staff". Dates are epoch
 * milliseconds, 0 when not given. deleted is DatabaseConstants.STAFF_DELETED (1) or
 * STAFF_NOT_DELETED (0); staff are only ever soft-deleted.
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "Staff")
public class Staff implements FirebaseBaseEntityIF {

    /**
     * Nullable. While it is null, bindValues leaves slot 1 unbound, so the AUTOINCREMENT column
     * assigns a new id on insert.
     */
    private Long id;
    /**
     * Nullable. When it is null, bindValues leaves its slot cleared, so the column stores SQL
     * NULL.
     */
    private String firebaseId;
    /**
     * Primitive, so it maps to a NOT NULL column and is 0 in an entity built with either short
     * constructor.
     */
    private long syncDate;
    private String name;
    private long joiningDate;
    private long dateOfBirth;
    private String gender;
    /**
     * Stored in a REAL NOT NULL column, so an unset salary is saved as 0.0, not as null.
     */
    private double salary;
    private String subject;
    private String contactNumber;
    private String address;
    private String idCard;
    private String staffImagePath;
    /**
     * Primitive int read with cursor.getInt, so a newly built entity starts at 0, the not-deleted
     * value.
     */
    private int deleted;

    public Staff() {
    }

    /**
     * Used for spinner placeholders, for example id 0 meaning "all staff".
     */
    public Staff(Long id, String name) {
        // All other fields keep their defaults: strings null, dates and salary 0, deleted 0.
        this.id = id;
        this.name = name;
    }

    /**
     * Parameter order must follow the StaffDao column ordinals. Swapping two same-typed
     * parameters, such as joiningDate and dateOfBirth, would still compile but load each value
     * into the wrong field.
     */
    public Staff(Long id, String firebaseId, long syncDate, String name, long joiningDate,
                 long dateOfBirth, String gender, double salary, String subject,
                 String contactNumber, String address, String idCard, String staffImagePath,
                 int deleted) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.joiningDate = joiningDate;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.salary = salary;
        this.subject = subject;
        this.contactNumber = contactNumber;
        this.address = address;
        this.idCard = idCard;
        this.staffImagePath = staffImagePath;
        this.deleted = deleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirebaseId() {
        return this.firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public long getSyncDate() {
        return this.syncDate;
    }

    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getJoiningDate() {
        return this.joiningDate;
    }

    public void setJoiningDate(long joiningDate) {
        this.joiningDate = joiningDate;
    }

    public long getDateOfBirth() {
        return this.dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public double getSalary() {
        return this.salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getStaffImagePath() {
        return this.staffImagePath;
    }

    public void setStaffImagePath(String staffImagePath) {
        this.staffImagePath = staffImagePath;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * ArrayAdapter spinners show a staff member by name.
     */
    @Override
    public String toString() {
        // Returns null for an entity whose name was never set, as with the no-argument
        // constructor.
        return name;
    }

}
