/*
 * Checks the ledger on the student detail screen, where a payment booked straight through the
 * services is opened by tapping its row. An editable payment opens an edit dialog. Confirming it
 * marks the old row deleted and locked, writes a replacement and moves the student's and bank's
 * balances by the difference. A payment with an invoice number opens read-only, and confirming it
 * with the email box ticked only resends the receipt. PaymentTest supplies the owing student, the
 * bank account and the receipt checks.
 */
package com.obletia.fees;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.services.BankAccountService;
import com.obletia.services.FeeTransactionService;
import com.obletia.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LedgerPaymentTest {

    /** A cheque payment booked as the payment screen books it, today. */
    private static FeeTransaction chequePaid(Student student, BankAccount bank, double amount, String invoice) {
        FeeTransaction paid = new FeeTransaction();
        // Formatting today's time to a date string and parsing it back drops the time of day.
        paid.setPaymentDate(Utility.getDateFromString(AppTestSupport.app(), Utility.getDateString(AppTestSupport.app(), new Date().getTime())).getTime());
        paid.setPaidAmount(amount);
        paid.setStudentId(student.getId());
        // The due amount after this payment is balance plus amount; for example a balance of -1000
        // with 600 paid gives -400.
        paid.setDueAmount(student.getBalance() + amount);
        paid.setDueDate(Utility.getDateByDay(student.getDayOfMonth()));
        paid.setPaymentMode(2L);
        paid.setBankId(bank.getId());
        paid.setDescription("Paid by cheque, No: 123456");
        paid.setInvoiceNumber(invoice);
        // Only a payment without an invoice number stays editable; an invoice locks it.
        paid.setAllowEdit(invoice == null);
        // The balance is raised before saving so the student passed to saveFeeTransaction already
        // carries it.
        student.setBalance(student.getBalance() + amount);
        FeeTransactionService.saveFeeTransaction(AppTestSupport.app(), student, paid, AppTestSupport.profile());
        // The bank balance rises by the same amount and is saved on its own.
        bank.setBalance(bank.getBalance() + amount);
        BankAccountService.saveOrUpdateBankAccount(AppTestSupport.app(), bank, AppTestSupport.profile());
        // The ledger lists the newest payment date first, so row 0 is the payment just booked
        // today.
        return FeeScreens.ledger(student).get(0);
    }

    private static StudentDetailFragment ledger(MainActivity home, Student student) {
        // The ledger screen finds its student through the selectedStudentId argument.
        StudentDetailFragment ledger = new StudentDetailFragment();
        Bundle args = new Bundle();
        args.putLong("selectedStudentId", student.getId());
        ledger.setArguments(args);
        // Shown in place of the current screen under the tag StudentDetailFragment.
        home.replaceFragment(ledger, "StudentDetailFragment");
        return (StudentDetailFragment) AppTestSupport.shown(home);
    }

    private static AlertDialog tapRow(StudentDetailFragment ledger, int position) {
        RecyclerView rows = ledger.getView().findViewById(R.id.transactionRecycleView);
        // The tap goes to the row's main_layout, and the looper is idled so the dialog is shown
        // before it is fetched.
        FeeScreens.row(rows, position).findViewById(R.id.main_layout).performClick();
        FeeScreens.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editPaymentReplacesTheRowAndMendsBalances() {
        AppTestSupport.setUpInstitute();
        Student asha = PaymentTest.owingAsha("");
        BankAccount stateBank = PaymentTest.bank("State Bank", 5000);
        // Worked: Asha owes 1000 before this, so the 600 cheque leaves -400 and takes the bank to
        // 5600.
        FeeTransaction old = chequePaid(asha, stateBank, 600, null);
        MainActivity home = AppTestSupport.home();

        StudentDetailFragment ledger = ledger(home, asha);
        AlertDialog edit = tapRow(ledger, 0);
        EditText amount = edit.findViewById(R.id.tvAmount);
        // The edit dialog is filled from the stored payment; the amount shows as the double's
        // text, 600.0.
        assertEquals("600.0", amount.getText().toString());
        assertEquals("123456", ((EditText) edit.findViewById(R.id.etTransactionId)).getText().toString());
        amount.setText("700");
        // Confirming with 700 replaces the payment instead of updating it.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FeeScreens.settle();

        asha = FeeScreens.reload(asha);
        // Worked: the 600 is taken back and 700 booked, so -1000 + 700 = -300.
        assertEquals(-300.0, asha.getBalance(), 0.001);
        List<FeeTransaction> rows = FeeScreens.ledger(asha);
        // Two rows remain because the old payment is now deleted and the ledger lists only rows
        // that are not deleted.
        assertEquals(2, rows.size());
        FeeTransaction replacement = rows.get(0);
        assertEquals(700.0, replacement.getPaidAmount(), 0.001);
        assertEquals(-300.0, replacement.getDueAmount(), 0.001);
        assertEquals(stateBank.getId(), replacement.getBankId());
        assertEquals("Paid by cheque, No: 123456", replacement.getDescription());
        // The replacement keeps the bank and description and stays editable.
        assertTrue(replacement.getAllowEdit());
        // The old row is loaded by id straight from the DAO, since the ledger no longer lists it.
        FeeTransaction oldNow = AppTestSupport.app().getDaoSession().getFeeTransactionDao().load(old.getId());
        assertTrue(oldNow.getDeleted());
        assertFalse(oldNow.getAllowEdit());
        // Worked: the bank held 5600 after the cheque and gains the 100 difference, 5700.
        assertEquals(5700.0, BankAccountService.getBankAccountById(home, stateBank.getId()).getBalance(), 0.001);
    }

    @Test
    public void lockedPaymentIsViewedAndItsReceiptResent() throws Exception {
        AppTestSupport.setUpInstitute();
        Student asha = PaymentTest.owingAsha("asha@example.com");
        BankAccount stateBank = PaymentTest.bank("State Bank", 5000);
        // The invoice number locks this payment.
        chequePaid(asha, stateBank, 600, "INV0007");
        PaymentTest.installMailApp();
        MainActivity home = AppTestSupport.home();

        // Tapping the locked row opens a view dialog in place of the edit form.
        AlertDialog view = tapRow(ledger(home, asha), 0);
        // a locked payment opens read-only
        assertEquals(null, view.findViewById(R.id.tvAmount));
        // The amount is shown with currency, followed by the credit label.
        assertEquals(Utility.getAmountWithCurrency(home, 600) + " " + home.getString(R.string.cr),
                ((TextView) view.findViewById(R.id.view_amount_tv)).getText().toString());
        assertEquals("123456", ((TextView) view.findViewById(R.id.view_payment_detail_tv)).getText().toString());
        assertEquals("State Bank", ((TextView) view.findViewById(R.id.view_bank_account_tv)).getText().toString());
        ((CheckBox) view.findViewById(R.id.cbSendReceiptByEmail)).setChecked(true);
        // Confirming with the email box ticked resends the receipt and starts an email intent.
        view.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FeeScreens.settle();

        // The receipt text must name Asha, the 600 and the invoice number.
        PaymentTest.assertReceipt(PaymentTest.receiptText("Asha"), "Asha", 600, "INV0007");
        Intent email = PaymentTest.chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("asha@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // nothing about the payment changed
        assertEquals(-400.0, FeeScreens.reload(asha).getBalance(), 0.001);
        assertEquals(2, FeeScreens.ledger(asha).size());
        // Worked: the bank stays at 5000 + 600 = 5600.
        assertEquals(5600.0, BankAccountService.getBankAccountById(home, stateBank.getId()).getBalance(), 0.001);
    }
}
