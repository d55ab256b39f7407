/*
 * Records, edits and moves expenses through the expense form, which opens from the home screen's
 * expense tab. The tests check account balances and the stored Expense fields. Saving charges the
 * account picked for the payment mode, and editing re-books the amount. An edit of the amount
 * charges only the difference, and an edit of the account refunds the old account. The last two
 * tests cover the checks that block a save, the salary category's staff requirement, and the
 * list's paging of twenty rows at a time.
 */
package com.obletia.accounts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Expense;
import com.obletia.entity.Staff;
import com.obletia.fragment.ExpenseFragment;
import com.obletia.fragment.ExpenseListFragment;
import com.obletia.services.ExpenseService;
import com.obletia.services.StaffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpenseJobTest {

    private static View newExpenseForm(MainActivity home) {
        // The create menu gives the expense form only while the expense tab is the current page.
        Accounts.tab(home, R.id.navigation_expense);
        AppTestSupport.menu(home, R.id.create_class_menu);
        return ((ExpenseFragment) AppTestSupport.shown(home)).getView();
    }

    @Test
    public void recordAndEditExpenseFromHomeTab() {
        MainActivity home = Accounts.trialHome();
        BankAccount bank = Accounts.account("State Bank", 1000);

        View form = newExpenseForm(home);
        Accounts.type(form, R.id.etAmount, "300");
        Accounts.pick(form, R.id.expense_category_spinner, "Rent");
        Accounts.pick(form, R.id.payment_mode_spinner, "Online");
        Accounts.pick(form, R.id.account_spinner, "State Bank");
        Accounts.type(form, R.id.etTransactionId, "TX9");
        Accounts.pickDate(form, 2024, Calendar.MARCH, 5);
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(Accounts.text(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
        // An online payment from State Bank lowers it: 1000 − 300 = 700.
        assertEquals(700, Accounts.balance(bank.getId()), 0.001);

        // Reopening the tab returns the list page from the view pager, with the saved expense as
        // row 0.
        RecyclerView list = AppTestSupport.list(Accounts.tab(home, R.id.navigation_expense));
        View row = Accounts.row(list, 0);
        assertEquals("Rent", AppTestSupport.text(row, R.id.expense_category_tv));
        row.findViewById(R.id.layout_main).performClick();
        form = ((ExpenseFragment) AppTestSupport.shown(home)).getView();
        // The stored amount is shown back as the double's text, 300.0.
        assertEquals("300.0", AppTestSupport.text(form, R.id.etAmount));
        assertEquals("TX9", AppTestSupport.text(form, R.id.etTransactionId));
        Accounts.type(form, R.id.etAmount, "450");
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(Accounts.text(R.string.edited_successfully), ShadowToast.getTextOfLatestToast());
        // Editing to 450 charges only the difference. 700 − 150 = 550, the same as 1000 − 450.
        assertEquals(550, Accounts.balance(bank.getId()), 0.001);
        List<Expense> expenses = ExpenseService.getAllExpense(home);
        assertEquals(1, expenses.size());
        Expense expense = expenses.get(0);
        assertEquals(450, expense.getAmount(), 0.001);
        assertEquals(bank.getId(), expense.getBankId());
        assertEquals(3L, expense.getPaymentMode());
        assertEquals("dr", expense.getTransactionType());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(expense.getPaymentDate());
        // The payment date is read back in the default time zone, landing on the day picked.
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(5, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void anExpenseStaysOnTheAccountShownAndMovesWithIt() {
        MainActivity home = Accounts.trialHome();
        BankAccount state = Accounts.account("State Bank", 1000);
        BankAccount city = Accounts.account("City Bank", 500);
        double cash = Accounts.balance(1L);

        View form = newExpenseForm(home);
        Accounts.type(form, R.id.etAmount, "300");
        Accounts.pick(form, R.id.expense_category_spinner, "Rent");
        Accounts.pick(form, R.id.payment_mode_spinner, "Online");
        Accounts.pick(form, R.id.account_spinner, "State Bank");
        Accounts.pick(form, R.id.payment_mode_spinner, Accounts.text(R.string.cash));
        // After switching the mode to cash and back to Online, the expense is still booked to
        // State Bank, and cash stays unchanged.
        Accounts.pick(form, R.id.payment_mode_spinner, "Online");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(700, Accounts.balance(state.getId()), 0.001);
        assertEquals(cash, Accounts.balance(1L), 0.001);

        RecyclerView list = AppTestSupport.list(Accounts.tab(home, R.id.navigation_expense));
        Accounts.row(list, 0).findViewById(R.id.layout_main).performClick();
        form = ((ExpenseFragment) AppTestSupport.shown(home)).getView();
        Accounts.pick(form, R.id.account_spinner, "City Bank");
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(1000, Accounts.balance(state.getId()), 0.001);
        // Moving the expense to City Bank refunds State Bank to 1000 and charges City Bank: 500 −
        // 300 = 200.
        assertEquals(200, Accounts.balance(city.getId()), 0.001);
        assertEquals(city.getId(), ExpenseService.getAllExpense(home).get(0).getBankId());
    }

    @Test
    public void salaryNeedsAnEmployeeAndCashComesOffTheCashAccount() {
        MainActivity home = Accounts.trialHome();
        Staff staff = new Staff();
        staff.setName("Ravi Kumar");
        StaffService.saveStaff(home, staff, AppTestSupport.profile());
        double cash = Accounts.balance(1L);

        View form = newExpenseForm(home);
        Accounts.type(form, R.id.etAmount, "1200");
        Accounts.pick(form, R.id.expense_category_spinner, Accounts.text(R.string.salary));
        // Choosing the salary category shows the staff spinner.
        assertEquals(View.VISIBLE, form.findViewById(R.id.staff_spinner_layout).getVisibility());
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_staff), ShadowToast.getTextOfLatestToast());
        // Saving without picking an employee shows a toast and writes nothing.
        assertEquals(0, ExpenseService.getAllExpenseCount(home));

        Accounts.pick(form, R.id.staff_spinner, "Ravi Kumar");
        Accounts.pick(form, R.id.payment_mode_spinner, Accounts.text(R.string.cash));
        AppTestSupport.menu(home, R.id.save_student_list);

        Expense expense = ExpenseService.getAllExpense(home).get(0);
        // The salary category is stored as category id 0.
        assertEquals(Long.valueOf(0L), expense.getCategoryId());
        assertEquals(staff.getId(), expense.getStaffId());
        // A cash payment is booked to account 1, with the cash payment description, so the cash
        // balance drops by 1200.
        assertEquals(Long.valueOf(1L), expense.getBankId());
        assertEquals(Accounts.text(R.string.cash_payment_desc), expense.getDescription());
        assertEquals(cash - 1200, Accounts.balance(1L), 0.001);
    }

    @Test
    public void refusesAnExpenseWithoutAmountCategoryOrMode() {
        MainActivity home = Accounts.trialHome();
        View form = newExpenseForm(home);

        // The checks run in order: an empty amount, then a zero amount, then the category, then
        // the mode. Each refusal leaves the form on screen.
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.amount), Accounts.error(form, R.id.etAmount));

        Accounts.type(form, R.id.etAmount, "0");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.amount_zero_warning), Accounts.error(form, R.id.etAmount));

        Accounts.type(form, R.id.etAmount, "50");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_expense_category), ShadowToast.getTextOfLatestToast());

        Accounts.pick(form, R.id.expense_category_spinner, "Rent");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_payment_mode), ShadowToast.getTextOfLatestToast());

        assertEquals(0, ExpenseService.getAllExpenseCount(home));
        assertTrue(AppTestSupport.shown(home) instanceof ExpenseFragment);
    }

    @Test
    public void homeTabListsExpensesTwentyAtATime() {
        MainActivity home = Accounts.trialHome();
        for (int i = 1; i <= 25; i++) {
            Expense expense = new Expense();
            expense.setAmount(i);
            // Dates one day apart (86,400,000 ms) make a later i a newer expense.
            expense.setPaymentDate(1_700_000_000_000L + i * 86_400_000L);
            expense.setCategoryId(0L);
            expense.setBankId(1L);
            expense.setTransactionType("dr");
            ExpenseService.saveExpense(home, expense, AppTestSupport.profile());
        }

        ExpenseListFragment page = (ExpenseListFragment) Accounts.tab(home, R.id.navigation_expense);
        RecyclerView list = AppTestSupport.list(page);
        // The first page holds 20 of the 25 expenses, and row 0 is the newest, with amount 25.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.text(Accounts.row(list, 0), R.id.amount_tv).contains("25.00"));

        // Scrolling far past the end loads the remaining five rows.
        list.scrollBy(0, 100_000);
        AppTestSupport.idle();
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
