package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.pridetro.comlibrary.annotation.Title;

/**
 * A class (formerly "batch") students belong to. Stored in table "Classes" and synced to the
 * Firebase node "Classes".
 */
@FirebaseSyncEntity
@FirebaseChildName(name = "Classes")
public class StudentClass implements FirebaseBaseEntityIF {

    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * Shown as the title in SimpleListViewAdaptor lists and, through toString, in spinners.
     */
    @Title
    private String name;

    public StudentClass() {
    }

    /**
     * Used for list and spinner placeholders, for example id 0 with a "select class" text.
     */
    public StudentClass(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public StudentClass(Long id, String firebaseId, long syncDate, String name) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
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

    /**
     * ArrayAdapter spinners and the section list show a class by its name.
     */
    @Override
    public String toString() {
        return name;
    }

}
