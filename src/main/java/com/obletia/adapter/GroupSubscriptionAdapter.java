/*
 * Shows purchasable subscription plans in one list, with group entries first (each pairing a
 * monthly and a yearly package) and then standalone monthly packages from subscriptionList. Each
 * bind maps the position to one of the two lists and compares latestPurchase's SKU and id with the
 * row's packages. That comparison decides which plan is marked active and whether each buy button
 * reads subscribe, upgrade or downgrade. Buy buttons hand the chosen package to the fragment's
 * googleBillingServicePurchase, and setLatestSubscription swaps the compared purchase and rebinds
 * every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Subscription;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.models.GroupSubscription;
import com.obletia.util.Utility;

import java.util.List;

public class GroupSubscriptionAdapter extends RecyclerView.Adapter<GroupSubscriptionAdapter.ViewHolder> {
    private SubscriptionFragment subscriptionFragment;
    private List<Subscription> subscriptionList;
    /**
     * May be null; null, or a purchase whose SKU equals the one fixed string checked in
     * onBindViewHolder, makes every row show subscribe buttons and no active marker.
     */
    private Subscription latestPurchase;
    private List<GroupSubscription> groupSubscriptionList;

    public GroupSubscriptionAdapter(SubscriptionFragment subscriptionFragment, List<Subscription> subscriptionList,
                                    List<GroupSubscription> groupSubscriptionList,
                                    Subscription latestPurchase) {
        this.subscriptionFragment = subscriptionFragment;
        this.subscriptionList = subscriptionList;
        this.latestPurchase = latestPurchase;
        this.groupSubscriptionList = groupSubscriptionList;
    }

    /**
     * Each row has a monthly half and a yearly half; standalone rows hide the yearly half and the
     * divider, so the yearly views are only used by group rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            tvStudentCount = (TextView) itemView.findViewById(R.id.tv_student_count);

            tvPackagePriceMonthly = (TextView) itemView.findViewById(R.id.tvPackagePrice);
            tvValidityMonthly = (TextView) itemView.findViewById(R.id.tvPackageValidity);
            btnBuyMonthly = (Button) itemView.findViewById(R.id.btnBuyNow);

            tvPackagePriceYearly = (TextView) itemView.findViewById(R.id.tvPackagePrice1);
            tvValidityYearly = (TextView) itemView.findViewById(R.id.tvPackageValidity1);
            btnBuyYearly = (Button) itemView.findViewById(R.id.btnBuyNow1);
            yearlySubscriptionLayout = (RelativeLayout) itemView.findViewById(R.id.yearlySubscriptionLayout);

            tvActive = (TextView) itemView.findViewById(R.id.tvActive);
            tvActivatedMonthly = (TextView) itemView.findViewById(R.id.tvActivatedMonthly);
            tvActivatedYearly = (TextView) itemView.findViewById(R.id.tvActivatedYearly);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.card_view_main_layout);
            dividerIv = (ImageView) itemView.findViewById(R.id.dividerIv);
            tvStudents = (TextView) itemView.findViewById(R.id.tv_student_label);
        }

        TextView tvStudentCount, tvPackagePriceMonthly, tvValidityMonthly, tvPackagePriceYearly, tvValidityYearly, tvActive, tvActivatedMonthly, tvActivatedYearly, tvStudents;
        Button btnBuyMonthly, btnBuyYearly;
        RelativeLayout yearlySubscriptionLayout;
        LinearLayout mainLayout;
        ImageView dividerIv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_subscription_adapter_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Rebinds the whole list because every row's active marker and button labels depend on this
     * purchase, not just the rows of the old and new packages.
     */
    public void setLatestSubscription(Subscription latestSubscription) {
        this.latestPurchase = latestSubscription;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Subscription packageMonthly;
        // The student label goes through Utility.replaceStudentCalledTerm, so its wording can
        // follow the user's chosen term rather than the raw string resource.
        holder.tvStudents.setText(Utility.replaceStudentCalledTerm(subscriptionFragment.getContext(), subscriptionFragment.getContext().getResources().getString(R.string.student)));
        // Positions below the group count are group rows, the rest are standalone rows. Example: 2
        // groups and 3 standalone packages give 5 items, and position 3 reads subscriptionList
        // index 1.
        if (groupSubscriptionList.size() > holder.getAdapterPosition()) {
            GroupSubscription groupSubscription = groupSubscriptionList.get(holder.getAdapterPosition());
            Subscription packageYearly = groupSubscription.getPurchasePackageYearly();
            packageMonthly = groupSubscription.getPurchasePackageMonthly();
            // Shown again on every group bind because a recycled holder may come from a standalone
            // row, where these were set to GONE.
            holder.yearlySubscriptionLayout.setVisibility(View.VISIBLE);
            holder.dividerIv.setVisibility(View.VISIBLE);
            // The purchase with this one SKU is handled like no purchase and falls to the
            // subscribe branch.
            if (latestPurchase != null && !latestPurchase.getSku().equalsIgnoreCase("com.obletia.monthly.subscription50")) {
                // The monthly SKU is tested before the yearly one. The matched period gets its
                // activated label and loses its buy button, while the other period stays buyable.
                if (latestPurchase.getSku().equalsIgnoreCase(packageMonthly.getSku())) {
                    holder.tvActive.setVisibility(View.VISIBLE);
                    holder.tvActivatedMonthly.setVisibility(View.VISIBLE);
                    holder.tvActivatedYearly.setVisibility(View.GONE);
                    holder.btnBuyMonthly.setVisibility(View.GONE);
                    holder.btnBuyYearly.setVisibility(View.VISIBLE);
                } else if (latestPurchase.getSku().equalsIgnoreCase(packageYearly.getSku())) {
                    holder.tvActive.setVisibility(View.VISIBLE);
                    holder.btnBuyMonthly.setVisibility(View.VISIBLE);
                    holder.btnBuyYearly.setVisibility(View.GONE);
                    holder.tvActivatedMonthly.setVisibility(View.GONE);
                    holder.tvActivatedYearly.setVisibility(View.VISIBLE);
                } else {
                    // The current purchase belongs to another row, so both periods stay buyable
                    // and no active marker shows.
                    holder.tvActive.setVisibility(View.GONE);
                    holder.btnBuyMonthly.setVisibility(View.VISIBLE);
                    holder.btnBuyYearly.setVisibility(View.VISIBLE);
                    holder.tvActivatedYearly.setVisibility(View.GONE);
                    holder.tvActivatedMonthly.setVisibility(View.GONE);
                }
                // Labels come from comparing ids, treating a higher id as a higher plan. Example
                // with monthly id 5 and yearly id 6: purchase id 3 or 5 gives upgrade on both, 6
                // gives monthly downgrade and yearly upgrade, and 8 gives downgrade on both.
                if (latestPurchase.getId() <= packageMonthly.getId()) {
                    holder.btnBuyYearly.setText(subscriptionFragment.getText(R.string.upgrade));
                    holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.upgrade));
                } else if (latestPurchase.getId() <= packageYearly.getId()) {
                    holder.btnBuyYearly.setText(subscriptionFragment.getText(R.string.upgrade));
                    holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.downgrade));
                } else if (latestPurchase.getId() >= packageYearly.getId()) {
                    holder.btnBuyYearly.setText(subscriptionFragment.getText(R.string.downgrade));
                    holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.downgrade));
                } else {
                    holder.btnBuyYearly.setText(subscriptionFragment.getText(R.string.upgrade));
                    holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.upgrade));
                }
            } else {
                holder.tvActivatedYearly.setVisibility(View.GONE);
                holder.tvActivatedMonthly.setVisibility(View.GONE);
                holder.tvActive.setVisibility(View.GONE);
                holder.btnBuyMonthly.setVisibility(View.VISIBLE);
                holder.btnBuyYearly.setVisibility(View.VISIBLE);
                holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.subscribe));
                holder.btnBuyYearly.setText(subscriptionFragment.getText(R.string.subscribe));
            }
            // The student count shown for a group row comes from its monthly package only.
            holder.tvStudentCount.setText(String.valueOf(groupSubscription.getPurchasePackageMonthly().getStudentLimit()));
            holder.tvPackagePriceMonthly.setText(groupSubscription.getPurchasePackageMonthly().getPrice());
            holder.tvPackagePriceYearly.setText(groupSubscription.getPurchasePackageYearly().getPrice());

            holder.tvValidityMonthly.setText(groupSubscription.getPurchasePackageMonthly().getValidity());
            holder.tvValidityYearly.setText(groupSubscription.getPurchasePackageYearly().getValidity());
            // Only group rows set the yearly listener, which is fine because standalone rows hide
            // the yearly layout.
            holder.btnBuyYearly.setOnClickListener(view -> subscriptionFragment.googleBillingServicePurchase(groupSubscription.getPurchasePackageYearly()));
        } else {
            // Subtracting the group count turns the adapter position into an index into
            // subscriptionList.
            packageMonthly = subscriptionList.get(holder.getAdapterPosition() - groupSubscriptionList.size());
            holder.tvStudentCount.setText(String.valueOf(packageMonthly.getStudentLimit()));

            holder.tvPackagePriceMonthly.setText(packageMonthly.getPrice());
            holder.tvValidityMonthly.setText(packageMonthly.getValidity());
            holder.yearlySubscriptionLayout.setVisibility(View.GONE);
            holder.dividerIv.setVisibility(View.GONE);

            // Same rule as for group rows: no purchase or the fixed SKU means subscribe.
            if (latestPurchase != null && !latestPurchase.getSku().equalsIgnoreCase("com.obletia.monthly.subscription50")) {
                if (latestPurchase != null && latestPurchase.getSku().equalsIgnoreCase(packageMonthly.getSku())) {
                    holder.tvActive.setVisibility(View.VISIBLE);
                    holder.btnBuyMonthly.setVisibility(View.GONE);
                    holder.tvActivatedMonthly.setVisibility(View.VISIBLE);
                } else if (latestPurchase != null && !latestPurchase.getSku().equalsIgnoreCase(packageMonthly.getSku())) {
                    holder.tvActive.setVisibility(View.GONE);
                    holder.tvActivatedMonthly.setVisibility(View.GONE);
                    holder.btnBuyMonthly.setVisibility(View.VISIBLE);
                    // Uses a strict less-than, so a different package with an equal or lower id is
                    // labelled downgrade. Example: purchase id 4 against package id 6 reads
                    // upgrade, and id 7 against 6 reads downgrade.
                    if (latestPurchase.getId() < packageMonthly.getId())
                        holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.upgrade));
                    else
                        holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.downgrade));
                }
            } else {
                holder.tvActive.setVisibility(View.GONE);
                holder.tvActivatedMonthly.setVisibility(View.GONE);
                holder.btnBuyMonthly.setVisibility(View.VISIBLE);
                holder.btnBuyMonthly.setText(subscriptionFragment.getText(R.string.subscribe));
            }
        }
        // In both kinds of row the monthly button buys packageMonthly, the package chosen in
        // whichever branch ran.
        Subscription subscription = packageMonthly;
        holder.btnBuyMonthly.setOnClickListener(view -> subscriptionFragment.googleBillingServicePurchase(subscription));
        // Row background and active label share the package's color resource, which is resolved
        // through the fragment's activity, so the fragment must be attached while binding.
        holder.mainLayout.setBackgroundColor(ContextCompat.getColor(subscriptionFragment.getActivity(), packageMonthly.getColorCode()));
        holder.tvActive.setTextColor(ContextCompat.getColor(subscriptionFragment.getActivity(), packageMonthly.getColorCode()));
    }

    @Override
    public int getItemCount() {
        // Group rows plus standalone rows; the ordering used in onBindViewHolder relies on this
        // same sum.
        return subscriptionList.size() + groupSubscriptionList.size();
    }
}
