/*
 * Holds an expense category's id, name and type, plus the firebaseId and syncDate required by
 * FirebaseBaseEntityIF, as a greenDAO entity stored in the expense_category table.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.pridetro.comlibrary.annotation.Title;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A category of expenses (categoryType "Expense"). Id 0 is the salary category used for staff
 * payments.
 */
@Entity(nameInDb = "expense_category")
@FirebaseSyncEntity
@FirebaseChildName(name = "ExpenseCategory")
public class ExpenseCategory implements FirebaseBaseEntityIF {
    @Id
    private Long id;
    private String firebaseId;
    /**
     * Primitive, so a category that was never given a syncDate has 0.
     */
    private long syncDate;
    @Title
    private String categoryName;
    /**
     * A free string; nothing in this class restricts it to one value.
     */
    private String categoryType;

    public ExpenseCategory() {
    }

    /**
     * Sets every field; the no-argument constructor leaves id null and syncDate 0.
     */
    public ExpenseCategory(Long id, String firebaseId, long syncDate, String categoryName, String categoryType) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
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

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return this.categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Spinners show a category by its name.
     */
    @Override
    public String toString() {
        // Returns null when no name is set.
        return categoryName;
    }

}
