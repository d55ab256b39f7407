/*
 * Walks the first launch. The sign-in screen starts phone sign-in once the connectivity broadcast
 * arrives, a successful result leads to the language choice, and the chosen language is stored
 * before the introduction opens. Other tests cover a cancelled or empty sign-in result, the
 * offline dialog and its Retry, the defaults seeded for a new number, and the sync that copies an
 * existing number's remote profile and classes into the local database before the main screen
 * opens. Started activities are read from Robolectric's queue, which each lookup drains.
 */
package com.obletia.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.LanguageSelectionActivity;
import com.obletia.activities.MainActivity;
import com.obletia.activities.RegisterActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.DaoSession;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.introduction.IntroductionActivity;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: phone sign-in, the first account and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static String setting(SettingEnum key) {
        return SettingService.getSettingByKey(AppTestSupport.app(), key.getKey()).getSettingValue();
    }

    /** Whether the activity started one with that action or class, among those not yet taken. */
    private static boolean started(Activity activity, String actionOrClass) {
        // Every intent checked is removed, matching ones included, so repeated calls see only
        // later starts; the action is compared first, then the target class name when the intent
        // names a component.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newNumberSignsInAndChoosesHindi() {
        Activity register = AppTestSupport.launch();
        assertEquals(RegisterActivity.class, register.getClass());
        // The system's sticky connectivity broadcast, as a device sends it.
        AppTestSupport.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        ShadowActivity.IntentForResult signIn = shadowOf(register).getNextStartedActivityForResult();
        assertEquals("com.firebase.ui.auth.PHONE_SIGN_IN", signIn.intent.getAction());
        // An OK result with the phone number as an extra moves the flow on, and that number
        // reaches the language screen as mobileNo.
        shadowOf(register).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("phoneNumber", AppTestSupport.MOBILE));
        Activity language = AppTestSupport.follow(register);
        assertEquals(LanguageSelectionActivity.class, language.getClass());
        assertEquals(AppTestSupport.MOBILE, language.getIntent().getStringExtra("mobileNo"));

        ((RadioButton) language.findViewById(R.id.radioButtonHindiLang)).performClick();
        AppTestSupport.idle();
        // Hindi is stored as the language code hi, and the language screen finishes as it starts
        // the introduction.
        assertEquals("hi", setting(SettingEnum.KEY_LANGUAGE));
        assertTrue(language.isFinishing());
        assertEquals(IntroductionActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledSignInStaysOnSignIn() {
        Activity register = AppTestSupport.launch();
        AppTestSupport.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        ShadowActivity.IntentForResult signIn = shadowOf(register).getNextStartedActivityForResult();
        // The sign-in start also appears in the plain started-activity queue, which this call
        // drains.
        assertTrue(started(register, "com.firebase.ui.auth.PHONE_SIGN_IN"));
        // Back on this screen, the sticky broadcast doesn't start sign-in again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(register);
        shadowOf(register).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(register);
        AppTestSupport.idle();
        // No second sign-in: the sticky broadcast is not acted on again after the cancelled
        // result.
        assertFalse(started(register, "com.firebase.ui.auth.PHONE_SIGN_IN"));
        // An OK result without the phoneNumber extra neither finishes the screen nor opens the
        // language choice.
        shadowOf(register).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertFalse(register.isFinishing());
        assertFalse(started(register, LanguageSelectionActivity.class.getName()));
    }

    @Test
    public void offlineShowsNoInternetDialogThatRetryKeeps() {
        ConnectivityManager cm = (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows a dialog instead of starting sign-in.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity register = AppTestSupport.launch();
        AppTestSupport.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(started(register, "com.firebase.ui.auth.PHONE_SIGN_IN"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry while still offline leaves the dialog showing.
        assertTrue(dialog.isShowing());
        // Back online, Retry closes it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After a connected Wi-Fi network is set, the same Retry dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newNumberGetsDefaultSettings() {
        // After sign-in, the profile is expected both locally and in Firebase under the mobile
        // number.
        UserProfile profile = AppTestSupport.signIn();
        assertEquals(AppTestSupport.MOBILE, profile.getMobileNumber());
        // A one-element array lets the anonymous listener hand out its value, since captured
        // locals must be effectively final.
        UserProfile[] remote = new UserProfile[1];
        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child("UserProfile").child("1")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remote[0] = snapshot.getValue(UserProfile.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Read straight after the listener is registered, so this relies on the listener having
        // run already; otherwise remote[0] is null and this line throws.
        assertEquals(AppTestSupport.MOBILE, remote[0].getMobileNumber());
        DaoSession db = AppTestSupport.app().getDaoSession();
        // Seed data for a new number: five fee structure modes with mode 4 twelve months apart,
        // three payment modes, cash as account 1 and four expense categories.
        assertEquals(5, db.getFeeStructureModeDao().loadAll().size());
        assertEquals(12, db.getFeeStructureModeDao().load(4L).getMonthGap());
        assertEquals(3, db.getPaymentModeDao().loadAll().size());
        BankAccount cash = db.getBankAccountDao().load(1L);
        assertEquals("Cash", cash.getAccountName());
        assertEquals(4, db.getExpenseCategoryDao().loadAll().size());
        assertFalse(db.getIncomeCategoryDao().loadAll().isEmpty());
        // Invoices start from INV0000, so the first receipt is INV0001; automatic fee generation
        // is set for 00:01, with an alarm scheduled.
        assertEquals("INV0000", setting(SettingEnum.KEY_INVOICE_INITIAL));
        assertEquals("00:01", setting(SettingEnum.KEY_AUTO_FEE_GENERATION));
        assertTrue(setting(SettingEnum.KEY_PAID_AMOUNT_MSG).startsWith("Thank you"));
        assertNotNull(setting(SettingEnum.KEY_PENDING_AMOUNT_SMS));
        AlarmManager alarms = (AlarmManager) AppTestSupport.app().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void existingNumberIsSyncedBack() {
        // Data is written under the mobile number first, so the language screen finds an existing
        // profile and a class to copy down.
        DatabaseReference remote = FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE);
        UserProfile stored = new UserProfile();
        stored.setId(1L);
        stored.setMobileNumber(AppTestSupport.MOBILE);
        stored.setOrganizationName("Old Academy");
        stored.setPro("free");
        remote.child("UserProfile").child("1").setValue(stored);
        StudentClass storedClass = new StudentClass();
        storedClass.setId(7L);
        storedClass.setFirebaseId("7");
        storedClass.setName("Class 7");
        remote.child("Classes").child("7").setValue(storedClass);

        Intent intent = new Intent(AppTestSupport.app(), LanguageSelectionActivity.class).putExtra("mobileNo", AppTestSupport.MOBILE);
        // Built directly with mobileNo, as the sign-in screen passes it.
        Activity language = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        // The sync chain runs its AsyncTasks on background threads; wait for its last step.
        Intent next = null;
        // Polls up to 200 times with 20 ms pauses, about four seconds, idling the main looper each
        // round so that work posted by the background tasks runs; if the main screen never starts,
        // next stays null and the assertion below throws.
        for (int i = 0; i < 200 && next == null; i++) {
            AppTestSupport.idle();
            next = shadowOf(language).getNextStartedActivity();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserProfile profile = UserProfileService.getUserProfile(AppTestSupport.app());
        // The remote organisation name and pro value now hold locally, and the class list starts
        // with the synced class.
        assertEquals("Old Academy", profile.getOrganizationName());
        assertEquals("free", profile.getPro());
        List<StudentClass> classes = StudentClassService.getAllBatches(AppTestSupport.app());
        assertEquals("Class 7", classes.get(0).getName());
    }
}
