/*
 * Drives the fee payment screen end to end under Robolectric. Helpers seed a student with a
 * generated monthly fee, add a bank account, fake a mail app and read back the receipt PDF. Each
 * test then fills the payment form, saves it through the menu, and checks the stored transaction,
 * the account balances, the receipt text and the intents sent to email, SMS or WhatsApp. Every
 * test calls AppTestSupport.setUpInstitute before seeding data or opening the home screen, because
 * the helpers write through the app's services and database. The last test checks that refused
 * saves leave the ledger untouched.
 */
package com.obletia.fees;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.enums.SettingEnum;
import com.obletia.fragment.MakePaymentFragment;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.services.BankAccountService;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.SettingService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Asha of class 1, owing the first month of a 1000 structure, due on day 1. */
    static Student owingAsha(String email) {
        // Enrolled with a phone number that carries a plus country prefix, which the WhatsApp path
        // of the payment screen accepts.
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", email);
        asha.setFeeStructureId(FeeScreens.structure("Standard", 1L, 1000).getId());
        asha.setDayOfMonth(1);
        // The fee structure and due day are set after enrolment, so the student is saved again
        // before fees are generated from them.
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(asha, AppTestSupport.MOBILE);
        // Generating fees puts the first month's 1000 on the ledger, so that paying 600 later
        // leaves a balance of -400.
        FeeGenerationService.generateFees(AppTestSupport.app(), asha, AppTestSupport.profile(), true);
        // Reloaded so the returned object carries the balance that fee generation wrote, not the
        // one it held before.
        return FeeScreens.reload(asha);
    }

    /**
     * Saves an account whose opening and current balance are both the given amount, and returns it
     * as read back with its id set.
     */
    static BankAccount bank(String name, double balance) {
        BankAccount account = new BankAccount();
        account.setAccountName(name);
        account.setOpeningBalance(balance);
        account.setBalance(balance);
        BankAccountService.saveOrUpdateBankAccount(AppTestSupport.app(), account, AppTestSupport.profile());
        List<BankAccount> accounts = BankAccountService.getAllBankAccountsWithoutCash(AppTestSupport.app(), AppTestSupport.profile());
        // Takes the last non-cash account as the one just saved, so this relies on the list
        // returning accounts in the order they were added.
        return accounts.get(accounts.size() - 1);
    }

    /** A mail app on the device, so the receipt can be offered by email. */
    static void installMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        // Only this exact mailto SENDTO intent is made to resolve; other intents still find no
        // activity.
        shadowOf(AppTestSupport.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
    }

    static String receiptText(String studentName) throws Exception {
        // The receipt file name is the student name, an underscore and today's date with each
        // slash turned into an underscore, so the file must be read on the same day the payment
        // was saved.
        File file = new File(FileUtility.RECEIPT_PATH + studentName + "_"
                + Utility.getDateString(AppTestSupport.app(), new Date().getTime()).replace("/", "_") + ".pdf");
        // Fails with the expected path as its message when no receipt was written.
        assertTrue(file.getPath(), file.exists());
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive; the
        // newline keeps text from adjacent pages apart.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /**
     * The amount as the PDFs print it: their Latin font has no rupee sign, so only the figure of
     * Utility.getAmountWithCurrency shows.
     */
    static String figure(double amount) {
        // Example: if the formatted amount were a currency sign followed by 600.00, stripping
        // everything but digits, dots and commas would leave 600.00.
        return Utility.getAmountWithCurrency(AppTestSupport.app(), amount).replaceAll("[^0-9.,]", "");
    }

    /**
     * Checks by substring only, so it holds whatever the layout or field order on the page; each
     * failure prints the whole extracted text.
     */
    static void assertReceipt(String text, String student, double amount, String invoice) {
        assertTrue(text, text.contains("Sunrise Academy"));
        assertTrue(text, text.contains(student));
        assertTrue(text, text.contains(figure(amount)));
        assertTrue(text, text.contains(invoice));
    }

    /** The payment screen opened from the home screen's first tile. */
    static MakePaymentFragment paymentFromHome(MainActivity home) {
        // Position 0 of the home screen's tile grid is taken as the payment tile, as the cast
        // below demands.
        RecyclerView tiles = AppTestSupport.shown(home).getView().findViewById(R.id.gridRecycleView);
        FeeScreens.row(tiles, 0).performClick();
        return (MakePaymentFragment) AppTestSupport.shown(home);
    }

    /**
     * A chooser wraps the real intent; this asserts the wrapper's action and returns the inner
     * intent from EXTRA_INTENT.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void collectChequeForStudentPickedFromListAndEmailTheReceipt() throws Exception {
        AppTestSupport.setUpInstitute();
        Student asha = owingAsha("asha@example.com");
        BankAccount stateBank = bank("State Bank", 5000);
        installMailApp();
        MainActivity home = AppTestSupport.home();
        // Account id 1 is the cash account; its balance is recorded so the test can show that a
        // cheque payment leaves it unchanged.
        double cashBefore = BankAccountService.getBankAccountById(home, 1L).getBalance();

        MakePaymentFragment payment = paymentFromHome(home);
        // Tapping the student field swaps in the student list, and picking a row returns to a
        // payment screen, which is fetched again as the shown fragment.
        payment.getView().findViewById(R.id.etStudent).performClick();
        StudentListFragment pickList = (StudentListFragment) AppTestSupport.shown(home);
        FeeScreens.row(pickList.getView().findViewById(R.id.recycleView), 0).findViewById(R.id.main_layout).performClick();
        payment = (MakePaymentFragment) AppTestSupport.shown(home);
        View v = payment.getView();
        assertEquals("Asha", ((EditText) v.findViewById(R.id.etStudent)).getText().toString());

        ((EditText) v.findViewById(R.id.etAmount)).setText("600");
        // Spinner position 2 is the cheque mode, stored as payment mode 2 below; choosing it
        // reveals the account picker.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.selected_account_spinner_layout).getVisibility());
        // Position 1 of the account spinner is the account added above, as the bank id assertion
        // confirms.
        FeeScreens.pick((Spinner) v.findViewById(R.id.account_spinner), 1);
        ((EditText) v.findViewById(R.id.etTransactionId)).setText("123456");
        ((CheckBox) v.findViewById(R.id.cbSendReceiptByEmail)).setChecked(true);
        // Saving goes through the options menu item, as a user would trigger it, and the test
        // settles before reading anything back.
        FeeScreens.menu(payment, R.id.save_student_list);
        FeeScreens.settle();

        asha = FeeScreens.reload(asha);
        // Worked through: the ledger owed 1000 and 600 is paid, so the student balance and the
        // transaction's due amount both become -400.
        assertEquals(-400.0, asha.getBalance(), 0.001);
        FeeTransaction paid = FeeScreens.ledger(asha).get(0);
        assertEquals(600.0, paid.getPaidAmount(), 0.001);
        assertEquals(-400.0, paid.getDueAmount(), 0.001);
        assertEquals(2L, paid.getPaymentMode());
        assertEquals(stateBank.getId(), paid.getBankId());
        assertEquals("Paid by cheque, No: 123456", paid.getDescription());
        // The first receipt after setup takes INV0001, one past the INV0000 default that the
        // first-run test checks; a paid transaction is locked against editing.
        assertEquals("INV0001", paid.getInvoiceNumber());
        assertFalse(paid.getAllowEdit());
        // The chosen bank goes from 5000 to 5600, while cash keeps its earlier balance.
        assertEquals(5600.0, BankAccountService.getBankAccountById(home, stateBank.getId()).getBalance(), 0.001);
        assertEquals(cashBefore, BankAccountService.getBankAccountById(home, 1L).getBalance(), 0.001);

        assertReceipt(receiptText("Asha"), "Asha", 600, "INV0001");
        // The email arrives wrapped in a chooser, with the receipt PDF as EXTRA_STREAM and the
        // student's address as the first EXTRA_EMAIL entry.
        Intent email = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("asha@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Sunrise Academy"));
        assertTrue(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith(".pdf"));
    }

    @Test
    public void cashFromTheLedgerGoesToCashAndInvoiceNumbersFollowOn() throws Exception {
        AppTestSupport.setUpInstitute();
        // An empty email leaves only the SMS and WhatsApp channels for this student.
        Student asha = owingAsha("");
        MainActivity home = AppTestSupport.home();
        double cashBefore = BankAccountService.getBankAccountById(home, 1L).getBalance();

        // The ledger screen is opened directly with the student's id in its arguments, and its
        // make-payment button hands that student to the payment screen.
        StudentDetailFragment ledger = new StudentDetailFragment();
        Bundle args = new Bundle();
        args.putLong("selectedStudentId", asha.getId());
        ledger.setArguments(args);
        home.replaceFragment(ledger, "StudentDetailFragment");
        AppTestSupport.shown(home).getView().findViewById(R.id.btMakePayment).performClick();
        MakePaymentFragment payment = (MakePaymentFragment) AppTestSupport.shown(home);
        View v = payment.getView();
        // the student is fixed: the field opens no list
        v.findViewById(R.id.etStudent).performClick();
        // The same payment fragment is still shown after the tap, so no list replaced it.
        assertEquals(payment, AppTestSupport.shown(home));

        ((EditText) v.findViewById(R.id.etAmount)).setText("250");
        // Position 1 is cash: the account picker hides and the payment is booked to account 1.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        assertEquals(View.GONE, v.findViewById(R.id.selected_account_spinner_layout).getVisibility());
        ((CheckBox) v.findViewById(R.id.cbSendMsgByWhatsApp)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.cbSendSMS)).setChecked(true);
        FeeScreens.menu(payment, R.id.save_student_list);
        FeeScreens.settle();

        FeeTransaction paid = FeeScreens.ledger(FeeScreens.reload(asha)).get(0);
        assertEquals(1L, (long) paid.getBankId());
        // For cash, the description comes from a string resource, unlike the cheque text, which
        // includes the cheque number.
        assertEquals(home.getString(R.string.cash_payment_desc), paid.getDescription());
        assertEquals("INV0001", paid.getInvoiceNumber());
        // Cash rises by exactly 250, and the 1000 owed drops to a balance of -750.
        assertEquals(cashBefore + 250, BankAccountService.getBankAccountById(home, 1L).getBalance(), 0.001);
        assertEquals(-750.0, FeeScreens.reload(asha).getBalance(), 0.001);
        assertReceipt(receiptText("Asha"), "Asha", 250, "INV0001");

        // WhatsApp is offered the receipt and the SMS app opens with the message
        Intent first = shadowOf(home).getNextStartedActivity();
        Intent second = shadowOf(home).getNextStartedActivity();
        // Both channels start an activity in no fixed order, so the SMS intent is recognised by
        // ACTION_VIEW and the other one is unwrapped as the WhatsApp chooser.
        Intent sms = Intent.ACTION_VIEW.equals(first.getAction()) ? first : second;
        Intent whatsApp = chosen(sms == first ? second : first);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS is addressed to the stored number as given, plus sign included.
        assertEquals("sms:+919811111111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(Utility.getAmountWithCurrency(home, 250)));
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("application/pdf", whatsApp.getType());
        // WhatsApp addresses the student by jid: the number without its plus sign, followed by the
        // s.whatsapp.net suffix.
        assertEquals("919811111111@s.whatsapp.net", whatsApp.getStringExtra("jid"));

        // the next receipt takes the next number; a new prefix in the settings starts its own run
        assertEquals("INV0002", Utility.getNextInvoiceRefNumber(FeeTransactionService.getLastGeneratedInvoiceNumber(home)));
        // The counter keeps width and letter case, so inv0099 becomes inv0100; when the digits run
        // out, as in INV999, a digit is added to give INV1000.
        assertEquals("inv0100", Utility.getNextInvoiceRefNumber("inv0099"));
        assertEquals("INV1000", Utility.getNextInvoiceRefNumber("INV999"));
        // Once the invoice-initial setting changes, the last generated number reads as that value
        // itself, so numbering carries on from the new prefix.
        Settings prefix = SettingService.getSettingByKey(home, SettingEnum.KEY_INVOICE_INITIAL.getKey());
        prefix.setSettingValue("REC100");
        // Saved through the settings-specific save rather than plain saveOrUpdate.
        new DatabaseCRUDOperations<Settings>(home, "Settings").saveOrUpdateSubscriptionAndSettings(prefix, AppTestSupport.MOBILE);
        assertEquals("REC100", FeeTransactionService.getLastGeneratedInvoiceNumber(home));
    }

    @Test
    public void paymentRefusesMissingStudentAmountModeAndUnreachableStudent() {
        AppTestSupport.setUpInstitute();
        // This number has no plus country prefix, which the payment screen flags below.
        Student ravi = FeeScreens.enrol("Ravi", 1L, "9822222222", "");
        MainActivity home = AppTestSupport.home();
        MakePaymentFragment payment = paymentFromHome(home);
        View v = payment.getView();
        EditText student = v.findViewById(R.id.etStudent);
        EditText amount = v.findViewById(R.id.etAmount);

        // With nothing filled in, the first error lands on the student field and uses the term for
        // student as replaced by Utility.replaceStudentCalledTerm.
        FeeScreens.menu(payment, R.id.save_student_list);
        assertEquals(Utility.replaceStudentCalledTerm(home, home.getString(R.string.student)), student.getError().toString());
        // a receipt needs a chosen student
        ((CheckBox) v.findViewById(R.id.cbSendReceiptByEmail)).setChecked(true);
        // Checking the receipt box while no student is chosen is undone at once.
        assertFalse(((CheckBox) v.findViewById(R.id.cbSendReceiptByEmail)).isChecked());

        // A fresh payment screen, opened with this student's id as its argument, exercises the
        // checks that depend on the student's contact details.
        payment = new MakePaymentFragment();
        Bundle args = new Bundle();
        args.putLong("selectedStudentId", ravi.getId());
        payment.setArguments(args);
        home.replaceFragment(payment, "MakePaymentFragment");
        payment = (MakePaymentFragment) AppTestSupport.shown(home);
        v = payment.getView();
        // The amount field is fetched again because the old reference belongs to the replaced
        // fragment's view.
        amount = v.findViewById(R.id.etAmount);
        // no email: the box unchecks itself; a number without +country code cannot get WhatsApp
        ((CheckBox) v.findViewById(R.id.cbSendReceiptByEmail)).setChecked(true);
        assertFalse(((CheckBox) v.findViewById(R.id.cbSendReceiptByEmail)).isChecked());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvPhoneError).getVisibility());
        assertFalse(v.findViewById(R.id.cbSendMsgByWhatsApp).isEnabled());

        // Each save stops at the first failing check, in this order: empty amount, zero amount,
        // then a missing payment mode, which is reported as a toast instead of a field error.
        FeeScreens.menu(payment, R.id.save_student_list);
        assertEquals(home.getString(R.string.amount), amount.getError().toString());
        amount.setText("0");
        FeeScreens.menu(payment, R.id.save_student_list);
        assertEquals(home.getString(R.string.amount_zero_warning), amount.getError().toString());
        amount.setText("100");
        FeeScreens.menu(payment, R.id.save_student_list);
        assertEquals(home.getString(R.string.select_payment_mode), ShadowToast.getTextOfLatestToast());

        // None of the refused saves wrote a transaction or moved the balance off zero.
        assertTrue(FeeScreens.ledger(ravi).isEmpty());
        assertEquals(0.0, FeeScreens.reload(ravi).getBalance(), 0);
    }
}
