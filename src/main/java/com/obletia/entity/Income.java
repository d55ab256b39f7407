/*
 * Holds one income record as a greenDAO entity: the id, remote key and sync time required by
 * FirebaseBaseEntityIF, an amount and date, and several optional links held as nullable Longs.
 * IncomeDao writes the fifteen fields to the income table in declaration order and reads them back
 * through the full constructor. Every accessor stores or returns its field unchanged.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Money received outside fees; stored like Expense with transactionType "cr".
 */
@Entity(nameInDb = "income")
@FirebaseSyncEntity
@FirebaseChildName(name = "Income")
public class Income implements FirebaseBaseEntityIF {
    /**
     * Null until the first insert, when IncomeDao.updateKeyAfterInsert sets it to the new row id.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * A double stored in a REAL column, with no sign or rounding check here.
     */
    private double amount;
    private long paymentDate;
    private String description;
    /**
     * A primitive long, so it has no absent value and defaults to 0.
     */
    private long paymentMode;
    /**
     * bankId, adjustedBankId, categoryId and staffId are Longs, so each can be absent. IncomeDao
     * binds NULL for a null value and reads NULL back as null.
     */
    private Long bankId;
    private Long adjustedBankId;
    private Long categoryId;
    private String notes;
    /**
     * A free string; nothing here limits it to particular codes.
     */
    private String transactionType;
    /**
     * An Integer rather than an int, so no adjustment is stored as NULL instead of 0.
     */
    private Integer adjustmentType;
    /**
     * Stored in an INTEGER column as 1 or 0. The accessors are getIsDeleted and setIsDeleted, the
     * names IncomeDao calls.
     */
    private boolean isDeleted;
    private Long staffId;

    public Income() {
    }

    /**
     * The argument order equals the column order IncomeDao reads. For example, adjustedBankId is
     * the ninth argument and sits at cursor offset 8.
     */
    public Income(Long id, String firebaseId, long syncDate, double amount, long paymentDate, String description, long paymentMode, Long bankId, Long adjustedBankId, Long categoryId, String notes, String transactionType, Integer adjustmentType, boolean isDeleted, Long staffId) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.amount = amount;
        this.paymentDate = paymentDate;
        this.description = description;
        this.paymentMode = paymentMode;
        this.bankId = bankId;
        this.adjustedBankId = adjustedBankId;
        this.categoryId = categoryId;
        this.notes = notes;
        this.transactionType = transactionType;
        this.adjustmentType = adjustmentType;
        this.isDeleted = isDeleted;
        this.staffId = staffId;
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

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getPaymentDate() {
        return this.paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPaymentMode() {
        return this.paymentMode;
    }

    public void setPaymentMode(long paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Long getBankId() {
        return this.bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public Long getAdjustedBankId() {
        return this.adjustedBankId;
    }

    public void setAdjustedBankId(Long adjustedBankId) {
        this.adjustedBankId = adjustedBankId;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public Integer getAdjustmentType() {
        return this.adjustmentType;
    }

    public void setAdjustmentType(Integer adjustmentType) {
        this.adjustmentType = adjustmentType;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long getStaffId() {
        return this.staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

}
