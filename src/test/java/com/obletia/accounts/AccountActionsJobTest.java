/*
 * Drives the account list's row actions end to end: a cash or bank transfer, adding or reducing
 * cash, and a bank balance adjustment. Each test opens a trial home and seeds bank accounts
 * through Accounts. It picks an action from the dialog a row tap opens, fills the form the action
 * shows, and saves through the options menu. It then checks the balances read back through
 * Accounts.balance and the Expense rows ExpenseService stores. Account id 1 is read as the cash
 * account throughout, and the refusal test checks that rejected saves write nothing.
 */
package com.obletia.accounts;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Expense;
import com.obletia.fragment.AccountToAccountTransferFragment;
import com.obletia.fragment.AddReduceCashFragment;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.fragment.BankBalanceAdjustmentFragment;
import com.obletia.services.ExpenseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActionsJobTest {

    /** Taps the account's row in the account list and chooses the action at the position offered. */
    private static View act(MainActivity home, String account, int action) {
        // drawer opens the account list screen from the navigation menu, and list returns its
        // RecyclerView.
        RecyclerView list = AppTestSupport.list(AppTestSupport.drawer(home, R.id.account_menu));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Accounts.row lays the list out at a fixed size first, so the view holder for the
            // position exists when it is looked up.
            View row = Accounts.row(list, i);
            if (account.equals(AppTestSupport.text(row, R.id.tvBankAccountName))) {
                row.findViewById(R.id.mainLayout).performClick();
                AlertDialog actions = Accounts.dialog();
                // The index is a position in the row's action dialog, and the same index means
                // different forms on different rows. On the cash row, 0 adds cash, 1 reduces it
                // and 2 withdraws from a bank. On a bank row, 1 deposits and 2 adjusts the
                // balance.
                shadowOf(actions).clickOnItem(action);
                // Returns the view of the fragment the chosen action put on screen, so callers can
                // fill its fields.
                return AppTestSupport.shown(home).getView();
            }
        }
        throw new AssertionError("no row " + account);
    }

    /**
     * Returns the first expense booked against the account. The transfer tests make one row per
     * side, so one match per account is enough.
     */
    private static Expense rowOf(MainActivity home, long bankId) {
        for (Expense expense : ExpenseService.getAllExpense(home)) {
            if (expense.getBankId() == bankId) return expense;
        }
        throw new AssertionError("no expense row for " + bankId);
    }

    @Test
    public void withdrawFromBankIntoCashFromTheCashRow() {
        MainActivity home = Accounts.trialHome();
        BankAccount bank = Accounts.account("State Bank", 1000);
        // The starting cash balance is captured so that later checks compare a change rather than
        // a fixed amount.
        double cash = Accounts.balance(1L);

        View form = act(home, Accounts.text(R.string.cash), 2);
        assertTrue(AppTestSupport.shown(home) instanceof AccountToAccountTransferFragment);
        assertEquals(Accounts.text(R.string.withdraw_from_bank), home.getTitle().toString());
        Accounts.pick(form, R.id.bank_spinner, "State Bank");
        Accounts.type(form, R.id.etAmount, "400");
        Accounts.type(form, R.id.notes, "Petty cash");
        // save_student_list is the save item on every form these tests submit.
        AppTestSupport.menu(home, R.id.save_student_list);

        assertTrue(AppTestSupport.shown(home) instanceof BankAccountListFragment);
        assertEquals(cash + 400, Accounts.balance(1L), 0.001);
        // The bank side loses what the cash side gains: 1000 − 400 = 600.
        assertEquals(600, Accounts.balance(bank.getId()), 0.001);
        List<Expense> rows = ExpenseService.getAllExpense(home);
        // A transfer writes two rows, one per account, each pointing at the other through
        // getAdjustedBankId.
        assertEquals(2, rows.size());
        Expense cashSide = rowOf(home, 1L);
        assertEquals("cr", cashSide.getTransactionType());
        assertEquals(bank.getId(), cashSide.getAdjustedBankId());
        assertEquals("Withdrawn from State Bank", cashSide.getDescription());
        assertEquals(Integer.valueOf(3), cashSide.getAdjustmentType());
        Expense bankSide = rowOf(home, bank.getId());
        assertEquals("dr", bankSide.getTransactionType());
        assertEquals(Long.valueOf(1L), bankSide.getAdjustedBankId());
        assertEquals(400, bankSide.getAmount(), 0.001);
        // The typed notes are checked on the bank side's row.
        assertEquals("Petty cash", bankSide.getNotes());
    }

    @Test
    public void depositFromOneBankToAnother() {
        MainActivity home = Accounts.trialHome();
        BankAccount from = Accounts.account("State Bank", 1000);
        BankAccount to = Accounts.account("City Bank", 200);

        // Deposit starts from the bank row that was tapped, and the target bank is picked in the
        // spinner. 1000 − 300 = 700 and 200 + 300 = 500.
        View form = act(home, "State Bank", 1);
        assertEquals(Accounts.text(R.string.deposit_to_bank), home.getTitle().toString());
        Accounts.pick(form, R.id.bank_spinner, "City Bank");
        Accounts.type(form, R.id.etAmount, "300");
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals(700, Accounts.balance(from.getId()), 0.001);
        assertEquals(500, Accounts.balance(to.getId()), 0.001);
        assertEquals("dr", rowOf(home, from.getId()).getTransactionType());
        assertEquals("Deposited to City Bank", rowOf(home, from.getId()).getDescription());
        assertEquals("cr", rowOf(home, to.getId()).getTransactionType());
        assertEquals("Deposited from State Bank", rowOf(home, to.getId()).getDescription());
    }

    @Test
    public void addAndReduceCash() {
        MainActivity home = Accounts.trialHome();
        double cash = Accounts.balance(1L);

        View form = act(home, Accounts.text(R.string.cash), 0);
        assertTrue(AppTestSupport.shown(home) instanceof AddReduceCashFragment);
        assertEquals(Accounts.text(R.string.add_cash), home.getTitle().toString());
        Accounts.type(form, R.id.etAmount, "250");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(cash + 250, Accounts.balance(1L), 0.001);
        // get(0) is safe here because this is the only expense so far.
        Expense added = ExpenseService.getAllExpense(home).get(0);
        assertEquals("cr", added.getTransactionType());
        assertEquals(Accounts.text(R.string.cash_increased), added.getDescription());
        assertEquals(Integer.valueOf(2), added.getAdjustmentType());

        form = act(home, Accounts.text(R.string.cash), 1);
        assertEquals(Accounts.text(R.string.reduce_cash), home.getTitle().toString());
        Accounts.type(form, R.id.etAmount, "100");
        AppTestSupport.menu(home, R.id.save_student_list);
        // Net change after both steps: +250 − 100 = +150.
        assertEquals(cash + 150, Accounts.balance(1L), 0.001);
        Expense reduced = null;
        // The loop keeps the last debit row; only the reduction is a debit at this point.
        for (Expense expense : ExpenseService.getAllExpense(home)) {
            if ("dr".equals(expense.getTransactionType())) reduced = expense;
        }
        assertEquals(Accounts.text(R.string.cash_reduced), reduced.getDescription());
        assertEquals(Integer.valueOf(1), reduced.getAdjustmentType());
        assertEquals(100, reduced.getAmount(), 0.001);
    }

    @Test
    public void adjustABankBalance() {
        MainActivity home = Accounts.trialHome();
        BankAccount bank = Accounts.account("State Bank", 1000);

        // Position 2 on a bank row opens the adjustment form, not the withdrawal form it opens on
        // the cash row.
        View form = act(home, "State Bank", 2);
        assertTrue(AppTestSupport.shown(home) instanceof BankBalanceAdjustmentFragment);
        Accounts.pick(form, R.id.adjustment_type_spinner, Accounts.text(R.string.withdraw_money));
        Accounts.type(form, R.id.etAmount, "200");
        AppTestSupport.menu(home, R.id.save_student_list);
        // Withdraw money lowers the balance: 1000 − 200 = 800.
        assertEquals(800, Accounts.balance(bank.getId()), 0.001);
        Expense withdrawn = rowOf(home, bank.getId());
        assertEquals("dr", withdrawn.getTransactionType());
        assertEquals(Integer.valueOf(6), withdrawn.getAdjustmentType());
        assertEquals(Accounts.text(R.string.money_withdrawn), withdrawn.getDescription());

        form = act(home, "State Bank", 2);
        Accounts.pick(form, R.id.adjustment_type_spinner, Accounts.text(R.string.increase_balance));
        Accounts.type(form, R.id.etAmount, "50");
        AppTestSupport.menu(home, R.id.save_student_list);
        // Increase balance adds to the new figure: 800 + 50 = 850.
        assertEquals(850, Accounts.balance(bank.getId()), 0.001);
    }

    @Test
    public void refusesWithoutAccountAmountOrAdjustmentType() {
        MainActivity home = Accounts.trialHome();
        BankAccount bank = Accounts.account("State Bank", 1000);
        double cash = Accounts.balance(1L);

        // Position 3 on the cash row opens a form with a bank spinner. Saving before a bank is
        // picked shows a toast instead of saving.
        View form = act(home, Accounts.text(R.string.cash), 3);
        Accounts.type(form, R.id.etAmount, "100");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.select_bank_acc), ShadowToast.getTextOfLatestToast());
        Accounts.pick(form, R.id.bank_spinner, "State Bank");
        // A zero amount is reported as an error on the amount field rather than as a toast.
        Accounts.type(form, R.id.etAmount, "0");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.amount_zero_warning), Accounts.error(form, R.id.etAmount));

        form = act(home, "State Bank", 2);
        Accounts.type(form, R.id.etAmount, "100");
        AppTestSupport.menu(home, R.id.save_student_list);
        // A bank adjustment with no adjustment type picked is refused with a toast.
        assertEquals(Accounts.text(R.string.select_adjustment_type), ShadowToast.getTextOfLatestToast());

        form = act(home, Accounts.text(R.string.cash), 1);
        // A reduce cash form left with an empty amount gets the same zero amount error.
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals(Accounts.text(R.string.amount_zero_warning), Accounts.error(form, R.id.etAmount));

        // None of the refused saves wrote an expense row or moved either balance.
        assertEquals(0, ExpenseService.getAllExpense(home).size());
        assertEquals(cash, Accounts.balance(1L), 0.001);
        assertEquals(1000, Accounts.balance(bank.getId()), 0.001);
    }
}
