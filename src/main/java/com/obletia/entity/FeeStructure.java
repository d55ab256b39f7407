/*
 * Holds one fee_structure row as a greenDAO entity: a name, a mode id and the firebase fields. It
 * also carries two values that exist only in memory, a numeric total and its text form.
 * FeeStructureDao fills the stored fields through the five-argument constructor. The @Transient
 * fields get no column, so a structure read from the database has a total of 0.0 and a null text
 * total until they are set.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.pridetro.comlibrary.annotation.RowData;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A named set of fee items (FeeStructureDetail rows) charged once per period of its mode.
 */
@Entity(nameInDb = "fee_structure")
@FirebaseSyncEntity
@FirebaseChildName(name = "FeeStructures")
public class FeeStructure implements FirebaseBaseEntityIF {
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    @RowData(index = 0, label = "Fee Structure :")
    private String name;
    /**
     * Plain id column; the table declares no foreign key, so nothing in the database ties it to a
     * stored mode.
     */
    private Long modeId;

    /**
     * Not stored in the table: sum of the detail amounts, filled in by FeeStructureService.
     */
    @Transient
    @RowData(index = 1, label = "Total :", amount = true)
    private double totalAmount;
    /**
     * Text form of the total, kept separately and never derived from totalAmount in this class;
     * loaded rows carry null here.
     */
    @Transient
    private String stringTotalAmount;

    public FeeStructure() {
    }

    /**
     * Used for spinner placeholders, for example id 0 meaning "select a fee structure".
     */
    public FeeStructure(Long id, String name, Long modeId) {
        // firebaseId stays null and syncDate stays 0 for objects built this way.
        this.id = id;
        this.name = name;
        this.modeId = modeId;
    }

    /**
     * Argument order follows the column order FeeStructureDao reads.
     */
    public FeeStructure(Long id, String firebaseId, long syncDate, String name, Long modeId) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.modeId = modeId;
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

    public Long getModeId() {
        return this.modeId;
    }

    public void setModeId(Long modeId) {
        this.modeId = modeId;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getStringTotalAmount() {
        return this.stringTotalAmount;
    }

    public void setStringTotalAmount(String stringTotalAmount) {
        this.stringTotalAmount = stringTotalAmount;
    }

    /**
     * ArrayAdapter spinners show a fee structure by its name.
     */
    @Override
    public String toString() {
        // Gives null when name is null.
        return name;
    }

}
