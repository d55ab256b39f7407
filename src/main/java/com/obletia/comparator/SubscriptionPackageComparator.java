/*
 * Orders Subscription objects by their ids, ascending in the ids' own natural order.
 */
package com.obletia.comparator;

import com.obletia.entity.Subscription;

import java.util.Comparator;

public class SubscriptionPackageComparator implements Comparator<Subscription> {
    @Override
    public int compare(Subscription s1, Subscription s2) {
        return s1.getId().compareTo(s2.getId());
    }
}
