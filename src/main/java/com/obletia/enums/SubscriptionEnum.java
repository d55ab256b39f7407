/*
 * Catalogs the subscription plans, each tying a product SKU string to display text, a duration in
 * months, a student limit, a request code, Android drawable, color and string resource ids, and a
 * subscartionType number. Callers resolve a plan from its SKU through either static lookup. Both
 * lookups scan values() in declaration order and compare SKUs for exact equality. Ids, SKUs and
 * request codes are each distinct across the constants, so a lookup by any one of them matches at
 * most one plan.
 */
package com.obletia.enums;

import com.obletia.R;

public enum SubscriptionEnum {
    /**
     * Arguments run: id, sku, name, validity text, durationInMonth, studentLimit, requestCode,
     * background drawable, color, description string, subscartionType. Names repeat ("Premium
     * Plan" appears in five constants), so the name alone does not identify a plan.
     */
    SUB_50(0L, "com.obletia.monthly.subscription50",
            "No Plan", "Month", 1, 50, 10000,
            R.drawable.free_plan_background_layout,R.color.edit_text_hint,
            R.string.sku_50,0),
    SUB_AD_FREE_50(1L, "com.obletia.adfree.yearly.subscription50",
            "Basic Plan", "Year", 12, 50, 10001,
            R.drawable.basic_plan_background_layout, R.color.basic_plan,
            R.string.sku_50_desc,0),

    SUB_AD_FREE_MONTHLY_1000(2L, "com.obletia.adfree.monthly.subscription1000",
            "Standard Plan", "Month", 1, 1000, 10002,
            R.drawable.startup_plan_background_layout, R.color.startup_plan,
            R.string.standard_monthly_desc,1),
    SUB_AD_FREE_MONTHLY_3000(3L, "com.obletia.adfree.monthly.subscription3000",
            "Premium Plan", "Month", 1, 3000, 10003,
            R.drawable.standard_plan_background_layout, R.color.standard_plan,
            R.string.premium_monthly_desc,2),

    /**
     * Ids do not follow declaration order and skip 4: this constant has 5, PLAN_1_YEARLY has 9 and
     * PLAN_2_MONTHLY has 7. As a result, ordinal() and getId() give different numbers.
     */
    SUB_AD_FREE_YEARLY_3000(5L, "com.obletia.adfree.yearly.subscription3000",
            "Premium Plan", "Year", 12, 3000, 10005,
            R.drawable.enterprise_plan_background_layout, R.color.colorRed,
            R.string.premium_yearly_desc,2),

    PLAN_1_MONTHLY(6L, "com.obletia.adfree.plan1.monthly",
            "StartUp Plan", "Month", 1, 100, 10006,
            R.drawable.basic_plan_background_layout, R.color.subscription_hundred_students,
            R.string.premium_yearly_desc,4),
    PLAN_1_YEARLY(9L, "com.obletia.adfree.plan1.yearly",
            "StartUp Plan", "Year", 12, 100, 10007,
            R.drawable.basic_plan_background_layout, R.color.subscription_hundred_students,
            R.string.premium_yearly_desc,4),

    PLAN_2_MONTHLY(7L, "com.obletia.adfree.plan2.monthly",
            "Standard Plan", "Month", 1, 250, 10008,
            R.drawable.startup_plan_background_layout, R.color.subscription_two_hundred_students,
            R.string.premium_yearly_desc,5),
    PLAN_2_YEARLY(10L, "com.obletia.adfree.plan2.yearly",
            "Standard Plan", "Year", 12, 250, 10009,
            R.drawable.startup_plan_background_layout, R.color.subscription_two_hundred_students,
            R.string.premium_yearly_desc,5),

    PLAN_3_MONTHLY(8L, "com.obletia.adfree.plan3.monthly",
            "Premium Plan", "Month", 1, 500, 10010,
            R.drawable.premium_plan_background_layout, R.color.subscription_five_hundred_students,
            R.string.premium_yearly_desc,6),
    PLAN_3_YEARLY(11L, "com.obletia.adfree.plan3.yearly",
            "Premium Plan", "Year", 12, 500, 10011,
            R.drawable.premium_plan_background_layout, R.color.subscription_five_hundred_students,
            R.string.premium_yearly_desc,6),

    /**
     * validity is display text, and durationInMonth holds the same span as a number; here "3
     * Years" pairs with 36.
     */
    PLAN_4_LIFE_TIME(12L, "com.obletia.adfree.plan4.life_time",
            "Life Time Plan", "3 Years", 36, 500, 10012,
            R.drawable.enterprise_plan_background_layout, R.color.subscription_lifetime,
            R.string.premium_yearly_desc,0),

    PLAN_5_YEARLY(13L, "com.obletia.adfree.yearly.subscription1000",
            "Premium Plan", "Year", 12, 1000, 10013,
            R.drawable.premium_plan_background_layout, R.color.startup_plan,
            R.string.premium_yearly_desc,0);

    Long id;
    String sku, name, validity;
    int durationInMonth, studentLimit, background;
    /**
     * Boxed, while the other numeric fields are primitives. The constants pass 10000 to 10013,
     * skipping 10004.
     */
    Integer requestCode;
    int colorCode;
    int descRes;
    int subscartionType;

    SubscriptionEnum(Long id, String sku, String name,
                     String validity, int durationInMonth, int studentLimit, Integer requestCode,
                     int background, int colorCode, int descRes, int subscartionType) {
        this.id = id;
        this.sku = sku;
        this.name = name;
        this.validity = validity;
        this.durationInMonth = durationInMonth;
        this.studentLimit = studentLimit;
        this.requestCode = requestCode;
        this.background = background;
        this.colorCode = colorCode;
        this.descRes = descRes;
        this.subscartionType = subscartionType;
    }

    public Long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getValidity() {
        return validity;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public int getDurationInMonth() {
        return durationInMonth;
    }

    public int getStudentLimit() {
        return studentLimit;
    }

    public int getBackground() {
        return background;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getColorCode() {
        return colorCode;
    }

    public int getSubscartionType() {
        return subscartionType;
    }

    /**
     * A null or unknown sku returns null without throwing, because equals is called on each
     * constant's own non-null SKU.
     */
    public static SubscriptionEnum getSubscriptionBySku(String sku) {
        for (SubscriptionEnum subscription : SubscriptionEnum.values()) {
            if (subscription.getSku().equals(sku)) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Compares the same full SKU as getSubscriptionBySku, so both methods return the same constant
     * for any argument.
     */
    public static SubscriptionEnum getSubscriptionByGroupSku(String sku) {
        for (SubscriptionEnum subscription : SubscriptionEnum.values()) {
            if (subscription.getSku().equals(sku)) {
                return subscription;
            }
        }
        return null;
    }
}
