/*
 * Display item for one payment gateway choice: a nullable Integer id, a drawable resource id and a
 * name.
 */
package com.obletia.models;

public class PaymentGatewayModel {
    private int mDrawable;
    private String mPaymentGatewayName;
    /**
     * The id is boxed so it can be null, unlike the int drawable.
     */
    private Integer mId;

    public PaymentGatewayModel(Integer id, int drawable, String paymentGatewayName) {
        mDrawable = drawable;
        mPaymentGatewayName = paymentGatewayName;
        mId = id;
    }

    public Integer getmId() {
        return mId;
    }

    public void setmId(Integer mId) {
        this.mId = mId;
    }

    public int getmDrawable() {
        return mDrawable;
    }

    public void setmDrawable(int mDrawable) {
        this.mDrawable = mDrawable;
    }

    public String getmPaymentGatewayName() {
        return mPaymentGatewayName;
    }

    public void setmPaymentGatewayName(String mPaymentGatewayName) {
        this.mPaymentGatewayName = mPaymentGatewayName;
    }

    @Override
    public String toString() {
        return "PaymentGatewayModel{" +
                "mPaymentGatewayName='" + mPaymentGatewayName + '\'' +
                '}';
    }
}
