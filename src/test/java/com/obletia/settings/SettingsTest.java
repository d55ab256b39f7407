/*
 * Robolectric tests of the settings screen. Each choice is made through the dialog a row opens,
 * then read back in three ways: from the row's text, from the value SettingService stores, and
 * from the code that uses it. That code includes Utility's currency and date formatting, the
 * drawer's section item and the language the app restarts in. The dialog helpers act on the latest
 * dialog shown, so a row must be clicked before choose, indexOf or submit is called. Both choose
 * and submit idle the looper so posted work has run before anything is checked.
 */
package com.obletia.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.activities.SettingActivity;
import com.obletia.enums.SettingEnum;
import com.obletia.services.SettingService;
import com.obletia.util.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Locale.setDefault is JVM-wide. Resetting it after each test keeps a language chosen in one
     * test from changing string lookups in the next.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /** From the drawer: Hindi is chosen, the screen restarts in it, and so does the home screen. */
    @Test
    public void languageChosenInSettingsRestartsTheAppInIt() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        // Selecting the drawer's setting item starts SettingActivity, which follow(home) is
        // expected to return.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.setting));
        Activity settings = AppTestSupport.follow(home);
        assertEquals(SettingActivity.class, settings.getClass());
        assertEquals("English", text(settings, R.id.tvLanguage));

        settings.findViewById(R.id.layoutLanguage).performClick();
        // Position 1 of the language list is Hindi, as the checks after the restart show.
        choose(1);
        // Choosing a language restarts the screen, so the new SettingActivity is followed rather
        // than checking the old one.
        Activity restarted = AppTestSupport.follow(settings);
        assertEquals(SettingActivity.class, restarted.getClass());
        assertEquals("सेटिंग्स", restarted.getTitle().toString());
        assertEquals("हिन्दी", text(restarted, R.id.tvLanguage));
        assertEquals("hi", Utility.getLanguage(restarted));

        // Going back is expected to start a new MainActivity whose strings are also in Hindi.
        restarted.onBackPressed();
        Activity back = AppTestSupport.follow(restarted);
        assertEquals(MainActivity.class, back.getClass());
        assertEquals("सेटिंग्स", back.getString(R.string.setting));
        // A fresh start from the launcher opens in Hindi too.
        assertEquals("सेटिंग्स", AppTestSupport.launch().getString(R.string.setting));
    }

    @Test
    public void currencyDateFormatAndInvoiceAreStoredAndUsed() {
        AppTestSupport.setUpInstitute();
        Activity settings = open();
        assertEquals("INR", text(settings, R.id.tvCurrencyFormat));

        settings.findViewById(R.id.layoutCurrency).performClick();
        // indexOf looks up the position by label, so the test does not depend on the order of
        // currencies in the list.
        choose(indexOf("EUR"));
        assertEquals("EUR", text(settings, R.id.tvCurrencyFormat));
        assertEquals("EUR", Utility.getCurrency(settings));

        settings.findViewById(R.id.layoutDateFormat).performClick();
        choose(indexOf("yyyy-MM-dd"));
        // Only the date fields are set; the time of day stays as now, which the yyyy-MM-dd format
        // does not show.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        assertEquals("2024-03-05", Utility.getDateString(settings, day.getTimeInMillis()));

        // A blank invoice start is refused; a typed one is kept as typed.
        TextView invoiceHeading = (TextView) ((ViewGroup) settings.findViewById(R.id.layoutInvoice)).getChildAt(0);
        assertEquals("Invoice Number", invoiceHeading.getText().toString());
        settings.findViewById(R.id.layoutInvoice).performClick();
        // Two spaces count as blank, so the stored start keeps its default value.
        submit("invoice", "  ");
        assertEquals("INV0000", stored(SettingEnum.KEY_INVOICE_INITIAL));
        settings.findViewById(R.id.layoutInvoice).performClick();
        submit("invoice", "SA-100");
        assertEquals("SA-100", text(settings, R.id.tvInvoiceNumber));
        assertEquals("SA-100", stored(SettingEnum.KEY_INVOICE_INITIAL));

        // Each choice shows again when the screen opens anew.
        Activity again = open();
        assertEquals("EUR", text(again, R.id.tvCurrencyFormat));
        assertEquals("yyyy-MM-dd", text(again, R.id.tvDateFormat));
        assertEquals("SA-100", text(again, R.id.tvInvoiceNumber));
    }

    @Test
    public void institutionTypeDecidesTheDrawersSectionItem() {
        AppTestSupport.setUpInstitute();
        // sectionItemVisible opens a new home screen each time, so the drawer is rebuilt from the
        // currently stored institution type.
        assertTrue(sectionItemVisible());

        Activity settings = open();
        settings.findViewById(R.id.layoutInstitutionType).performClick();
        choose(indexOf("Coaching"));
        // The stored value is the plain label, while the row shows the localized R.string.coaching
        // text.
        assertEquals("Coaching", stored(SettingEnum.KEY_INSTITUTE_CALLED_TERM));
        assertEquals(settings.getString(R.string.coaching), text(open(), R.id.tvInstituteType));
        // Coaching hides the drawer's section item, and choosing Gym below shows it again.
        assertFalse(sectionItemVisible());

        settings.findViewById(R.id.layoutInstitutionType).performClick();
        choose(indexOf("Gym"));
        assertTrue(sectionItemVisible());
    }

    @Test
    public void smsTemplatesKeepTheAmountPlaceholderAndReset() {
        AppTestSupport.setUpInstitute();
        Activity settings = open();
        String paidDefault = settings.getString(R.string.fee_paid_msg);
        String pendingDefault = settings.getString(R.string.fee_pending_msg);
        // Templates are shown with [amount] but stored differently, so the row and the stored
        // value are checked separately.
        assertEquals("Thank you, we have received your fee payment of [amount].", text(settings, R.id.default_fee_paid_sms_value));

        settings.findViewById(R.id.layoutDefaultFeePaidSms).performClick();
        submit("sms", "Received [amount] with thanks");
        assertEquals("Received [amount] with thanks", text(settings, R.id.default_fee_paid_sms_value));
        // On save, the [amount] placeholder becomes the MessageFormat argument {0}, and it is
        // shown as [amount] again.
        assertEquals("Received {0} with thanks", stored(SettingEnum.KEY_PAID_AMOUNT_MSG));

        settings.findViewById(R.id.layoutDefaultFeePendingSms).performClick();
        submit("sms", "Please pay [amount]");
        assertEquals("Please pay {0}", stored(SettingEnum.KEY_PENDING_AMOUNT_SMS));
        // An apostrophe stays text and the amount is still filled in.
        settings.findViewById(R.id.layoutDefaultFeePendingSms).performClick();
        submit("sms", "We're waiting for [amount]");
        assertEquals("We're waiting for [amount]", text(settings, R.id.default_fee_pending_sms_value));
        // MessageFormat treats a lone apostrophe as the start of quoted text, which would also
        // hide {0}. Formatting the stored template with 500 proves the saved form keeps both the
        // apostrophe and the argument.
        assertEquals("We're waiting for 500", MessageFormat.format(stored(SettingEnum.KEY_PENDING_AMOUNT_SMS), "500"));
        // A blank template stores the default again.
        settings.findViewById(R.id.layoutDefaultFeePendingSms).performClick();
        submit("sms", " ");
        // A single space counts as blank, so the pending template falls back to its string
        // resource default.
        assertEquals(pendingDefault, stored(SettingEnum.KEY_PENDING_AMOUNT_SMS));

        // Cancelling the reset keeps the template; confirming it restores the default.
        settings.findViewById(R.id.reset_fee_paid_sms_iv).performClick();
        // The negative button cancels the reset dialog, so the custom paid template stays in
        // storage.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Received {0} with thanks", stored(SettingEnum.KEY_PAID_AMOUNT_MSG));
        settings.findViewById(R.id.reset_fee_paid_sms_iv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(paidDefault, stored(SettingEnum.KEY_PAID_AMOUNT_MSG));
        assertEquals("Thank you, we have received your fee payment of [amount].", text(settings, R.id.default_fee_paid_sms_value));
    }

    private static Activity open() {
        // setup takes the activity through create, start and resume, so its rows are filled from
        // the stored settings.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static boolean sectionItemVisible() {
        MainActivity home = AppTestSupport.home();
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.section_name).isVisible();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String stored(SettingEnum key) {
        // Returns the raw stored string for a setting key, so a template comes back with {0}
        // rather than [amount].
        return SettingService.getSettingByKey(AppTestSupport.app(), key.getKey()).getSettingValue();
    }

    private static int indexOf(String item) {
        // Works on the latest dialog shown, so the row that opens the list must have been clicked
        // first. Items are matched by their toString.
        ListAdapter adapter = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Marks the position as checked and then presses the positive button. The idle call lets
        // any work this posts finish before the test looks at the result.
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private static void submit(String field, String value) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Any field name other than sms picks the invoice number box.
        View edit = dialog.findViewById("sms".equals(field) ? R.id.default_sms_tv : R.id.etInvoiceNumber);
        ((EditText) edit).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the save and any posted UI update run before the caller checks stored values.
        AppTestSupport.idle();
    }
}
