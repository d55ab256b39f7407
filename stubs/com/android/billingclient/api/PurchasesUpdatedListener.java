/*
 * Stand-in for the Google Play Billing purchase listener, which is not served here. The stand-in
 * BillingClient only ever reports a cancelled flow with no purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
