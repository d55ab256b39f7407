/*
 * Holds one row of the bank_account table as a greenDAO entity that BankAccountDao reads and
 * writes column by column, and also carries the firebaseId and syncDate required by
 * FirebaseBaseEntityIF. BankAccountDao.readEntity calls the eleven-argument constructor
 * positionally, so its parameter order has to follow the column order there. The object fields
 * (Long, Double, Boolean, String) may be null and map to nullable columns. syncDate and isPrimary
 * are primitives and map to NOT NULL columns.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An account money is paid into or out of. Id 1 is always the cash account. balance is kept
 * up to date by BankAccountService; isPrimary marks the one account offered first.
 */
@Entity(nameInDb = "bank_account")
@FirebaseSyncEntity
@FirebaseChildName(name = "BankAccount")
public class BankAccount implements FirebaseBaseEntityIF {
    /**
     * Null until the row is inserted; BankAccountDao.updateKeyAfterInsert then stores the row id
     * that SQLite assigned.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    private String accountName;
    private String accountNumber;
    private String bankName;
    /**
     * Double rather than double, so an account with no balance set is stored as NULL and read back
     * as null, not 0.0; callers that unbox it must check for null first.
     */
    private Double balance;
    private Double openingBalance;
    private String iFSC;
    private Boolean isGlobal;
    /**
     * Primitive, so it can never be null: a new BankAccount() has it false, and its column is
     * declared NOT NULL.
     */
    private boolean isPrimary;

    public BankAccount() {
    }

    /**
     * Used for spinner placeholders, for example id 0 meaning "select an account".
     */
    public BankAccount(Long id, String accountName) {
        // Leaves every other field at its default, so balance and isGlobal stay null and isPrimary
        // stays false.
        this.id = id;
        this.accountName = accountName;
    }

    public BankAccount(Long id, String firebaseId, long syncDate, String accountName, String accountNumber, String bankName, Double balance, Double openingBalance, String iFSC, Boolean isGlobal, boolean isPrimary) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.balance = balance;
        this.openingBalance = openingBalance;
        this.iFSC = iFSC;
        this.isGlobal = isGlobal;
        this.isPrimary = isPrimary;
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

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public Double getBalance() {
        return this.balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getOpeningBalance() {
        return this.openingBalance;
    }

    public void setOpeningBalance(Double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getIFSC() {
        return this.iFSC;
    }

    public void setIFSC(String iFSC) {
        this.iFSC = iFSC;
    }

    public Boolean getIsGlobal() {
        return this.isGlobal;
    }

    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public boolean getIsPrimary() {
        return this.isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * Spinners show an account by its name.
     */
    @Override
    public String toString() {
        // Returns null when accountName was never set.
        return accountName;
    }

}
