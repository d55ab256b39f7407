/*
 * Holds one fee_structure_detail row: a named amount linked to a fee structure through
 * feeStructId, plus the firebase fields. FeeStructureDetailDao reads rows through the six-argument
 * constructor. prevAmount has no column, so it starts at 0.0 on every loaded row.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One named fee item of a fee structure; a structure's total is the sum of its items' amounts.
 */
@Entity(nameInDb = "fee_structure_detail")
@FirebaseSyncEntity
@FirebaseChildName(name = "FeeStructuresDetails")
public class FeeStructureDetail implements FirebaseBaseEntityIF {
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * Plain INTEGER column holding a FeeStructure id; the table declares no foreign key, so
     * deleting a structure leaves its details in place.
     */
    private Long feeStructId;
    private String name;
    /**
     * Primitive double stored as REAL NOT NULL; an amount that was never set is written as 0.0.
     */
    private double amount;

    /**
     * Not stored in the table: the amount before an edit, carried along when the edit is saved.
     */
    @Transient
    private double prevAmount;

    public FeeStructureDetail() {
    }

    /**
     * Argument order follows the column order FeeStructureDetailDao reads.
     */
    public FeeStructureDetail(Long id, String firebaseId, long syncDate, Long feeStructId, String name, double amount) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.feeStructId = feeStructId;
        this.name = name;
        this.amount = amount;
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

    public Long getFeeStructId() {
        return this.feeStructId;
    }

    public void setFeeStructId(Long feeStructId) {
        this.feeStructId = feeStructId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPrevAmount(double prevAmount) {
        this.prevAmount = prevAmount;
    }

}
