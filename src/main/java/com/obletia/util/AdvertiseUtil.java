/*
 * Builds AdMob banner views and adds them to the activity's RelativeLayout with id adView, but
 * only when SubscriptionUtil.getAdFreeSubscription returns false for that container. Each public
 * method follows the same path: find the container, check the subscription, create an AdView, set
 * its size and unit id, attach it, then request an ad. Debuggable builds get TEST_AD_UNIT_ID
 * instead of the page-specific id.
 */
package com.obletia.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.RelativeLayout;

import com.obletia.R;
import com.obletia.subscription.SubscriptionUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdvertiseUtil {

    public static final String  UNIT_CODE = "YOUR_ADMOB_APP_ID";

    public static final String HOME_PAGE_AD_UNIT_ID="YOUR_HOME_PAGE_AD_UNIT_ID";

    public static final String INNER_PAGE_SMART_AD_UNIT_ID="YOUR_INNER_PAGE_AD_UNIT_ID";

    /**
     * Every loader picks this id whenever the app's ApplicationInfo carries FLAG_DEBUGGABLE, in
     * place of its page-specific id.
     */
    public static final String TEST_AD_UNIT_ID="ca-app-pub-3940256099942544/6300978111";

    /**
     * FULL_PAGE_AD_UNIT_ID and DETAIL_PAGE_RECTANGLE_AD_UNIT_ID hold the same string as
     * INNER_PAGE_SMART_AD_UNIT_ID, so all three select the same unit until one is changed.
     */
    public static final String FULL_PAGE_AD_UNIT_ID="YOUR_INNER_PAGE_AD_UNIT_ID";

    public static final String DETAIL_PAGE_RECTANGLE_AD_UNIT_ID="YOUR_INNER_PAGE_AD_UNIT_ID";

    /**
     * Passes userId on to the subscription check. In every other step it matches the
     * single-argument overload below.
     */
    public static void loadHomepageAd(Activity activity, Long  userId){
        // The current layout must contain a RelativeLayout with id adView. A null here makes
        // addView below throw.
        RelativeLayout adContainer=activity.findViewById(R.id.adView);
        if(! SubscriptionUtil.getAdFreeSubscription(activity,adContainer,userId)) {
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Masks the flags with FLAG_DEBUGGABLE, so any nonzero result means a debuggable
            // build.
            boolean debug = 0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if(! debug) {
                mAdView.setAdUnitId(AdvertiseUtil.HOME_PAGE_AD_UNIT_ID);
            }else{
                mAdView.setAdUnitId(TEST_AD_UNIT_ID);
            }
            // Each call attaches a new AdView, so calling a loader twice for one activity leaves
            // two banners in the container.
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size and unit id are set before this request because AdMob needs both fixed
            // before an ad is loaded.
            mAdView.loadAd(adRequest);

        }

    }

    public static void loadHomepageAd(Activity activity){
        RelativeLayout adContainer=activity.findViewById(R.id.adView);
        if(! SubscriptionUtil.getAdFreeSubscription(activity,adContainer)) {
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            boolean debug = 0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if(! debug) {
                mAdView.setAdUnitId(AdvertiseUtil.HOME_PAGE_AD_UNIT_ID);
            }else{
                mAdView.setAdUnitId(TEST_AD_UNIT_ID);
            }
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

    }

    /**
     * Follows the same flow as the single-argument loadHomepageAd, except that release builds use
     * INNER_PAGE_SMART_AD_UNIT_ID.
     */
    public static void loadInnerPageSmartAd(Activity activity){
        RelativeLayout adContainer=activity.findViewById(R.id.adView);
        if(! SubscriptionUtil.getAdFreeSubscription(activity,adContainer)) {
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            boolean debug = 0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if(! debug) {
                mAdView.setAdUnitId(INNER_PAGE_SMART_AD_UNIT_ID);
            }else{
                mAdView.setAdUnitId(TEST_AD_UNIT_ID);
            }
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public static void loadDetailPageRectangleAd(Activity activity){
        RelativeLayout adContainer=activity.findViewById(R.id.adView);
        if(! SubscriptionUtil.getAdFreeSubscription(activity,adContainer)) {
            AdView mAdView = new AdView(activity);
            // Only this loader uses MEDIUM_RECTANGLE. The others use SMART_BANNER.
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            boolean debug = 0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if(! debug) {
                mAdView.setAdUnitId(DETAIL_PAGE_RECTANGLE_AD_UNIT_ID);
            }else{
                mAdView.setAdUnitId(TEST_AD_UNIT_ID);
            }
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
}
