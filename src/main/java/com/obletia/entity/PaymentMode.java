/*
 * Holds one payment mode row (id, Firebase key, sync time and name) that greenDAO stores in table
 * payment_mode and the Firebase sync reaches through FirebaseBaseEntityIF. PaymentModeDao builds
 * instances with the four-argument constructor and writes them back through the getters.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * How a payment was made: cash (id 1), cheque (2) or online (3).
 */
@Entity(nameInDb = "payment_mode")
@FirebaseSyncEntity
@FirebaseChildName(name = "PaymentMode")
public class PaymentMode implements FirebaseBaseEntityIF {
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    private String name;

    public PaymentMode() {
    }

    /**
     * Leaves firebaseId null and syncDate 0.
     */
    public PaymentMode(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Argument order matches the column ordinals 0 to 3 that PaymentModeDao reads.
     */
    public PaymentMode(Long id, String firebaseId, long syncDate, String name) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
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

    /**
     * Spinners show a payment mode by its name.
     */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

}
