/*
 * Lists payment options in a RecyclerView shown inside a dialog and turns a tap on one into the
 * matching action. Each row shows a PaymentGatewayModel's drawable and name. onBindViewHolder
 * attaches a click handler that compares the model's id against PaymentConfig ids. The adapter
 * keeps the fragment, the chosen Subscription and the AlertDialog it lives in, so a tap can start
 * a purchase on the fragment and then close the dialog.
 */
package com.obletia.adapter;

import android.app.AlertDialog;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Subscription;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.models.PaymentGatewayModel;
import com.obletia.util.PaymentConfig;

import java.util.List;

public class PaymentGatewayAdapter extends RecyclerView.Adapter<PaymentGatewayAdapter.ViewHolder> {

    /**
     * The hosting fragment rather than an Android Context; the Google Payment branch calls
     * googleBillingServicePurchase on it.
     */
    private SubscriptionFragment context;
    private List<PaymentGatewayModel> paymentGatewayModelList;
    private Subscription selectedSubscription;
    /**
     * The dialog that contains this list; every branch of the row click dismisses it.
     */
    private AlertDialog alertDialog;

    public PaymentGatewayAdapter(SubscriptionFragment context, List<PaymentGatewayModel> paymentGatewayModelList,
                                 Subscription selectedSubscription, AlertDialog alertDialog) {
        this.context = context;
        this.paymentGatewayModelList = paymentGatewayModelList;
        this.selectedSubscription = selectedSubscription;
        this.alertDialog = alertDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_gateway_adapter_layout,
                parent, false);
        // On API 21 and below, this turns on AppCompat's loading of vector drawables from
        // resources so the row icon can resolve there. It is a global switch, and it runs each
        // time a holder is created.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentGatewayModel paymentGatewayModel = paymentGatewayModelList.get(position);
        holder.paymentDrawable.setImageResource(paymentGatewayModel.getmDrawable());
        holder.paymentName.setText(paymentGatewayModel.getmPaymentGatewayName());

        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Google Payment id starts a purchase, using the subscription given at
                // construction, and the purchase call comes before the dismiss. The UPI id and any
                // other id just close the dialog.
                if (paymentGatewayModel.getmId().equals(PaymentConfig.UPI_ID)) {
                    alertDialog.dismiss();
                } else if (paymentGatewayModel.getmId().equals(PaymentConfig.GOOGLE_PAYMENT_ID)) {
                    context.googleBillingServicePurchase(selectedSubscription);
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentGatewayModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMainLayout;
        TextView paymentName;
        ImageView paymentDrawable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainLayout = itemView.findViewById(R.id.mMainLayout);
            paymentName = itemView.findViewById(R.id.paymentName);
            paymentDrawable = itemView.findViewById(R.id.paymentDrawable);
        }
    }
}
