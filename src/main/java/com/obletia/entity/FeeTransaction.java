/*
 * Holds one entry of a student's fee account as a greenDAO entity, with the id, remote key and
 * sync time required by FirebaseBaseEntityIF. Amounts are doubles, and dates and the payment mode
 * are stored as long values. studentId and bankId are nullable Long links, so a transaction may
 * lack either one. No method here checks or computes a value: each setter stores its argument as
 * given.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A movement on a student's fee account: a generated due (negative paidAmount, allowEdit false)
 * or a payment. dueAmount is the student's balance after it; deleted transactions stay stored.
 */
@Entity(nameInDb = "fee_transaction")
@FirebaseSyncEntity
@FirebaseChildName(name = "FeeTransactions")
public class FeeTransaction implements FirebaseBaseEntityIF {
    /**
     * Null until the first insert, when the DAO writes back the new row id.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    /**
     * A Long rather than a long, so a transaction can exist with no student linked.
     */
    private Long studentId;
    /**
     * The dates are primitives, so an unset date stays 0 rather than null.
     */
    private long paymentDate;
    /**
     * Both amounts are doubles. The entity applies no rounding or sign check, so any value that is
     * set is stored as given.
     */
    private double paidAmount;
    private double dueAmount;
    private long dueDate;
    private String description;
    /**
     * paymentMode is a primitive long rather than an object link, so there is no null for a
     * missing mode and the default is 0.
     */
    private long paymentMode;
    private boolean allowEdit;
    /**
     * A plain string; nothing here checks that invoice numbers are unique.
     */
    private String invoiceNumber;
    /**
     * deleted and the two opening-balance flags default to false when the no-argument constructor
     * is used.
     */
    private boolean deleted;
    /**
     * A nullable link, so a transaction may carry no bank.
     */
    private Long bankId;
    private String notes;
    private boolean openingBalance;
    private boolean studentOpeningBalance;

    public FeeTransaction() {
    }

    /**
     * Arguments follow field declaration order, and several booleans and longs sit next to each
     * other, so callers must keep positions straight. For example, deleted comes before bankId,
     * and the two opening-balance flags come last.
     */
    public FeeTransaction(Long id, String firebaseId, long syncDate, Long studentId, long paymentDate, double paidAmount, double dueAmount, long dueDate, String description, long paymentMode, boolean allowEdit, String invoiceNumber, boolean deleted, Long bankId, String notes, boolean openingBalance, boolean studentOpeningBalance) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.studentId = studentId;
        this.paymentDate = paymentDate;
        this.paidAmount = paidAmount;
        this.dueAmount = dueAmount;
        this.dueDate = dueDate;
        this.description = description;
        this.paymentMode = paymentMode;
        this.allowEdit = allowEdit;
        this.invoiceNumber = invoiceNumber;
        this.deleted = deleted;
        this.bankId = bankId;
        this.notes = notes;
        this.openingBalance = openingBalance;
        this.studentOpeningBalance = studentOpeningBalance;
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

    public long getPaymentDate() {
        return this.paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public double getPaidAmount() {
        return this.paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getDueAmount() {
        return this.dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public long getDueDate() {
        return this.dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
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

    public boolean getAllowEdit() {
        return this.allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Long getBankId() {
        return this.bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean getOpeningBalance() {
        return this.openingBalance;
    }

    public void setOpeningBalance(boolean openingBalance) {
        this.openingBalance = openingBalance;
    }

    public boolean getStudentOpeningBalance() {
        return this.studentOpeningBalance;
    }

    public void setStudentOpeningBalance(boolean studentOpeningBalance) {
        this.studentOpeningBalance = studentOpeningBalance;
    }

}
