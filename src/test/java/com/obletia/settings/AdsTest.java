/*
 * Robolectric tests of the home-screen banner. A trial user gets AdView children in the adView
 * container. A saved ad-free purchase keeps the container empty and GONE, and the two homepage
 * loaders add nothing while it lasts. Once the plan and the trial have both lapsed, the loaders
 * fill the container again.
 */
package com.obletia.settings;

import android.view.View;
import android.view.ViewGroup;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.services.PurchaseService;
import com.obletia.subscription.Purchase;
import com.obletia.util.AdvertiseUtil;
import com.obletia.util.Utility;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The home screen of a trial user carries the banner. */
    @Test
    public void trialUserSeesTheBannerOnTheHomeScreen() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        ViewGroup banner = home.findViewById(R.id.adView);
        assertTrue(ads(banner) > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void anAdFreePlanGetsNoAdViewUntilItLapses() throws Exception {
        AppTestSupport.setUpInstitute();
        AppTestSupport.home();
        // Saving a purchase dated now makes an ad-free plan active. The home screen is then opened
        // again so it is built with that plan in force.
        buy(System.currentTimeMillis());
        MainActivity home = AppTestSupport.home();
        ViewGroup banner = home.findViewById(R.id.adView);
        assertEquals(0, ads(banner));
        assertEquals(View.GONE, banner.getVisibility());
        // Both loaders are called directly to check that neither adds an AdView while the plan is
        // active.
        AdvertiseUtil.loadHomepageAd(home);
        Utility.loadHomepageAd(home);
        assertEquals(0, ads(banner));

        // A monthly plan bought two months ago has lapsed.
        Purchase trial = PurchaseService.getFreeTrial(home);
        // A hundred days is well past the trial's one month plus seven days of grace. The DAO
        // update writes the change to the database.
        trial.setPurchaseTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100));
        AppTestSupport.app().getDaoSession().getPurchaseDao().update(trial);
        // Sixty days exceeds a monthly plan's month plus seven days, so this purchase is already
        // expired when it is saved.
        buy(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60));
        AdvertiseUtil.loadHomepageAd(home);
        Utility.loadHomepageAd(home);
        assertEquals(2, ads(banner));
    }

    /**
     * Builds a Play Billing purchase from JSON for the monthly ad-free plan, with purchaseState 1
     * and the given time, and stores it through PurchaseService.
     */
    private static void buy(long time) throws Exception {
        PurchaseService.savePurchase(AppTestSupport.app(), new com.android.billingclient.api.Purchase(
                "{\"productId\":\"com.obletia.adfree.plan1.monthly\",\"orderId\":\"GPA.2\",\"packageName\":\"com.obletia\","
                        + "\"purchaseTime\":" + time + ",\"purchaseToken\":\"token\",\"purchaseState\":1}", "sig"));
    }

    /**
     * Counts only direct children that are AdView, so other views in the container are ignored.
     */
    private static int ads(ViewGroup banner) {
        int n = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof AdView) {
                n++;
            }
        }
        return n;
    }
}
