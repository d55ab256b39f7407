/*
 * Builds the fixed list of payment choices, pairing each numeric gateway id with an icon resource
 * and a label read from the app's strings.
 */
package com.obletia.util;

import android.content.Context;

import com.obletia.R;
import com.obletia.models.PaymentGatewayModel;

import java.util.ArrayList;
import java.util.List;

public class PaymentConfig {
    public static final Integer UPI_ID =0;
    public static final Integer GOOGLE_PAYMENT_ID =1;
    public static final Integer RAZORPAY_ID =2;

    /**
     * A new list is built on each call, so one caller's changes don't reach later calls.
     */
    public static List<PaymentGatewayModel> getAllPaymentGateways(Context context)
    {
        List<PaymentGatewayModel> paymentGatewayModelList = new ArrayList<>();

        // Adding in id order keeps each entry's list position equal to its id (0, 1, 2).
        paymentGatewayModelList.add(new PaymentGatewayModel(UPI_ID, R.drawable.ic_bhim_upi, context.getString(R.string.upi)));
        paymentGatewayModelList.add(new PaymentGatewayModel(GOOGLE_PAYMENT_ID, R.drawable.ic_google_play_store, context.getString(R.string.google_payment)));
        paymentGatewayModelList.add(new PaymentGatewayModel(RAZORPAY_ID, R.drawable.ic_razorpay_glyph, context.getString(R.string.razorpay)));
        return paymentGatewayModelList;
    }
}
