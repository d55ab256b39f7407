package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

/**
 * One day's attendance of a staff member. Stored in table "attendance" and synced to the Firebase
 * node "Attendance". attendanceType is 0 (employee), staffOrStudentId the staff id, and
 * attendanceStatus one of the DatabaseConstants ATTENDANCE_ values (present 0, absent 1, leave 2).
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "Attendance")
public class Attendance implements FirebaseBaseEntityIF {

    private Long id;
    private String firebaseId;
    private long syncDate;
    private Integer attendanceType;
    private Long staffOrStudentId;
    private long date;
    private Integer attendanceStatus;

    /**
     * Not stored: the staff member's name, filled in by the attendance list query.
     */
    private transient String name;
    /**
     * Not stored: the staff member a report entry was made for.
     */
    private transient Staff staff;

    public Attendance() {
    }

    /**
     * Used for report days without a record, with -1 as the status.
     */
    public Attendance(Integer attendanceType, Long staffOrStudentId, Staff staff,
                      Integer attendanceStatus) {
        this.attendanceType = attendanceType;
        this.staffOrStudentId = staffOrStudentId;
        this.staff = staff;
        this.attendanceStatus = attendanceStatus;
    }

    public Attendance(Long id, String firebaseId, long syncDate, Integer attendanceType,
                      Long staffOrStudentId, long date, Integer attendanceStatus) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.attendanceType = attendanceType;
        this.staffOrStudentId = staffOrStudentId;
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

    public Long getStaffOrStudentId() {
        return this.staffOrStudentId;
    }

    public void setStaffOrStudentId(Long staffOrStudentId) {
        this.staffOrStudentId = staffOrStudentId;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
