/*
 * Holds one row of the student-to-class history as plain fields with no logic of its own.
 * StudentClassMappingDao builds instances through the seven-argument constructor, passing values
 * in column order, and refills existing ones through the setters, so the field types and that
 * argument order have to stay in step with the DAO's columns.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

/**
 * Links a student to a class over time. Stored in table "StudentClassesMappings" and synced to the
 * Firebase node of the same name. status 0 marks the student's current class; the other values
 * are the DatabaseConstants statuses (promoted, left, fail, deleted, settled).
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "StudentClassesMappings")
public class StudentClassMapping implements FirebaseBaseEntityIF {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * Both links are wrapper types, so an unset student or class stays null and is stored as NULL.
     */
    private Long studentId;
    private Long classId;
    /**
     * Defaults to 0 when the no-arg constructor is used, which the class comment treats as the
     * current class, so set it explicitly for any other status.
     */
    private int status;
    private long date;

    public StudentClassMapping() {
    }

    public StudentClassMapping(Long id, String firebaseId, long syncDate, Long studentId,
                               Long classId, int status, long date) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.studentId = studentId;
        this.classId = classId;
        this.status = status;
        this.date = date;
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

    public Long getStudentId() {
        return this.studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getClassId() {
        return this.classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
