/*
 * Groups a one-month Subscription and a twelve-month Subscription together, placing each plan in
 * the slot that matches its duration.
 */
package com.obletia.models;

import com.obletia.entity.Subscription;

public class GroupSubscription {
    Subscription purchasePackageMonthly, purchasePackageYearly;
    private int type;

    public GroupSubscription(Subscription purchasePackageMonthly) {

        add(purchasePackageMonthly);
    }

    /**
     * Chooses the slot from getDurationInMonth: 1 fills the monthly slot and 12 fills the yearly
     * slot. A null plan or any other duration is ignored, and a second plan with the same duration
     * replaces the first. For example, adding a 12-month plan to a group built from a monthly plan
     * keeps the monthly slot and fills the yearly one.
     */
    public void add(Subscription purchasePackageMonthly) {
        if (purchasePackageMonthly != null) {
            if (purchasePackageMonthly.getDurationInMonth() == 1) {
                this.purchasePackageMonthly = purchasePackageMonthly;
            } else if (12 == purchasePackageMonthly.getDurationInMonth()) {
                this.purchasePackageYearly = purchasePackageMonthly;

            }
        }
    }

    public Subscription getPurchasePackageMonthly() {
        return purchasePackageMonthly;
    }

    public void setPurchasePackageMonthly(Subscription purchasePackageMonthly) {
        this.purchasePackageMonthly = purchasePackageMonthly;
    }

    public Subscription getPurchasePackageYearly() {
        return purchasePackageYearly;
    }

    public void setPurchasePackageYearly(Subscription purchasePackageYearly) {
        this.purchasePackageYearly = purchasePackageYearly;
    }
}
