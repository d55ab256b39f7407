/*
 * Robolectric tests that drive MainActivity, the home screen, once AppTestSupport has stored an
 * institute profile. They select drawer items, turn MainFragment's bottom navigation and view
 * pager, click dashboard grid cells and press Back, then check the fragment, title, dialog or
 * started activity that results. The helpers reach the drawer's NavigationView, the MainFragment
 * on top, the DashboardFragment nested inside it, and a laid-out dashboard cell. The rating
 * library's stored state is wiped before every test because it persists across tests and decides
 * which dialog Back on home shows. Data a test depends on is saved before home starts, so the
 * screens read it when they are created.
 */
package com.obletia.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.activities.SettingActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Expense;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.entity.UserProfile;
import com.obletia.fragment.BackupAndRestoreDataFragment;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.fragment.ClassListFragment;
import com.obletia.fragment.ContactUsFragment;
import com.obletia.fragment.DashboardFragment;
import com.obletia.fragment.DuesFragment;
import com.obletia.fragment.ExpenseCategoryFragment;
import com.obletia.fragment.ExpenseFragment;
import com.obletia.fragment.ExpenseListFragment;
import com.obletia.fragment.FeeAllotmentFragment;
import com.obletia.fragment.FeeGenerationFragment;
import com.obletia.fragment.FeeStructureListFragment;
import com.obletia.fragment.ImportFragment;
import com.obletia.fragment.IncomeCategoryFragment;
import com.obletia.fragment.IncomeListFragment;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.MakePaymentFragment;
import com.obletia.fragment.OfferListFragment;
import com.obletia.fragment.PrivacyPolicyFragment;
import com.obletia.fragment.PromoteFailStudentFragment;
import com.obletia.fragment.ReportFragment;
import com.obletia.fragment.SectionListFragment;
import com.obletia.fragment.StaffAttendanceListFragment;
import com.obletia.fragment.StaffListFragment;
import com.obletia.fragment.StudentAttendanceListFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.fragment.ViewUserProfileFragment;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hotchemi.android.rate.AppRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the home screen, its drawer, bottom pages, dashboard and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void clearState() {
        // The rating library keeps its launch count in a process-wide instance: start each test
        // from none.
        AppRate.with(AppTestSupport.app()).clearAgreeShowDialog();
        // clearAgreeShowDialog undoes the opt-out the library records once a rating dialog button
        // is pressed, as in the rating test, and clearSettingsParam drops the stored launch count
        // and install date, so a test only sees the rating dialog if it counts launches itself.
        AppRate.with(AppTestSupport.app()).clearSettingsParam();
    }

    /**
     * Header view 0 of this view carries the profile summary and plan area, and its menu holds the
     * items the tests select by id.
     */
    private static NavigationView drawer(MainActivity home) {
        return home.findViewById(R.id.nav_view);
    }

    /**
     * The cast only holds while home's main screen is on top, so call this only after Back has
     * returned to it.
     */
    private static MainFragment mainFragment(MainActivity home) {
        return (MainFragment) AppTestSupport.shown(home);
    }

    /**
     * The dashboard is not in the activity's fragment manager but is a child of MainFragment,
     * created by its view pager, so it is searched for among the child fragments; the
     * AssertionError means the pager has not created that page.
     */
    private static DashboardFragment dashboard(MainActivity home) {
        for (Fragment f : mainFragment(home).getChildFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) {
                return (DashboardFragment) f;
            }
        }
        throw new AssertionError("no dashboard");
    }

    private static Fragment clickCell(MainActivity home, int position) {
        RecyclerView grid = dashboard(home).getView().findViewById(R.id.gridRecycleView);
        // Robolectric does not lay views out by itself, so the RecyclerView has no bound view
        // holders until it is measured and laid out; the 1000 by 2000 box leaves room for the
        // eight cells the tests click, and without it findViewHolderForAdapterPosition returns
        // null and the next line throws.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The click goes to the grid_main_layout view inside the cell rather than to the item
        // root; the fragment shown afterwards is returned.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_main_layout).performClick();
        return AppTestSupport.shown(home);
    }

    /**
     * Pops started intents one by one until one has the given action, and returns null when none
     * matches; the intents skipped are consumed, so a later call only sees those queued after the
     * match.
     */
    private static Intent startedWith(MainActivity home, String action) {
        Intent intent;
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Saves the stored profile again with the "free" plan value under the test mobile number; it
     * must run before AppTestSupport.home() so the activity reads the changed profile when it
     * starts.
     */
    private static void makeFree() {
        UserProfile profile = AppTestSupport.setUpInstitute();
        profile.setPro("free");
        new DatabaseCRUDOperations<UserProfile>(AppTestSupport.app(), "UserProfile").saveOrUpdate(profile, AppTestSupport.MOBILE);
    }

    @Test
    public void drawerShowsProfileAndOpensEveryScreen() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        assertTrue(AppTestSupport.shown(home) instanceof MainFragment);
        View header = drawer(home).getHeaderView(0);
        assertEquals("Sunrise Academy", text(header, R.id.tvOrganizationName));
        assertEquals(AppTestSupport.MOBILE, text(header, R.id.tvUserContact));
        // The free trial is not an ad-free plan: the header offers the subscription.
        assertEquals(View.VISIBLE, header.findViewById(R.id.subscriptionLayout).getVisibility());
        // The trial hides the version detail; ProfileTest shows it becomes visible once a paid
        // plan is stored.
        assertEquals(View.GONE, header.findViewById(R.id.versionDetailLayout).getVisibility());
        header.findViewById(R.id.buy_button).performClick();
        assertTrue(AppTestSupport.shown(home) instanceof SubscriptionFragment);

        // LinkedHashMap keeps insertion order, so the items are selected in the order listed and a
        // failure names the first item whose screen differs; AppTestSupport.drawer gives the
        // fragment shown after each selection.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.profile, ViewUserProfileFragment.class);
        items.put(R.id.backup, BackupAndRestoreDataFragment.class);
        items.put(R.id.contactUs, ContactUsFragment.class);
        items.put(R.id.fee_setting_menu, FeeStructureListFragment.class);
        items.put(R.id.income_menu, IncomeListFragment.class);
        items.put(R.id.income_category_menu, IncomeCategoryFragment.class);
        items.put(R.id.account_menu, BankAccountListFragment.class);
        items.put(R.id.expense_category_menu, ExpenseCategoryFragment.class);
        items.put(R.id.offers_menu, OfferListFragment.class);
        items.put(R.id.fee_allotment_menu, FeeAllotmentFragment.class);
        items.put(R.id.fee_generation_menu, FeeGenerationFragment.class);
        items.put(R.id.promote_fail_menu, PromoteFailStudentFragment.class);
        items.put(R.id.class_name, ClassListFragment.class);
        items.put(R.id.section_name, SectionListFragment.class);
        items.put(R.id.settle_menu, StudentListFragment.class);
        items.put(R.id.staff_menu, StaffListFragment.class);
        items.put(R.id.staff_attendance_menu, StaffAttendanceListFragment.class);
        items.put(R.id.student_attendance_menu, StudentAttendanceListFragment.class);
        items.put(R.id.import_menu, ImportFragment.class);
        items.put(R.id.privacy, PrivacyPolicyFragment.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            assertEquals(item.getValue(), AppTestSupport.drawer(home, item.getKey()).getClass());
        }

        // Settings, unlike the items above, opens an activity: it starts SettingActivity and
        // finishes home, so it is tested last and through onNavigationItemSelected directly, since
        // no fragment comes back.
        home.onNavigationItemSelected(drawer(home).getMenu().findItem(R.id.setting));
        assertTrue(home.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWalksBackThroughAScreenOpenedTwice() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        AppTestSupport.drawer(home, R.id.profile);
        AppTestSupport.drawer(home, R.id.contactUs);
        // Profile is opened a second time on top of contact us, so the back stack holds three
        // entries with the profile twice; Back pops them one at a time, showing contact us, then
        // the first profile, then MainFragment.
        AppTestSupport.drawer(home, R.id.profile);
        home.onBackPressed();
        assertTrue(AppTestSupport.shown(home) instanceof ContactUsFragment);
        home.onBackPressed();
        assertTrue(AppTestSupport.shown(home) instanceof ViewUserProfileFragment);
        home.onBackPressed();
        assertTrue(AppTestSupport.shown(home) instanceof MainFragment);
    }

    @Test
    public void freeProfileGetsSubscriptionForProItems() {
        makeFree();
        MainActivity home = AppTestSupport.home();
        // Its third page is the offer, and so are its dashboard cells for expenses and accounts.
        MainFragment main = mainFragment(home);
        // Pages are indexed home 0, students 1, expense 2, dues 3 and report 4, so the expense
        // item selects page 2; on a free plan the title is then the subscription screen's.
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_expense);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("Subscribe", home.getTitle().toString());
        // instantiateItem returns the fragment the adapter holds for page 2, which on a free plan
        // is SubscriptionFragment, while the full plan gets ExpenseListFragment there.
        assertEquals(SubscriptionFragment.class, main.viewPager.getAdapter().instantiateItem(main.viewPager, 2).getClass());
        // Page 0 is restored so the dashboard is on screen when clickCell lays out its grid.
        main.viewPager.setCurrentItem(0);
        // By the cell order checked in dashboardShowsTheMonthsFigures, positions 1, 2 and 7 are
        // the expense, expense category and bank account cells; Back after each click brings
        // MainFragment back, because clickCell finds the grid through it.
        for (int cell : new int[]{1, 2, 7}) {
            assertEquals(SubscriptionFragment.class, clickCell(home, cell).getClass());
            home.onBackPressed();
        }
        for (int item : new int[]{R.id.income_menu, R.id.income_category_menu, R.id.account_menu, R.id.expense_category_menu}) {
            assertEquals(SubscriptionFragment.class, AppTestSupport.drawer(home, item).getClass());
        }
    }

    @Test
    public void bottomNavigationTurnsTheFivePages() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        MainFragment main = mainFragment(home);
        int[] items = {R.id.navigation_student, R.id.navigation_expense, R.id.navigation_account, R.id.navigation_report, R.id.navigation_home};
        int[] pages = {1, 2, 3, 4, 0};
        String[] titles = {"Students", "Expense", "Dues", "Report", "Home"};
        Class<?>[] screens = {StudentListFragment.class, ExpenseListFragment.class, DuesFragment.class, ReportFragment.class, DashboardFragment.class};
        // The four arrays are parallel: entry i pairs a bottom item with its page index, title and
        // screen class, and ending on the home item also checks the way back to page 0.
        for (int i = 0; i < items.length; i++) {
            main.bottomNavigationView.setSelectedItemId(items[i]);
            // Lets the posted work from the selection run, so the page and the title are updated
            // before they are read.
            AppTestSupport.idle();
            assertEquals(pages[i], main.viewPager.getCurrentItem());
            assertEquals(items[i], main.bottomNavigationView.getSelectedItemId());
            assertEquals(titles[i], home.getTitle().toString());
            // getItem builds a new fragment for that position, so this checks which screen class
            // the page maps to, not the instance already shown.
            assertEquals(screens[i], ((android.support.v4.app.FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(pages[i]).getClass());
        }
    }

    @Test
    public void dashboardShowsTheMonthsFigures() {
        AppTestSupport.setUpInstitute();
        long today = System.currentTimeMillis();
        DatabaseCRUDOperations<FeeTransaction> fees = new DatabaseCRUDOperations<>(AppTestSupport.app(), "FeeTransactions");
        FeeTransaction paid = new FeeTransaction();
        paid.setPaidAmount(500);
        // The value from Utility plus one second; the chart below places this payment on its last
        // bar, x = 5, which the test treats as today.
        paid.setPaymentDate(Utility.getBeforeDayFromTodayStartTime(0) + 1000);
        paid.setAllowEdit(true);
        fees.saveOrUpdate(paid, AppTestSupport.MOBILE);
        DatabaseCRUDOperations<Expense> expenses = new DatabaseCRUDOperations<>(AppTestSupport.app(), "Expense");
        Expense rent = new Expense();
        rent.setAmount(800);
        // "dr" marks a debit, which the expense tile shows with a Dr suffix.
        rent.setTransactionType("dr");
        rent.setPaymentDate(Utility.getBeforeDayFromTodayStartTime(0) + 2000);
        expenses.saveOrUpdate(rent, AppTestSupport.MOBILE);
        Student student = new Student();
        student.setName("Asha");
        // A balance of -300 appears as 300.00 in the monthly due tile.
        student.setBalance(-300d);
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE);
        DatabaseCRUDOperations<BankAccount> banks = new DatabaseCRUDOperations<>(AppTestSupport.app(), "BankAccount");
        // Six accounts are stored while the dashboard's account list is asserted to hold five, so
        // that list does not show every account.
        for (int i = 0; i < 6; i++) {
            BankAccount bank = new BankAccount();
            bank.setAccountName("Bank " + i);
            bank.setBalance(0d);
            bank.setOpeningBalance(0d);
            banks.saveOrUpdate(bank, AppTestSupport.MOBILE);
        }

        MainActivity home = AppTestSupport.home();
        View view = dashboard(home).getView();
        assertTrue(text(view, R.id.tvMonthlyPaid).contains("500.00"));
        assertTrue(text(view, R.id.tvMonthlyDue).contains("300.00"));
        assertTrue(text(view, R.id.income_amount_tv).matches(".*500\\.00 Cr"));
        assertTrue(text(view, R.id.expense_amount_tv).matches(".*800\\.00 Dr"));
        // The balance is income minus expense, 500 - 800 = -300, shown as 300.00 with a Dr suffix.
        assertTrue(text(view, R.id.balance_amount_tv).matches(".*300\\.00 Dr"));

        BarChart chart = view.findViewById(R.id.bar_chart);
        List<BarDataSet> sets = chart.getBarData().getDataSets();
        // The income set has one entry per day for six days, x from 0 to 5, so today is index 5
        // and the day before, index 4, has a zero bar.
        assertEquals(6, sets.get(0).getEntries().size());
        BarEntry todayIncome = sets.get(0).getEntries().get(5);
        assertEquals(5f, todayIncome.getX(), 0);
        assertEquals(500f, todayIncome.getY(), 0);
        assertEquals(0f, sets.get(0).getEntries().get(4).getY(), 0);
        // Only days with an expense get a bar, below zero.
        assertEquals(1, sets.get(1).getEntries().size());
        // The 800 spent today is drawn below the axis as -800.
        assertEquals(-800f, sets.get(1).getEntries().get(0).getY(), 0);

        RecyclerView accounts = view.findViewById(R.id.accountsRecycleView);
        assertEquals(5, accounts.getAdapter().getItemCount());

        RecyclerView grid = view.findViewById(R.id.gridRecycleView);
        // These are the grid positions in order; freeProfileGetsSubscriptionForProItems relies on
        // positions 1, 2 and 7 of this list.
        Class<?>[] cells = {MakePaymentFragment.class, ExpenseFragment.class, ExpenseCategoryFragment.class, OfferListFragment.class,
                ClassListFragment.class, FeeStructureListFragment.class, PromoteFailStudentFragment.class, BankAccountListFragment.class};
        assertEquals(cells.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], clickCell(home, i).getClass());
            home.onBackPressed();
            assertTrue(AppTestSupport.shown(home) instanceof MainFragment);
        }
    }

    @Test
    public void backOnHomeAsksToExit() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        // On page 0 with nothing stacked, Back opens the support-library exit question instead of
        // leaving.
        home.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit the app?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the positive button the dialog must be dismissed, and home must not be marked as
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // Off the first page, Back returns to it.
        mainFragment(home).viewPager.setCurrentItem(3);
        // Away from page 0, Back turns the pager back to page 0.
        home.onBackPressed();
        assertEquals(0, mainFragment(home).viewPager.getCurrentItem());
    }

    @Test
    public void backOnHomeAsksToRateFromTheThirdLaunch() {
        AppTestSupport.setUpInstitute();
        // The application counts a launch each time it starts: this is the third.
        for (int launch = 0; launch < 3; launch++) {
            AppRate.with(AppTestSupport.app()).monitor();
        }
        MainActivity home = AppTestSupport.home();
        // With three launches counted, the latest dialog after Back is the rating library's.
        home.onBackPressed();
        AppTestSupport.idle();
        // The rating dialog is a framework android.app.AlertDialog, unlike the support-library
        // exit dialog above, hence the different cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Other activities may have been started before, so the queue is drained until the
        // ACTION_VIEW intent that the rating button starts; its data is the app's store page.
        Intent store = startedWith(home, Intent.ACTION_VIEW);
        assertEquals("https://play.google.com/store/apps/details?id=com.obletia", store.getDataString());
    }
}
