/*
 * Carries one statement row as plain mutable fields, filled through setters and read back through
 * getters with no logic between; which of student and expenseCategory is filled depends on where
 * the row came from.
 */
package com.obletia.models;

import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.Student;

/**
 * One row of a bank account's statement, from either a fee transaction (type "cr", with its
 * student) or an expense row (its transactionType, with its category). paymentDate is epoch
 * milliseconds.
 */
public class TransactionModel {
    /**
     * Boxed, so it stays null until setId is called, unlike the primitive fields, which start at
     * zero.
     */
    private Long id;
    private String type;
    /**
     * Held as a double, so sums over many rows can gather small binary rounding errors.
     */
    private double paidAmount;
    private long paymentDate;
    private String description;
    private String notes;
    /**
     * Both references start null, and nothing here stops both, or neither, from being set.
     */
    private Student student;
    private ExpenseCategory expenseCategory;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public ExpenseCategory getExpenseCategory() {
        return expenseCategory;
    }

    public void setExpenseCategory(ExpenseCategory expenseCategory) {
        this.expenseCategory = expenseCategory;
    }
}
