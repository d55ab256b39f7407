/*
 * Exercises the income form from the drawer through save, the income list and reopening a record
 * for edit. Each test checks the toasts, the stored Income read through IncomeService, and account
 * balances read through Accounts. newIncomeForm opens the income screen and its create action. A
 * successful save shows IncomeListFragment, and clicking a row there reopens the form with the
 * record loaded. Balances are looked up by account id, with id 1 taking cash income.
 */
package com.obletia.accounts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Income;
import com.obletia.fragment.IncomeFragment;
import com.obletia.fragment.IncomeListFragment;
import com.obletia.services.IncomeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IncomeJobTest {

    /**
     * Opens the drawer entry first, then the create menu item, and returns the view of the
     * IncomeFragment then shown. The cast fails if the create item led anywhere else.
     */
    private static View newIncomeForm(MainActivity home) {
        AppTestSupport.drawer(home, R.id.income_menu);
        AppTestSupport.menu(home, R.id.create_class_menu);
        return ((IncomeFragment) AppTestSupport.shown(home)).getView();
    }

    @Test
    public void recordAndEditIncomeFromDrawer() {
        MainActivity home = Accounts.trialHome();
        BankAccount bank = Accounts.account("State Bank", 1000);

        View form = newIncomeForm(home);
        Accounts.type(form, R.id.etAmount, "800");
        Accounts.pick(form, R.id.income_category_spinner, "Rent");
        Accounts.pick(form, R.id.payment_mode_spinner, Accounts.text(R.string.cheque));
        Accounts.pick(form, R.id.account_spinner, "State Bank");
        Accounts.type(form, R.id.etTransactionId, "CHQ41");
        Accounts.type(form, R.id.notes, "Hall let for a wedding");
        Accounts.pickDate(form, 2024, Calendar.JULY, 20);
        // The form is saved through the menu id save_student_list.
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(Accounts.text(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
        // The 1000 opening balance plus the 800 credit gives 1800.
        assertEquals(1800, Accounts.balance(bank.getId()), 0.001);

        IncomeListFragment screen = (IncomeListFragment) AppTestSupport.shown(home);
        RecyclerView list = AppTestSupport.list(screen);
        View row = Accounts.row(list, 0);
        assertEquals("Rent", AppTestSupport.text(row, R.id.expense_category_tv));
        assertEquals("Hall let for a wedding", AppTestSupport.text(row, R.id.note_tv));
        row.findViewById(R.id.layout_main).performClick();
        form = ((IncomeFragment) AppTestSupport.shown(home)).getView();
        // The reopened form shows the amount as a double's text, so 800 reads back as "800.0".
        assertEquals("800.0", AppTestSupport.text(form, R.id.etAmount));
        assertEquals("CHQ41", AppTestSupport.text(form, R.id.etTransactionId));
        Accounts.type(form, R.id.etAmount, "650");
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(Accounts.text(R.string.edited_successfully), ShadowToast.getTextOfLatestToast());
        // The edit replaces the earlier credit instead of adding to it: 1000 + 650 = 1650, not
        // 1000 + 800 + 650.
        assertEquals(1650, Accounts.balance(bank.getId()), 0.001);
        List<Income> incomes = IncomeService.getAllIncome(home, 0);
        assertEquals(1, incomes.size());
        Income income = incomes.get(0);
        assertEquals(650, income.getAmount(), 0.001);
        assertEquals(bank.getId(), income.getBankId());
        assertEquals("cr", income.getTransactionType());
        // The cheque's transaction id ends the stored description after ": ".
        assertTrue(income.getDescription().endsWith(": CHQ41"));
        Calendar date = Calendar.getInstance();
        // The stored payment date is read in the default time zone, and only its day and month are
        // checked.
        date.setTimeInMillis(income.getPaymentDate());
        assertEquals(20, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JULY, date.get(Calendar.MONTH));
    }

    @Test
    public void editingAnIncomeOntoAnotherAccountMovesItsAmountAndClearsItsNotes() {
        MainActivity home = Accounts.trialHome();
        BankAccount state = Accounts.account("State Bank", 1000);
        BankAccount city = Accounts.account("City Bank", 500);

        View form = newIncomeForm(home);
        Accounts.type(form, R.id.etAmount, "800");
        Accounts.pick(form, R.id.income_category_spinner, "Rent");
        Accounts.pick(form, R.id.payment_mode_spinner, Accounts.text(R.string.cheque));
        Accounts.pick(form, R.id.account_spinner, "State Bank");
        Accounts.type(form, R.id.notes, "Hall let for a wedding");
        AppTestSupport.menu(home, R.id.save_student_list);

        RecyclerView list = AppTestSupport.list((IncomeListFragment) AppTestSupport.shown(home));
        Accounts.row(list, 0).findViewById(R.id.layout_main).performClick();
        form = ((IncomeFragment) AppTestSupport.shown(home)).getView();
        Accounts.pick(form, R.id.account_spinner, "City Bank");
        Accounts.type(form, R.id.notes, "");
        AppTestSupport.menu(home, R.id.save_student_list);

        // Moving the income to City Bank takes the 800 back off State Bank (1800 to 1000) and adds
        // it to City Bank (500 + 800 = 1300).
        assertEquals(1000, Accounts.balance(state.getId()), 0.001);
        assertEquals(1300, Accounts.balance(city.getId()), 0.001);
        Income income = IncomeService.getAllIncome(home, 0).get(0);
        assertEquals(city.getId(), income.getBankId());
        // Saving an emptied notes field stores null, not an empty string.
        assertNull(income.getNotes());
    }

    @Test
    public void cashIncomeGoesToTheCashAccount() {
        MainActivity home = Accounts.trialHome();
        // The cash balance is read before saving, so the check works on the difference whatever
        // the trial home already holds.
        double cash = Accounts.balance(1L);

        View form = newIncomeForm(home);
        Accounts.type(form, R.id.etAmount, "250.50");
        Accounts.pick(form, R.id.income_category_spinner, "Rent");
        Accounts.pick(form, R.id.payment_mode_spinner, Accounts.text(R.string.cash));
        // Choosing cash hides the account picker, so no account is picked for this income.
        assertEquals(View.GONE, form.findViewById(R.id.selected_account_spinner_layout).getVisibility());
        AppTestSupport.menu(home, R.id.save_student_list);

        Income income = IncomeService.getAllIncome(home, 0).get(0);
        assertEquals(Long.valueOf(1L), income.getBankId());
        assertEquals(Accounts.text(R.string.cash_payment_desc), income.getDescription());
        // The amount typed as "250.50" is credited in full to account 1.
        assertEquals(cash + 250.50, Accounts.balance(1L), 0.001);
    }

    @Test
    public void refusesAnIncomeWithoutAmountCategoryOrMode() {
        MainActivity home = Accounts.trialHome();
        View form = newIncomeForm(home);

        // A zero amount is flagged on the field itself, while a missing category or payment mode
        // is reported by toast. Each save stops at the first check that fails, so the fields are
        // filled one at a time.
        Accounts.type(form, R.id.etAmount, "0");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.amount_zero_warning), Accounts.error(form, R.id.etAmount));

        Accounts.type(form, R.id.etAmount, "90");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_income_category), ShadowToast.getTextOfLatestToast());

        Accounts.pick(form, R.id.income_category_spinner, "Rent");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_payment_mode), ShadowToast.getTextOfLatestToast());

        // None of the three refused saves stored anything, and the form is still the screen shown.
        assertEquals(0, IncomeService.getAllIncomeCount(home));
        assertTrue(AppTestSupport.shown(home) instanceof IncomeFragment);
    }
}
