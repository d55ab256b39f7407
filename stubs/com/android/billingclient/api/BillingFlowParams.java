/*
 * Stand-in for the Google Play Billing flow parameters, which are not served here. The stand-in
 * BillingClient cancels every flow, so nothing here is read.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static final class ProrationMode {
        public static final int IMMEDIATE_WITH_TIME_PRORATION = 1;

        private ProrationMode() {
        }
    }

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            return this;
        }

        public Builder setReplaceSkusProrationMode(int prorationMode) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
