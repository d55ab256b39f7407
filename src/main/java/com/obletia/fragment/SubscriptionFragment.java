/*
 * Lists the app's subscription products with their store prices and runs purchases through the
 * Play Billing library. onCreateView looks up the user's latest unexpired purchase and shows a
 * manage-subscription link for it. It then connects a BillingClient, queries eight subscription
 * SKUs and fills the list through GroupSubscriptionAdapter. googleBillingServicePurchase starts a
 * billing flow for a chosen Subscription; the result comes back in onPurchasesUpdated, which
 * passes the first purchase to handleGoogleBillingServicePurchase to store its expiry, acknowledge
 * it and update MainActivity and the adapter. skuDetailsList, mBillingClient and
 * subscriptionAdapter are shared by these steps and are set only once the SKU query has succeeded.
 */
package com.obletia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.GroupSubscriptionAdapter;
import com.obletia.entity.Subscription;
import com.obletia.entity.UserProfile;
import com.obletia.models.GroupSubscription;
import com.obletia.services.PurchaseService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.Utility;
import com.google.firebase.functions.FirebaseFunctions;
import com.itextpdf.text.error_messages.MessageLocalization;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionFragment extends Fragment implements PurchasesUpdatedListener {
    public static final String TAG = "SubscriptionFragment";
    @BindView(R.id.packageRecycleView)
    RecyclerView packageRecycleView;
    @BindView(R.id.loaderImg)
    ProgressBar loaderImg;
    @BindView(R.id.no_internet_img)
    ImageView noInternetImg;
    @BindView(R.id.tvManageSubscription)
    TextView tvManageSubscription;
    @BindView(R.id.layoutManageSubscription)
    LinearLayout layoutManageSubscription;
    /**
     * Set from the "free" argument; when true, the activity title is left unchanged.
     */
    boolean free = false;
    UserProfile userProfile;
    /**
     * Latest unexpired purchase found at creation, or null. It decides whether the manage link is
     * shown and which Subscription the adapter is given as current.
     */
    Purchase purchase;
    /**
     * Assigned in the SKU query callback and searched by getSkuDetailBySku, so it holds data only
     * after that query has returned OK.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Created only in the SKU query callback; the purchase handler later calls
     * setLatestSubscription on it.
     */
    GroupSubscriptionAdapter subscriptionAdapter;
    private FirebaseFunctions mFunctions;
    ConsumeResponseListener consumeResponseListener;
    /**
     * Built with this fragment as its PurchasesUpdatedListener, so each result of
     * launchBillingFlow arrives in onPurchasesUpdated.
     */
    private BillingClient mBillingClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null)
            free = getArguments().getBoolean("free");
        if (!free) {
            requireActivity().setTitle(R.string.subscribe);
        }
        mFunctions = FirebaseFunctions.getInstance();
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());
        // The fragment starts in a loading state: only the progress bar shows until the SKU query
        // callback swaps in the list.
        loaderImg.setVisibility(View.VISIBLE);
        packageRecycleView.setVisibility(View.GONE);
        noInternetImg.setVisibility(View.GONE);
        consumeResponseListener = (billingResult, outToken) -> MessageLocalization.getMessage("Purchase acknowledged");
        // With no network, no purchase lookup runs, so purchase stays null and the manage layout
        // is hidden below; the billing connection is still attempted.
        if (!Utility.isNetworkConnected(requireActivity())) {
            Toast.makeText(requireContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        } else if (Utility.getPurchaseExpiryDateFromSp(requireContext()) > 0) {
            purchase = PurchaseService.getLatestNotExpiredPurchase(requireActivity(), Utility.getPurchaseExpiryDateFromSp(requireContext()));
        } else {
            purchase = PurchaseService.getLatestNotExpiredPurchase(requireActivity());
        }
        if (purchase != null) {
            showManageSubscriptionButton(purchase.getSku());
        } else
            layoutManageSubscription.setVisibility(View.GONE);
        //service billing client
        mBillingClient = BillingClient.newBuilder(requireActivity()).enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous; the list appears only after onBillingSetupFinished
        // reports OK and the SKU query succeeds.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any non-OK setup result, the progress bar stays visible and the list stays
                // hidden.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready; query the subscription products.
                    List<String> skuList = new ArrayList<>();
                    skuList.add("com.obletia.adfree.plan1.monthly");
                    skuList.add("com.obletia.adfree.plan1.yearly");
                    skuList.add("com.obletia.adfree.plan2.monthly");
                    skuList.add("com.obletia.adfree.plan2.yearly");
                    skuList.add("com.obletia.adfree.plan3.monthly");
                    skuList.add("com.obletia.adfree.plan3.yearly");
                    skuList.add("com.obletia.adfree.plan4.life_time");
                    skuList.add("com.obletia.adfree.yearly.subscription1000");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // All eight ids, including the one named life_time, are queried with the SUBS
                    // type.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    // Keyed by a Subscription's positive type value, with one GroupSubscription
                    // per type.
                    Map<Integer, GroupSubscription> groupSubList = new HashMap<>();
                    mBillingClient.querySkuDetailsAsync(params.build(), (billingResult1, skuDetailsList) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                SubscriptionFragment.this.skuDetailsList = skuDetailsList;
                                List<Subscription> subscriptions = new ArrayList<>();
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Maps a store SKU to the app's Subscription; SKUs that map to
                                    // null are skipped, and the others get the store's formatted
                                    // price.
                                    Subscription subscription = SubscriptionUtil.getSubscriptionBySku(requireActivity(), skuDetails.getSku());
                                    if (subscription != null) {
                                        subscription.setPrice(skuDetails.getPrice());
                                        // A type of 0 or less marks a standalone entry. A positive
                                        // type joins the group under that key. For example, two
                                        // SKUs whose Subscription type is 2 end up in one
                                        // GroupSubscription: the first creates it and the second
                                        // is added to it.
                                        if (subscription.getType() > 0) {
                                            GroupSubscription groupSubscription = groupSubList.get(subscription.getType());
                                            if (groupSubscription == null) {
                                                groupSubscription = new GroupSubscription(subscription);
                                                groupSubList.put(subscription.getType(), groupSubscription);
                                            } else
                                                groupSubscription.add(subscription);
                                        } else {
                                            subscriptions.add(subscription);
                                        }
                                    }
                                }
                                // HashMap gives no defined order, so the groups may appear in any
                                // order.
                                List<GroupSubscription> groupSubscriptions = new ArrayList<>(groupSubList.values());
                                if (purchase != null) {
                                    // The Subscription matching the current purchase's SKU is
                                    // passed as the adapter's current one; null is passed when
                                    // there is no purchase.
                                    subscriptionAdapter = new GroupSubscriptionAdapter(SubscriptionFragment.this, subscriptions, groupSubscriptions, SubscriptionUtil.getSubscriptionBySku(requireActivity(), purchase.getSku()));
                                } else {
                                    subscriptionAdapter = new GroupSubscriptionAdapter(SubscriptionFragment.this, subscriptions, groupSubscriptions, null);
                                }
                                // The loader is replaced by the list only after the adapter
                                // exists.
                                packageRecycleView.setLayoutManager(new LinearLayoutManager(requireActivity()));
                                packageRecycleView.setAdapter(subscriptionAdapter);
                                loaderImg.setVisibility(View.GONE);
                                packageRecycleView.setVisibility(View.VISIBLE);
                                noInternetImg.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        return view;
    }

    /**
     * Makes the manage layout visible and sets the click action to open the store's subscription
     * page via ACTION_VIEW. It is called again after each purchase, which replaces the previous
     * listener.
     */
    private void showManageSubscriptionButton(String sku) {
        layoutManageSubscription.setVisibility(View.VISIBLE);
        tvManageSubscription.setOnClickListener(view -> {
            Log.e(TAG, "Viewing subscriptions on the Google Play Store");
            String url;
            if (sku == null) {
                url = "https://play.google.com/store/account/subscriptions";
            } else {
                String urlTemplate =
                        "https://play.google.com/store/account/subscriptions?sku={0}&package={1}";
                // MessageFormat fills {0} with the SKU and {1} with this app's package name.
                url = MessageFormat.format(urlTemplate, sku, requireActivity().getApplicationContext().getPackageName());
                Log.e(TAG, "onCreateView: " + url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    /**
     * Acts only on purchases in the PURCHASED state; purchases in other states, such as pending
     * ones, are ignored.
     */
    void handleGoogleBillingServicePurchase(com.android.billingclient.api.Purchase newPurchase) {
        //if item is purchased
        if (newPurchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            // A one-element array lets the completion lambda assign a value, because a lambda
            // cannot assign a local variable.
            final Long[] expiryDate = new Long[1];
            // The expiry lookup goes through Firebase Functions. On completion, the result is
            // saved with setPurchaseExpiryDateInSp, which is the value that the
            // getPurchaseExpiryDateFromSp checks read.
            SubscriptionUtil.getPurchaseExpiryDate(mFunctions, newPurchase).addOnCompleteListener(task -> {
                if (task.isComplete()) {
                    expiryDate[0] = task.getResult();
                    Utility.setPurchaseExpiryDateInSp(requireContext(), expiryDate[0]);
                }
            });
            // An unacknowledged purchase is acknowledged first, and the activity and adapter are
            // updated only inside that callback. An already acknowledged purchase updates them
            // straight away.
            if (!newPurchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(newPurchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    MessageLocalization.getMessage("Purchase Acknowledge");
                    ((MainActivity) requireActivity()).setSubscriptionDetail(newPurchase, expiryDate[0]);
                    subscriptionAdapter.setLatestSubscription(SubscriptionUtil.getSubscriptionBySku(requireActivity(), newPurchase.getSku()));
                });
            } else {
                ((MainActivity) requireActivity()).setSubscriptionDetail(newPurchase, expiryDate[0]);
                subscriptionAdapter.setLatestSubscription(SubscriptionUtil.getSubscriptionBySku(requireActivity(), newPurchase.getSku()));
            }
            // Runs as soon as the acknowledgement request is sent, not when it completes.
            showManageSubscriptionButton(newPurchase.getSku());
        }
    }

    /**
     * Linear search by exact SKU string; returns null when no entry matches.
     */
    public SkuDetails getSkuDetailBySku(String sku) {
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails;
            }
        }
        return null;
    }

    /**
     * Starts the billing flow for the given Subscription. When a positive stored expiry yields an
     * unexpired, non-trial purchase, the flow replaces that purchase's SKU and token with
     * IMMEDIATE_WITH_TIME_PRORATION: the change applies at once and the remaining time is
     * credited. Otherwise it is a plain new purchase.
     */
    public void googleBillingServicePurchase(Subscription subscription) {
        Purchase latestPurchase = null;
        // Unlike onCreateView, no lookup runs when the stored expiry is 0 or less, so in that case
        // the purchase is launched as a new one rather than a replacement.
        if (Utility.getPurchaseExpiryDateFromSp(requireContext()) > 0) {
            latestPurchase = PurchaseService.getLatestNotExpiredPurchase(requireActivity(), Utility.getPurchaseExpiryDateFromSp(requireActivity()));
        }
        if (latestPurchase != null && !latestPurchase.getFreeTrial()) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(getSkuDetailBySku(subscription.getSku()))
                    .setOldSku(latestPurchase.getSku(), latestPurchase.getToken())
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                    .build();
            // Only the launch response code is logged here; the purchase outcome arrives later in
            // onPurchasesUpdated.
            int responseCode = mBillingClient.launchBillingFlow(requireActivity(), billingFlowParams).getResponseCode();
            Log.e("SubscriptionFragment", "googleBillingServicePurchase: " + responseCode);
        } else {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(getSkuDetailBySku(subscription.getSku()))
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(requireActivity(), billingFlowParams).getResponseCode();
            Log.e("SubscriptionFragment", "googleBillingServicePurchase: " + responseCode);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> list) {
        // A null or empty list ends here, before the response code is checked.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only the first purchase in the list is handled.
            handleGoogleBillingServicePurchase(list.get(0));
            Log.e("SubscriptionFragment", "onPurchasesUpdated: " + list.get(0).getOriginalJson());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.d("SubscriptionFragment", "User Canceled" + billingResult.getResponseCode());
        } else {
            // Handle any other error codes.
            Log.d("SubscriptionFragment", "Other code" + billingResult.getResponseCode());
        }
    }

}
