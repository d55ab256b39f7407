/*
 * Holds one student record as a mutable bean. It carries identity and sync fields, family and
 * contact details, class and section links, and the fee state: balance, due date, day of month,
 * fee structure and offer. The long constructor sets every persisted field in declaration order
 * and leaves the two transient fields at 0.0 and false, so callers that need them must set them
 * afterwards. The two-argument constructor gives a label-only entity with every other field at its
 * default.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

/**
 * A student. Stored in table "student" and synced to the Firebase node "Students". A negative
 * balance is an amount due by dueDate; feeStructureId 0 means no fee structure is allotted yet.
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "Students")
public class Student implements FirebaseBaseEntityIF {

    /**
     * Stays null until the row has been stored.
     */
    private Long id;
    private String firebaseId;
    private long syncDate;
    private String name;
    private String fathername;
    private String mothername;
    /**
     * Integer rather than int, so an unknown age can stay null. Unboxing a null value into an int
     * throws NullPointerException.
     */
    private Integer age;
    private String mobno;
    private String email;
    private String address;
    /**
     * classId, sectionId and feeStructureId are wrapper Longs and may be null. A null is distinct
     * from the 0 that marks no fee structure.
     */
    private Long classId;
    private Long sectionId;
    private Long feeStructureId;
    /**
     * Primitive double, so a student built with a short constructor has a balance of 0.0, which is
     * not negative and so shows nothing due.
     */
    private double balance;
    private long dueDate;
    /**
     * Day of the month on which fees fall due.
     */
    private int dayOfMonth;
    private String userImagePath;
    private long createdDate;
    /**
     * Null when no offer is attached.
     */
    private Long offerId;
    /**
     * Whether the offer applies to every generated fee, not only the first.
     */
    private boolean repeating;
    /**
     * Boxed Long, unlike createdDate and dueDate, so a missing admission date is null rather than
     * 0.
     */
    private Long admissionDate;

    /**
     * Not stored: total of the allotted fee structure, filled in by StudentService.
     */
    private transient double totalAllocatedFeeAmount;
    /**
     * Not stored: whether the student is ticked in a selection list.
     */
    private transient boolean checked;

    public Student() {
    }

    /**
     * Used for spinner placeholders, for example id 0 meaning "all students".
     */
    public Student(Long id, String name) {
        // Leaves classId, feeStructureId and the other wrapper fields null and the primitives at 0
        // or false. Code that unboxes those wrappers must check for null first.
        this.id = id;
        this.name = name;
    }

    /**
     * Parameters follow the order in which the fields are declared. classId, sectionId and
     * feeStructureId are adjacent Longs, so swapping any two of them compiles without error and
     * stores the wrong links.
     */
    public Student(Long id, String firebaseId, long syncDate, String name, String fathername,
                   String mothername, Integer age, String mobno, String email, String address,
                   Long classId, Long sectionId, Long feeStructureId, double balance, long dueDate,
                   int dayOfMonth, String userImagePath, long createdDate, Long offerId,
                   boolean repeating, Long admissionDate) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.fathername = fathername;
        this.mothername = mothername;
        this.age = age;
        this.mobno = mobno;
        this.email = email;
        this.address = address;
        this.classId = classId;
        this.sectionId = sectionId;
        this.feeStructureId = feeStructureId;
        this.balance = balance;
        this.dueDate = dueDate;
        this.dayOfMonth = dayOfMonth;
        this.userImagePath = userImagePath;
        this.createdDate = createdDate;
        this.offerId = offerId;
        this.repeating = repeating;
        this.admissionDate = admissionDate;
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

    public String getFathername() {
        return this.fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getMothername() {
        return this.mothername;
    }

    public void setMothername(String mothername) {
        this.mothername = mothername;
    }

    public Integer getAge() {
        return this.age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getMobno() {
        return this.mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getClassId() {
        return this.classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public Long getFeeStructureId() {
        return this.feeStructureId;
    }

    public void setFeeStructureId(Long feeStructureId) {
        this.feeStructureId = feeStructureId;
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getDueDate() {
        return this.dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public int getDayOfMonth() {
        return this.dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public String getUserImagePath() {
        return this.userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public long getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public Long getOfferId() {
        return this.offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public boolean getRepeating() {
        return this.repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public Long getAdmissionDate() {
        return this.admissionDate;
    }

    public void setAdmissionDate(Long admissionDate) {
        this.admissionDate = admissionDate;
    }

    public double getTotalAllocatedFeeAmount() {
        return this.totalAllocatedFeeAmount;
    }

    /**
     * Nothing here recomputes the total. It holds whatever value was last set and starts at 0.0.
     */
    public void setTotalAllocatedFeeAmount(double totalAllocatedFeeAmount) {
        this.totalAllocatedFeeAmount = totalAllocatedFeeAmount;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Tracks selection in memory only. It starts false on every new instance, including those
     * rebuilt through the long constructor.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * ArrayAdapter spinners show a student by name.
     */
    @Override
    public String toString() {
        // Returns null when the name is unset, as with the no-argument constructor.
        return name;
    }

}
