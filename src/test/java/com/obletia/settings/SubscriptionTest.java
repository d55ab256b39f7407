/*
 * Robolectric tests of subscription state. They cover the free trial, the drawer header and
 * profile screen that show the current plan, the student limit each state allows, the plans screen
 * with its store link, and the expiry date computed from a purchase. Purchases are written in two
 * ways: through PurchaseService from Play Billing purchase JSON, or by back-dating the trial
 * through the DAO. After either, the home screen is opened again so it reads the new state.
 */
package com.obletia.settings;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.fragment.ViewUserProfileFragment;
import com.obletia.services.PurchaseService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.SubscriptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /** In the free trial the drawer offers the plans; buying one ends unpaid. */
    @Test
    public void trialUserSeesThePlansAndBuyingEndsUnpaid() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // During the trial the header shows the subscribe section and hides the version details; a
        // paid plan reverses both.
        assertEquals(View.VISIBLE, header.findViewById(R.id.subscriptionLayout).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.versionDetailLayout).getVisibility());
        // The drawer counts the days to expiry minus the seven days of grace that the expiry date
        // includes.
        long daysLeft = SubscriptionUtil.getSubscriptionExpiryInDays(home, PurchaseService.getFreeTrial(home)) - 7;
        assertEquals("Free trial: " + daysLeft + " days left", ((TextView) home.findViewById(R.id.tvSubscriptionMsg)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.subscriptionInfoLayout).getVisibility());

        header.findViewById(R.id.buy_button).performClick();
        SubscriptionFragment screen = (SubscriptionFragment) AppTestSupport.shown(home);
        assertEquals("Subscribe", home.getTitle().toString());
        RecyclerView plans = screen.getView().findViewById(R.id.packageRecycleView);
        // Three plans in monthly and yearly pairs, then the life-time and the 1000-student plan.
        assertEquals(5, plans.getAdapter().getItemCount());
        // The list is measured and laid out by hand so its rows exist as children. The 20000-pixel
        // height leaves room for all five of them.
        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1080, 20000);
        View first = plans.getChildAt(0);
        assertEquals("100", ((TextView) first.findViewById(R.id.tv_student_count)).getText().toString());
        Button buy = first.findViewById(R.id.btnBuyNow);
        assertEquals("Subscribe", buy.getText().toString());

        // Tapping Subscribe stores nothing in the test: no plan counts as bought, and the trial
        // remains the only purchase.
        buy.performClick();
        AppTestSupport.idle();
        assertTrue(PurchaseService.getPurchasedPlan(home).isEmpty());
        assertEquals(1, PurchaseService.getAllPurchase(home).size());

        // Manage subscription opens a VIEW intent on the store's subscription page, with a sku and
        // the app package in the query.
        screen.getView().findViewById(R.id.tvManageSubscription).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=com.obletia.monthly.subscription50&package=com.obletia",
                store.getData().toString());
    }

    @Test
    public void trialIsSavedOnceAndPastItsExpiryTheProfileIsFree() {
        AppTestSupport.setUpInstitute();
        AppTestSupport.home();
        Purchase trial = PurchaseService.getFreeTrial(AppTestSupport.app());
        assertTrue(trial.getFreeTrial());
        assertEquals("pro", UserProfileService.getUserProfile(AppTestSupport.app()).getPro());

        // Forty days back is past the trial's month plus seven days of grace.
        trial.setPurchaseTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
        AppTestSupport.app().getDaoSession().getPurchaseDao().update(trial);
        // Reopening home with an expired trial must not save a second trial. One purchase remains,
        // with the back-dated time, and the profile turns free with a 50-student limit.
        MainActivity home = AppTestSupport.home();

        List<Purchase> purchases = PurchaseService.getAllPurchase(home);
        assertEquals(1, purchases.size());
        assertEquals(trial.getPurchaseTime(), purchases.get(0).getPurchaseTime());
        assertEquals("free", UserProfileService.getUserProfile(AppTestSupport.app()).getPro());
        assertEquals(50, SubscriptionUtil.getStudentLimit(home));

        // A free profile is sent to the plans instead of the paid screens.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.income_menu));
        assertTrue(AppTestSupport.shown(home) instanceof SubscriptionFragment);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.profile));
        View profile = ((ViewUserProfileFragment) AppTestSupport.shown(home)).getView();
        assertEquals("No Plan", text(profile, R.id.profile_name));
        assertEquals("Expired", text(profile, R.id.profile_validity));
        assertEquals("No", text(profile, R.id.profile_ad_free));
    }

    /** A plan as a real purchase leaves it: the drawer and the profile show it. */
    @Test
    public void paidPlanShowsInTheDrawerAndProfile() throws Exception {
        AppTestSupport.setUpInstitute();
        AppTestSupport.home();
        long now = System.currentTimeMillis();
        // The plan2 monthly product id is expected to map to the Standard Plan, with a 250-student
        // limit and no ads.
        PurchaseService.savePurchase(AppTestSupport.app(), new com.android.billingclient.api.Purchase(
                "{\"productId\":\"com.obletia.adfree.plan2.monthly\",\"orderId\":\"GPA.1\",\"packageName\":\"com.obletia\","
                        + "\"purchaseTime\":" + now + ",\"purchaseToken\":\"token\",\"purchaseState\":1}", "sig"));

        // The home screen is opened again so the header and limit are built with the paid plan in
        // force.
        MainActivity home = AppTestSupport.home();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.subscriptionLayout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.versionDetailLayout).getVisibility());
        assertEquals(250, SubscriptionUtil.getStudentLimit(home));

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.profile));
        View profile = ((ViewUserProfileFragment) AppTestSupport.shown(home)).getView();
        assertEquals("Standard Plan", text(profile, R.id.profile_name));
        assertEquals("250", text(profile, R.id.profile_students));
        assertEquals("Yes", text(profile, R.id.profile_ad_free));
    }

    /** Plans run their months plus seven days, to the end of that day. */
    @Test
    public void expiryIsTheDurationPlusAWeekOfGrace() {
        // The time of day bought does not matter, because the expiry is moved to 23:59:59 of its
        // last day.
        Calendar bought = Calendar.getInstance();
        bought.set(2023, Calendar.NOVEMBER, 10, 10, 30, 0);
        Purchase yearly = new Purchase();
        yearly.setSku("com.obletia.adfree.plan1.yearly");
        yearly.setPurchaseTime(bought.getTimeInMillis());
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(SubscriptionUtil.getAdFreeSubscriptionExpiryDate(AppTestSupport.app(), yearly));
        // The yearly plan adds twelve months, then seven days, then moves to the last second of
        // that day.
        assertEquals("2024-11-17 23:59:59", String.format("%tF %<tT", expiry));

        Purchase trial = PurchaseService.saveFreeTrial(AppTestSupport.app());
        trial.setPurchaseTime(bought.getTimeInMillis());
        // The trial is treated as a one-month plan: one month plus the same seven days, to the end
        // of the day.
        expiry.setTimeInMillis(SubscriptionUtil.getAdFreeSubscriptionExpiryDate(AppTestSupport.app(), trial));
        assertEquals("2023-12-17 23:59:59", String.format("%tF %<tT", expiry));
        // No purchase time at all counts as long expired.
        trial.setPurchaseTime(0);
        // A purchase time of 0 returns 0 rather than a date counted from the epoch, so callers see
        // it as long past.
        assertEquals(0, SubscriptionUtil.getAdFreeSubscriptionExpiryDate(AppTestSupport.app(), trial));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
