/*
 * Creates bank accounts through the account list's create dialog and checks what saving stores.
 * That covers the opening balance transaction, the primary flag and the list rows with their cr or
 * dr balance text. createDialog opens and fills the dialog but leaves it unsubmitted, so each test
 * can add fields or tick the primary box before pressing positive. named then finds the saved
 * account among the profile's accounts by name.
 */
package com.obletia.accounts;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.FeeTransactionDao;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.services.BankAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BankAccountJobTest {

    private static AlertDialog createDialog(MainActivity home, String name, String openingBalance) {
        // create_class_menu is only offered while the account list is on screen, so callers open
        // the drawer screen first.
        AppTestSupport.menu(home, R.id.create_class_menu);
        AlertDialog dialog = Accounts.dialog();
        ((EditText) dialog.findViewById(R.id.account_name_et)).setText(name);
        ((EditText) dialog.findViewById(R.id.opening_balance_et)).setText(openingBalance);
        return dialog;
    }

    /**
     * Returns the first of the profile's accounts with that exact name, or fails the test.
     */
    private static BankAccount named(MainActivity home, String name) {
        for (BankAccount account : BankAccountService.getAllBankAccounts(home, AppTestSupport.profile())) {
            if (name.equals(account.getAccountName())) return account;
        }
        throw new AssertionError("no account " + name);
    }

    @Test
    public void addAccountWithOpeningBalanceFromDrawer() {
        MainActivity home = Accounts.trialHome();
        // A negative opening balance seeds a row whose text should show as a debit.
        Accounts.account("Overdraft", -250);
        RecyclerView list = AppTestSupport.list(AppTestSupport.drawer(home, R.id.account_menu));
        // The trial home already holds one account, so Overdraft makes two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        AlertDialog dialog = createDialog(home, "State Bank", "5000");
        ((EditText) dialog.findViewById(R.id.bank_name_et)).setText("State Bank of India");
        ((EditText) dialog.findViewById(R.id.account_number_et)).setText("120045");
        ((EditText) dialog.findViewById(R.id.ifsc_et)).setText("SBIN0001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The toast wraps the account name in quotes after a leading space.
        assertEquals(" \"State Bank\" " + Accounts.text(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
        BankAccount account = named(home, "State Bank");
        assertEquals(5000, account.getBalance(), 0.001);
        assertEquals(5000, account.getOpeningBalance(), 0.001);
        assertEquals("SBIN0001", account.getIFSC());
        // Saving also writes exactly one fee transaction for the new bank id. It is flagged as the
        // opening balance and carries the full 5000 as its paid amount.
        List<FeeTransaction> opening = AppTestSupport.app().getDaoSession().getFeeTransactionDao().queryBuilder()
                .where(FeeTransactionDao.Properties.BankId.eq(account.getId())).list();
        assertEquals(1, opening.size());
        assertEquals("Opening Balance", opening.get(0).getDescription());
        assertEquals(5000, opening.get(0).getPaidAmount(), 0.001);
        assertTrue(opening.get(0).getOpeningBalance());
        assertFalse(BankAccountService.isBankAccountAssigned(home, account));

        // The same adapter is updated in place after the save, and the new account lands at
        // position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = Accounts.row(list, 2);
        assertEquals("State Bank", AppTestSupport.text(row, R.id.tvBankAccountName));
        String balance = AppTestSupport.text(row, R.id.tvBalance);
        // A positive balance is shown with grouping and two decimals, ending in the cr suffix.
        assertTrue(balance, balance.contains("5,000.00") && balance.endsWith(Accounts.text(R.string.cr)));
        TextView overdraft = Accounts.row(list, 1).findViewById(R.id.tvBalance);
        assertTrue(overdraft.getText().toString().contains("250.00"));
        assertTrue(overdraft.getText().toString().endsWith(Accounts.text(R.string.dr)));
        // The −250 account is shown as 250.00 with the dr suffix, in red.
        assertEquals(home.getResources().getColor(R.color.colorRed), overdraft.getCurrentTextColor());
    }

    @Test
    public void onlyOneAccountIsPrimary() {
        MainActivity home = Accounts.trialHome();
        AppTestSupport.drawer(home, R.id.account_menu);

        AlertDialog first = createDialog(home, "State Bank", "");
        CheckBox primary = first.findViewById(R.id.primaryCheckBox);
        // Ticking primary while no other account is primary opens no extra dialog, but it marks
        // account number and IFSC with their errors.
        primary.setChecked(true);
        assertSame(first, Accounts.dialog());
        assertEquals(Accounts.text(R.string.account_number_error), ((EditText) first.findViewById(R.id.account_number_et)).getError());
        assertEquals(Accounts.text(R.string.ifsc_error), ((EditText) first.findViewById(R.id.ifsc_et)).getError());
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(named(home, "State Bank").getIsPrimary());
        // The blank opening balance is stored as a zero balance.
        assertEquals(0, named(home, "State Bank").getBalance(), 0.001);

        AlertDialog second = createDialog(home, "City Bank", "700");
        primary = second.findViewById(R.id.primaryCheckBox);
        primary.setChecked(true);
        // Ticking primary while another account already is primary opens a separate confirmation
        // dialog.
        AlertDialog exists = Accounts.dialog();
        assertNotSame(second, exists);
        // Declining unticks the box and leaves the first account primary.
        exists.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertFalse(primary.isChecked());
        assertTrue(named(home, "State Bank").getIsPrimary());

        primary.setChecked(true);
        Accounts.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Accepting clears the old primary at once, before the second account is even saved.
        assertFalse(named(home, "State Bank").getIsPrimary());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(named(home, "City Bank").getIsPrimary());
        // getPrimaryAccount now returns the new account.
        assertEquals(named(home, "City Bank").getId(), BankAccountService.getPrimaryAccount(home).getId());
    }

    @Test
    public void refusesAnAccountWithoutName() {
        MainActivity home = Accounts.trialHome();
        BankAccountListFragment screen = (BankAccountListFragment) AppTestSupport.drawer(home, R.id.account_menu);

        AlertDialog dialog = createDialog(home, "", "100");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With an empty name, the positive button sets the name error and the dialog stays open.
        assertTrue(dialog.isShowing());
        assertEquals(Accounts.text(R.string.account_name_error), ((EditText) dialog.findViewById(R.id.account_name_et)).getError());
        assertEquals(1, BankAccountService.getAllBankAccounts(home, AppTestSupport.profile()).size());
        assertEquals(1, AppTestSupport.list(screen).getAdapter().getItemCount());
        // Nothing is written: the account list still has only the seeded row, and no fee
        // transaction exists.
        assertEquals(0, AppTestSupport.app().getDaoSession().getFeeTransactionDao().count());
    }
}
