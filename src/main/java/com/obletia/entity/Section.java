package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.pridetro.comlibrary.annotation.RowData;
import com.pridetro.comlibrary.annotation.Title;

/**
 * A section within a class. Stored in table "section" and synced to the Firebase node "Sections".
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "Sections")
public class Section implements FirebaseBaseEntityIF {

    /**
     * ComplexListViewAdaptor never shows the id row; an id of 0 (the "unnamed section" row of
     * students without a section) shows its warning icon instead.
     */
    @RowData(index = 0)
    private Long id;
    private String firebaseId;
    private long syncDate;
    @Title
    @RowData(index = 1, label = "Section :")
    private String name;
    private Long classId;

    /**
     * Not stored: the screens look the class up from classId and set it here for display.
     */
    @RowData(index = 2, label = "Class :")
    private transient StudentClass studentClass;

    public Section() {
    }

    public Section(Long id, String name, Long classId) {
        this.id = id;
        this.name = name;
        this.classId = classId;
    }

    public Section(Long id, String firebaseId, long syncDate, String name, Long classId) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.classId = classId;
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

    public Long getClassId() {
        return this.classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public StudentClass getStudentClass() {
        return this.studentClass;
    }

    public void setStudentClass(StudentClass studentClass) {
        this.studentClass = studentClass;
    }

    /**
     * ArrayAdapter spinners show a section by its name.
     */
    @Override
    public String toString() {
        return name;
    }

}
