/*
 * Holds one charging frequency as a greenDAO entity: a local row id, the remote key and sync time
 * required by FirebaseBaseEntityIF, a display name and an integer month count. FeeStructureModeDao
 * writes these five fields to the feestructuremode table in column order and reads them back.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * How often a fee structure is charged: every monthGap months (monthly 1 ... yearly 12).
 */
@Entity(nameInDb = "feestructuremode")
@FirebaseSyncEntity
@FirebaseChildName(name = "FeeStructureMode")
public class FeeStructureMode implements FirebaseBaseEntityIF {
    /**
     * Null until the first insert, when the DAO writes the new SQLite row id into it.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    private String name;
    /**
     * The field is a primitive int stored in a NOT NULL column, so an unset mode saves as 0.
     */
    private int monthGap;

    public FeeStructureMode() {
    }

    /**
     * Leaves firebaseId null and syncDate 0, so no remote copy is recorded yet.
     */
    public FeeStructureMode(Long id, String name, int monthGap) {
        this.id = id;
        this.name = name;
        this.monthGap = monthGap;
    }

    /**
     * Full-field constructor used by FeeStructureModeDao.readEntity; its argument order matches
     * the table's column order.
     */
    public FeeStructureMode(Long id, String firebaseId, long syncDate, String name, int monthGap) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.monthGap = monthGap;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonthGap() {
        return this.monthGap;
    }

    public void setMonthGap(int monthGap) {
        this.monthGap = monthGap;
    }

    /**
     * ArrayAdapter spinners show a mode by its name.
     */
    @Override
    public String toString() {
        return name;
    }

}
