/*
 * Checks that the income, expense, category and account screens depend on the profile's plan. A
 * free profile gets SubscriptionFragment from the expense tab and from each drawer entry in
 * DRAWER. A profile whose purchase was saved through PurchaseService gets the real list screens.
 * The purchase is saved before the home is created.
 */
package com.obletia.accounts;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.fragment.ExpenseCategoryFragment;
import com.obletia.fragment.ExpenseListFragment;
import com.obletia.fragment.IncomeCategoryFragment;
import com.obletia.fragment.IncomeListFragment;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.services.PurchaseService;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Income, expenses, their categories and the accounts are for profiles in their trial or with a plan. */
@RunWith(RobolectricTestRunner.class)
public class ProOnlyTest {

    /**
     * These are the drawer entries tried on the free profile; the expense tab is checked
     * separately through Accounts.tab.
     */
    private static final int[] DRAWER = {R.id.income_menu, R.id.income_category_menu, R.id.expense_category_menu, R.id.account_menu};

    @Test
    public void freeProfileIsSentToSubscription() {
        MainActivity home = Accounts.freeHome();
        assertEquals(SubscriptionFragment.class, Accounts.tab(home, R.id.navigation_expense).getClass());
        // On the free profile, the home title also changes to the subscribe string.
        assertEquals(Accounts.text(R.string.subscribe), home.getTitle().toString());
        for (int item : DRAWER) {
            assertEquals(SubscriptionFragment.class, AppTestSupport.drawer(home, item).getClass());
        }
    }

    @Test
    public void profileWithPlanGetsTheScreens() throws JSONException {
        AppTestSupport.setUpInstitute();
        // Builds a billing-library Purchase straight from a JSON order and a signature string,
        // with purchaseTime set to now and purchaseState 1. Saving it marks the profile "pro", as
        // the next assertion shows.
        PurchaseService.savePurchase(AppTestSupport.app(), new com.android.billingclient.api.Purchase(
                "{\"productId\":\"com.obletia.adfree.monthly.subscription1000\",\"orderId\":\"GPA.1\","
                        + "\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":1,\"purchaseToken\":\"t1\","
                        + "\"acknowledged\":true}", "sig"));
        assertEquals("pro", AppTestSupport.profile().getPro());
        // The home is created only after the purchase is saved.
        MainActivity home = AppTestSupport.home();

        // With a plan, the expense tab and all four drawer entries open their own screens.
        assertEquals(ExpenseListFragment.class, Accounts.tab(home, R.id.navigation_expense).getClass());
        assertEquals(IncomeListFragment.class, AppTestSupport.drawer(home, R.id.income_menu).getClass());
        assertEquals(IncomeCategoryFragment.class, AppTestSupport.drawer(home, R.id.income_category_menu).getClass());
        assertEquals(ExpenseCategoryFragment.class, AppTestSupport.drawer(home, R.id.expense_category_menu).getClass());
        assertEquals(BankAccountListFragment.class, AppTestSupport.drawer(home, R.id.account_menu).getClass());
    }
}
