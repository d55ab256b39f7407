/*
 * Checks the student ledger page, reached by tapping a student on the home screen's student page,
 * and the calls, texts and emails it starts. studentOwing600 builds one student who owes 600 after
 * a 1000 charge and a 400 cash payment. openLedger opens that student's page and clears queued
 * activity starts, so each later getNextStartedActivity returns what one ledger tap started.
 * Intents are read from Robolectric's record of started activities, and installed registers a fake
 * app with the package manager so intents needing one resolve. The second test rewrites the stored
 * student between taps, so messages follow the balance, the institute's templates and a missing
 * number.
 */
package com.obletia.students;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.MessageFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentLedgerTest {

    StudentClass class1;
    /**
     * The profile that setUpInstitute returns, passed to each service call here that saves data.
     */
    UserProfile userProfile;

    @Before
    public void setUp() {
        userProfile = AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
    }

    /** A student on a 1000 fee structure, its first fee charged, who then paid 400 in cash. */
    private Student studentOwing600() {
        // One fee structure with a single Tuition line of 1000, which generateFees charges below.
        FeeStructure monthly = Screens.addFeeStructure("Monthly", 1000);
        Student student = new Student();
        student.setName("Asha");
        student.setMobno("+919876543210");
        student.setEmail("asha@example.com");
        student.setClassId(class1.getId());
        // No section, and day of month 10, from which the ledger's next due date is built.
        student.setSectionId(0L);
        student.setFeeStructureId(monthly.getId());
        student.setDayOfMonth(10);
        StudentService.saveStudent(AppTestSupport.app(), student, userProfile);
        // Charges the structure's fee, one of the two transactions the ledger lists.
        FeeGenerationService.generateFees(AppTestSupport.app(), student, userProfile, true);
        FeeTransaction payment = new FeeTransaction();
        payment.setStudentId(student.getId());
        payment.setPaidAmount(400);
        // The due amount is the balance once this payment counts, the balance after the charge
        // plus 400, which the ledger shows as 600 owing; the same value becomes the student's
        // balance before the transaction is saved.
        payment.setDueAmount(student.getBalance() + 400);
        payment.setPaymentDate(System.currentTimeMillis());
        payment.setPaymentMode(1L);
        payment.setBankId(1L);
        student.setBalance(payment.getDueAmount());
        FeeTransactionService.saveFeeTransaction(AppTestSupport.app(), student, payment, userProfile);
        // Loaded again by id, so the caller gets the student as stored.
        return StudentService.getStudentById(AppTestSupport.app(), student.getId());
    }

    private StudentDetailFragment openLedger(MainActivity home) {
        Screens.row(AppTestSupport.list(Screens.studentsPage(home)), 0).performClick();
        // Drops any activity starts queued before the page was open, so each
        // getNextStartedActivity reads only what the next ledger tap started.
        shadowOf(home).clearNextStartedActivities();
        // Tapping row 0 replaced the shown fragment with that student's ledger.
        return (StudentDetailFragment) AppTestSupport.shown(home);
    }

    private static void installed(MainActivity home, Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // Robolectric's package manager then resolves an intent equal to the given one to this
        // package, as if that app were installed.
        info.activityInfo.name = packageName + ".Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void theLedgerShowsBalanceNextDueAndTransactionsAndReachesTheStudent() throws Exception {
        // The return value is not needed: the student is the only one and opens as row 0.
        studentOwing600();
        MainActivity home = AppTestSupport.home();
        View ledger = openLedger(home).getView();

        assertEquals("Asha", home.getTitle().toString());
        // 600 with the currency and the debit mark: the 1000 charge less the 400 paid.
        assertEquals(Utility.getAmountWithCurrency(home, 600.0) + " " + home.getString(R.string.dr), AppTestSupport.text(ledger, R.id.dueAmmount));
        // Day 10 from the student is turned into a date by the same utilities the page uses.
        assertEquals(home.getString(R.string.payment_due) + " " + Utility.getDateString(home, Utility.getDateByDay(10)), AppTestSupport.text(ledger, R.id.paymentDate));
        RecyclerView transactions = ledger.findViewById(R.id.transactionRecycleView);
        // The fee charge and the cash payment.
        assertEquals(2, transactions.getAdapter().getItemCount());

        ledger.findViewById(R.id.layoutContactNumber).performClick();
        // Dialing needs no registered app here; the intent is started and recorded directly.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+919876543210"), dial.getData());

        // The pending template filled with 600 and its currency; the SMS, WhatsApp and email below
        // all carry this same text.
        String pending = MessageFormat.format(home.getString(R.string.fee_pending_msg), Utility.getAmountWithCurrency(home, 600.0));
        ledger.findViewById(R.id.sms_layout).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:+919876543210"), sms.getData());
        assertEquals(pending, sms.getStringExtra("sms_body"));

        // The expected WhatsApp intent, registered below as installed; the message is URL-encoded
        // into the link's text parameter.
        Intent whatsApp = new Intent(Intent.ACTION_VIEW).setPackage("com.whatsapp")
                .setData(Uri.parse("https://api.whatsapp.com/send?phone=+919876543210&text=" + URLEncoder.encode(pending, "UTF-8")));
        installed(home, whatsApp, "com.whatsapp");
        ledger.findViewById(R.id.whats_app_layout).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(whatsApp.getData(), sent.getData());

        // A mail app is registered so the email tap has something to offer.
        installed(home, new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), "com.mail");
        ledger.findViewById(R.id.email_layout).performClick();
        // The email comes as a chooser, read from the application's record instead of the
        // activity's, with the real email intent inside it.
        Intent chooser = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("asha@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(MessageFormat.format(home.getString(R.string.fee_pending_title), Utility.getAmountWithCurrency(home, 600.0)), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(pending, email.getStringExtra(Intent.EXTRA_TEXT));

        ledger.findViewById(R.id.btSendReminder).performClick();
        Intent reminder = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("sms:+919876543210"), reminder.getData());
        // The reminder text carries a fee-reminder link whose code is not fixed here, so only its
        // path is checked.
        assertTrue(reminder.getStringExtra("sms_body").contains("/fee-reminder?code="));
    }

    @Test
    public void messagesFollowTheBalanceAndTheInstitutesTemplates() {
        Student student = studentOwing600();
        // The institute's own template for paid messages, with {0} for the amount.
        Settings paidTemplate = new Settings();
        paidTemplate.setId(SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
        paidTemplate.setSettingValue("Received {0}, thanks");
        SettingService.saveOrUpdateSetting(AppTestSupport.app(), paidTemplate, userProfile);

        // Paid ahead: 200 over the 1000 structure, so the paid template names 1200.
        student.setBalance(200);
        // Saved directly through the CRUD helper, without the student service, before the home
        // screen loads the student.
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE);
        MainActivity home = AppTestSupport.home();
        View ledger = openLedger(home).getView();
        ledger.findViewById(R.id.sms_layout).performClick();
        assertEquals("Received " + Utility.getAmountWithCurrency(home, 1200.0) + ", thanks",
                shadowOf(home).getNextStartedActivity().getStringExtra("sms_body"));

        // Nothing installed to send WhatsApp with.
        ledger.findViewById(R.id.whats_app_layout).performClick();
        // No resolver is registered in this test, so nothing starts and a toast says WhatsApp is
        // missing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.whatsapp_not_exist), ShadowToast.getTextOfLatestToast());

        // Settled to zero, and no number left to reach.
        student.setBalance(0);
        // An empty number takes the no-number path below.
        student.setMobno("");
        new DatabaseCRUDOperations<Student>(AppTestSupport.app(), "Students").saveOrUpdate(student, AppTestSupport.MOBILE);
        // Back returns to the home page, which Screens.studentsPage expects on screen, and
        // reopening the ledger makes it load the changed student.
        home.onBackPressed();
        ledger = openLedger(home).getView();
        ledger.findViewById(R.id.sms_layout).performClick();
        // With no number, the SMS tap starts nothing and warns in a dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        android.app.AlertDialog warning = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.no_mob_number_warning), shadowOf(warning).getMessage().toString());
        ledger.findViewById(R.id.email_layout).performClick();
        installed(home, new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), "com.mail");
        ledger.findViewById(R.id.email_layout).performClick();
        Intent email = ((Intent) shadowOf(AppTestSupport.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        // A zero balance gives the no-fee-pending text instead of a filled template.
        assertEquals(home.getString(R.string.no_fee_pending_msg), email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
