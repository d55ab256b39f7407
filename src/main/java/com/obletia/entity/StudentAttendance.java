/*
 * Holds one attendance entry, linking a student id to a day and a status code, as a mutable bean.
 * StudentAttendanceDao loads rows through the seven-argument constructor, whose parameters follow
 * column ordinals 0 to 6, and binds the getters when writing. The DAO never reads or writes the
 * transient name, so it stays null on loaded entries until a caller sets it.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

/**
 * One day's attendance of a student. Stored in table "student_attendance" and synced to the
 * Firebase node "StudentAttendance". attendanceType is 1 (student) and attendanceStatus one of
 * the DatabaseConstants ATTENDANCE_ values (present 0, absent 1, leave 2).
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "StudentAttendance")
public class StudentAttendance implements FirebaseBaseEntityIF {

    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * This Integer wrapper, like attendanceStatus, maps to a nullable column. A null is left
     * unbound and stored as SQL NULL.
     */
    private Integer attendanceType;
    private Long studentId;
    /**
     * Primitive long in a NOT NULL column. An entry built with the three-argument constructor has
     * date 0 until it is set.
     */
    private long date;
    private Integer attendanceStatus;

    /**
     * Not stored: the student's name, filled in by the attendance list queries.
     */
    private transient String name;

    public StudentAttendance() {
    }

    /**
     * Used for report days without a record, with -1 as the status.
     */
    public StudentAttendance(Integer attendanceType, Long studentId, Integer attendanceStatus) {
        // id and firebaseId stay null and date stays 0. If such an entry were inserted, the
        // database would assign it a new row id.
        this.attendanceType = attendanceType;
        this.studentId = studentId;
        this.attendanceStatus = attendanceStatus;
    }

    public StudentAttendance(Long id, String firebaseId, long syncDate, Integer attendanceType,
                             Long studentId, long date, Integer attendanceStatus) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.attendanceType = attendanceType;
        this.studentId = studentId;
        this.date = date;
        this.attendanceStatus = attendanceStatus;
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

    public Integer getAttendanceType() {
        return this.attendanceType;
    }

    public void setAttendanceType(Integer attendanceType) {
        this.attendanceType = attendanceType;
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

    public Integer getAttendanceStatus() {
        return this.attendanceStatus;
    }

    public void setAttendanceStatus(Integer attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    /**
     * Returns null unless a query or a caller has set it.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
