/*
 * Stand-in for the Google Play Billing SKU details, which are not served here: the SKU and type
 * that were asked for, and no price (an empty text).
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return "";
    }
}
