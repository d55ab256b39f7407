/*
 * Binds a list of subscription plans into RecyclerView rows and marks each row against the latest
 * purchase. A row is shown as active, as upgrade or downgrade, or as buy now. The fragment passed
 * in supplies the button text and the colour context. Button clicks are sent back to the
 * fragment's purchase call. Setting a new latest purchase rebinds every row, so all the labels are
 * worked out again from the same stored list.
 */
package com.obletia.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Subscription;
import com.obletia.fragment.SubscriptionFragment;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {
    /**
     * Stored by reference rather than copied, so the row count and contents follow this list; a
     * caller who changes it must then notify the adapter.
     */
    private List<Subscription> subscriptionList;
    /**
     * May be null, which means nothing is purchased and every row offers buy now.
     */
    private Subscription latestPurchase;
    private SubscriptionFragment subscriptionFragment;

    public SubscriptionAdapter(SubscriptionFragment subscriptionFragment, List<Subscription> subscriptionList, Subscription latestPurchase) {
        this.subscriptionFragment = subscriptionFragment;
        this.subscriptionList = subscriptionList;
        this.latestPurchase = latestPurchase;
    }

    @Override
    public SubscriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_adapter_layout, parent, false);
        return new SubscriptionAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SubscriptionAdapter.ViewHolder holder, int position) {
        // The row's data is read by adapter position from the holder rather than from the position
        // argument.
        Subscription currentSubscription = subscriptionList.get(holder.getAdapterPosition());
        holder.tvName.setText(currentSubscription.getName());
        holder.tvDesc.setText(currentSubscription.getDesc());
        holder.tvPackagePrice.setText(currentSubscription.getPrice());
        // The validity is shown after a slash so it reads as a per-period suffix beside the price.
        holder.tvValidity.setText("/" + currentSubscription.getValidity());

        // SKUs are compared ignoring case, so "Gold" and "gold" count as the same plan; the
        // matching row shows the active label and hides its button.
        if (latestPurchase != null && latestPurchase.getSku().equalsIgnoreCase(currentSubscription.getSku())) {
            holder.tvActive.setVisibility(View.VISIBLE);
            holder.btnBuyNow.setVisibility(View.GONE);
        } else if (latestPurchase != null && !latestPurchase.getSku().equalsIgnoreCase(currentSubscription.getSku())) {
            holder.tvActive.setVisibility(View.GONE);
            holder.btnBuyNow.setVisibility(View.VISIBLE);

            // Ids order the plans: with a latest purchase of id 2, a row of id 3 reads upgrade and
            // a row of id 1 reads downgrade; an equal id under a different SKU also falls to
            // downgrade.
            if (latestPurchase.getId() < currentSubscription.getId()) {
                holder.btnBuyNow.setText(subscriptionFragment.getText(R.string.upgrade));
            } else {
                holder.btnBuyNow.setText(subscriptionFragment.getText(R.string.downgrade));
            }
        } else {
            holder.tvActive.setVisibility(View.GONE);
            holder.btnBuyNow.setVisibility(View.VISIBLE);
            holder.btnBuyNow.setText(subscriptionFragment.getText(R.string.buy_now));
        }
        // The listener is attached on every bind, even when the button is hidden, and it captures
        // this row's subscription for the purchase call.
        holder.btnBuyNow.setOnClickListener(view -> {
            subscriptionFragment.googleBillingServicePurchase(currentSubscription);
        });
        holder.badgeLayout.setBackgroundResource(currentSubscription.getBackgroundRes());
        // Colour and text lookups go through the fragment and its activity, so binding assumes the
        // fragment is attached to an activity.
        holder.tvName.setTextColor(ContextCompat.getColor(subscriptionFragment.getActivity(), currentSubscription.getColorCode()));
        holder.tvPackagePrice.setTextColor(ContextCompat.getColor(subscriptionFragment.getActivity(), currentSubscription.getColorCode()));
        holder.tvValidity.setTextColor(ContextCompat.getColor(subscriptionFragment.getActivity(), currentSubscription.getColorCode()));
    }

    /**
     * notifyDataSetChanged rebinds all rows, because changing the purchase can change the label on
     * every row, not just one.
     */
    public void setLatestSubscription(Subscription latestPurchase) {
        this.latestPurchase = latestPurchase;
        notifyDataSetChanged();
    }

    public Subscription getLatestSubscription() {
        return latestPurchase;
    }

    @Override
    public int getItemCount() {
        return subscriptionList.size();
    }

    /**
     * Looks up each row's child views once, when the row is created, so binding only sets their
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView packageImage;
        TextView tvPackagePrice;
        TextView tvValidity;
        TextView tvDesc;
        TextView tvActive;
        Button btnBuyNow;
        LinearLayout badgeLayout;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvPackageName);
            tvPackagePrice = (TextView) view.findViewById(R.id.tvPackagePrice);
            packageImage = (ImageView) view.findViewById(R.id.packageImage);
            tvValidity = (TextView) view.findViewById(R.id.tvPackageValidity);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            btnBuyNow = (Button) view.findViewById(R.id.btnBuyNow);
            tvActive = (TextView) view.findViewById(R.id.tvActive);
            badgeLayout = (LinearLayout) view.findViewById(R.id.badgeLayout);
        }
    }
}
