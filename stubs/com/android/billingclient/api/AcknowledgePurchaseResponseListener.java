/*
 * Stand-in for the Google Play Billing acknowledgement listener, which is not served here.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
