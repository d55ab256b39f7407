/*
 * Holds one fee_generation row as a greenDAO entity. It carries its local key, the firebase fields
 * required by FirebaseBaseEntityIF, the student, class and offer ids, a date and a repeating flag.
 * FeeGenerationDao builds it through the eight-argument constructor when reading rows and reads it
 * back through the getters when binding statements.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One fee due generated for a student on date, in the class the student was in; the latest
 * row per student and class is where the next generation counts from.
 */
@Entity(nameInDb = "fee_generation")
@FirebaseSyncEntity
@FirebaseChildName(name = "FeeGeneration")
public class FeeGeneration implements FirebaseBaseEntityIF {
    /**
     * Null until the row is inserted; the DAO then sets it from the new row id, and a null id
     * marks the entity as not yet stored.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    private Long studentId;
    /**
     * Primitive, so it is 0 unless set, and it is always written, since its column is NOT NULL.
     */
    private long date;
    private Long offerId;
    /**
     * Three states, null, true or false, kept in the table as NULL, 1 or 0.
     */
    private Boolean repeating;
    private Long classId;

    public FeeGeneration() {
    }

    /**
     * Argument order follows the column order used by FeeGenerationDao.readEntity; swapping two
     * Long parameters would still compile but mix up the ids.
     */
    public FeeGeneration(Long id, String firebaseId, long syncDate, Long studentId, long date, Long offerId, Boolean repeating, Long classId) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.studentId = studentId;
        this.date = date;
        this.offerId = offerId;
        this.repeating = repeating;
        this.classId = classId;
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

    public Long getStudentId() {
        return this.studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getOfferId() {
        return this.offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public Boolean getRepeating() {
        return this.repeating;
    }

    public void setRepeating(Boolean repeating) {
        this.repeating = repeating;
    }

    public Long getClassId() {
        return this.classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

}
