/*
 * Shows and edits the app's settings screen: language, currency code, date format, institution
 * type, the fee-paid and fee-pending SMS templates, and the invoice number. onCreate reads each
 * value from SettingService, or falls back to a default, and writes it into a label. Every row
 * click goes through onClick to one dialog. On OK, each dialog updates its label and stores the
 * value through SettingService.saveOrUpdateSetting together with the user profile. The SMS
 * templates are stored with a {0} placeholder and shown with "[amount]" in its place. The four
 * Settings fields created in onCreate are later reused by the SMS and invoice dialogs.
 */
package com.obletia.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.entity.Settings;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.helper.LocaleHelper;
import com.obletia.services.SettingService;
import com.obletia.services.UserProfileService;
import com.obletia.util.BaseActivity;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Views are bound by ButterKnife, so none of the annotated fields may be used before
 * ButterKnife.bind runs in onCreate.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.layoutCurrency)
    LinearLayout layoutCurrency;
    @BindView(R.id.layoutLanguage)
    LinearLayout layoutLanguage;
    @BindView(R.id.layoutInvoice)
    LinearLayout layoutInvoice;
    @BindView(R.id.layoutDateFormat)
    LinearLayout layoutDateFormat;
    @BindView(R.id.tvCurrencyFormat)
    TextView tvCurrencySymbol;
    @BindView(R.id.tvDateFormat)
    TextView tvDateFormat;
    @BindView(R.id.tvInstituteType)
    TextView tvInstituteType;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.layoutDefaultFeePaidSms)
    LinearLayout layoutDefaultFeePaidSms;
    @BindView(R.id.layoutInstitutionType)
    LinearLayout layoutInstitutionType;
    @BindView(R.id.default_fee_paid_sms_value)
    TextView defaultFeePaidSmsValue;
    @BindView(R.id.layoutDefaultFeePendingSms)
    LinearLayout layoutDefaultFeePendingSms;
    @BindView(R.id.default_fee_pending_sms_value)
    TextView defaultFeePendingSmsValue;
    @BindView(R.id.reset_fee_paid_sms_iv)
    ImageView resetFeePaidSmsIv;
    @BindView(R.id.reset_fee_pending_sms_iv)
    ImageView resetFeePendingSmsIv;
    @BindView(R.id.tvInvoiceNumber)
    TextView tvInvoiceNumber;
    /**
     * Current language code; the language dialog replaces it before storing it and applying the
     * locale.
     */
    String languageCode;
    String instituteType;
    String dateFormat;
    UserProfile userProfile;
    /**
     * Always non-null after onCreate. It holds the stored paid-SMS template, or the resource
     * default when none is stored, and both the edit and reset dialogs change and save this same
     * object.
     */
    Settings paidSmsSetting;
    Settings pendingSmsSetting;
    /**
     * Always non-null after onCreate. When nothing is stored it has only its key as id and no
     * value, so the first save from the invoice dialog creates the entry.
     */
    Settings invoiceNumberSetting;
    Settings saveSmsSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitle(getString(R.string.setting));

        languageCode = Utility.getLanguage(this);
        instituteType = Utility.getInstitutionType(SettingActivity.this);
        userProfile = UserProfileService.getUserProfile(getApplicationContext());
        // A stored date format wins; otherwise the label shows whatever Utility returns as the
        // default.
        Settings dateFormatSetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_DATE_FORMAT.getKey());
        if (dateFormatSetting != null) {
            tvDateFormat.setText(dateFormatSetting.getSettingValue());
        } else {
            tvDateFormat.setText(Utility.getDateFormat(SettingActivity.this));
        }
        // Maps the stored institution type to a localized label. "Coaching" and "Coaching Class"
        // both map to the same string. Any other value leaves the label as the layout defines it.
        switch (instituteType) {
            case "School":
                tvInstituteType.setText(R.string.school);
                break;

            case "Coaching":
            case "Coaching Class":
                tvInstituteType.setText(R.string.coaching);
                break;
            case "Sports Academy":
                tvInstituteType.setText(R.string.sports_academy);
                break;
            case "Art Academy":
                tvInstituteType.setText(R.string.art_academy);
                break;
            case "Dance Academy":
                tvInstituteType.setText(R.string.dance_academy);
                break;
            case "Class":
                tvInstituteType.setText(R.string.classes);
                break;
            case "Group":
                tvInstituteType.setText(R.string.group_club);
                break;
            case "Gym":
                tvInstituteType.setText(R.string.gym);
                break;
            case "Yoga Class":
                tvInstituteType.setText(R.string.yoga_class);
                break;
            case "Singing Class":
                tvInstituteType.setText(R.string.singing_class);
                break;

        }

        // With no stored currency setting the label shows "INR", and the currency dialog then
        // preselects that entry if it is in the list.
        Settings currencySetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
        if (currencySetting != null) {
            tvCurrencySymbol.setText(currencySetting.getSettingValue());
        } else {
            tvCurrencySymbol.setText("INR");
        }
        // Only "hi" and "en" get a label here; any other code leaves the layout's text in place.
        switch (languageCode) {
            case "hi":
                tvLanguage.setText(R.string.hindi);
                break;
            case "en":
                tvLanguage.setText(R.string.english);
                break;
            default:
                break;
        }

        // The template's {0} is filled with the literal "[amount]" for display. For example, a
        // stored "Paid {0}, thanks" shows as "Paid [amount], thanks".
        paidSmsSetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
        if (paidSmsSetting == null) {
            paidSmsSetting = new Settings();
            paidSmsSetting.setId(SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
            paidSmsSetting.setSettingValue(getString(R.string.fee_paid_msg));
        }
        // Shown with the same formatting the edit dialog uses, so the label and the dialog text
        // match.
        defaultFeePaidSmsValue.setText(MessageFormat.format(paidSmsSetting.getSettingValue(), "[amount]"));


        pendingSmsSetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
        if (pendingSmsSetting == null) {
            pendingSmsSetting = new Settings();
            pendingSmsSetting.setId(SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
            pendingSmsSetting.setSettingValue(getString(R.string.fee_pending_msg));
        }
        defaultFeePendingSmsValue.setText(MessageFormat.format(pendingSmsSetting.getSettingValue(), "[amount]"));

        // A missing invoice setting shows the resource text as the label instead of a number.
        invoiceNumberSetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_INVOICE_INITIAL.getKey());
        if (invoiceNumberSetting == null) {
            invoiceNumberSetting = new Settings();
            invoiceNumberSetting.setId(SettingEnum.KEY_INVOICE_INITIAL.getKey());
            tvInvoiceNumber.setText(getString(R.string.invoice_number));
        } else {
            tvInvoiceNumber.setText(invoiceNumberSetting.getSettingValue());
        }


        // All nine clickable views share this activity as listener, and onClick dispatches on the
        // view id.
        layoutLanguage.setOnClickListener(this);
        layoutCurrency.setOnClickListener(this);
        layoutDateFormat.setOnClickListener(this);
        layoutInstitutionType.setOnClickListener(this);
        layoutDefaultFeePaidSms.setOnClickListener(this);
        layoutDefaultFeePendingSms.setOnClickListener(this);
        resetFeePaidSmsIv.setOnClickListener(this);
        resetFeePendingSmsIv.setOnClickListener(this);
        layoutInvoice.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up arrow takes the same route as the back key, so both open MainActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns false even after handling home.
        return false;
    }

    /**
     * Instead of popping back, this starts MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Builds a sorted list of distinct ISO currency codes taken from all locales the runtime
     * offers.
     */
    private String[] getCurrencyString() {
        List<String> currencies = new ArrayList<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                // Currency.getInstance throws for locales with no usable country, such as
                // language-only locales, and the catch skips those.
                Currency currency = Currency.getInstance(locale);
                String currCode = currency.getCurrencyCode();
                // Many locales share one currency, so a code is added only the first time it
                // appears.
                if (!currencies.contains(currCode)) {
                    currencies.add(currCode);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // Sorted in natural string order, so for example "EUR" comes before "INR" and "USD".
        Collections.sort(currencies, (s, s1) -> s.compareTo(s1));

        return currencies.toArray(new String[0]);
    }

    /**
     * Opens a single-choice list of languages and preselects the one matching the current label.
     */
    public void showChangeLanguageDialog() {
        final String[] listItems = Utility.getLanguageString(this);
        int checkedIndex = 0;

        // A case-insensitive match on the trimmed label picks the preselected row. The last match
        // wins, and with no match the first row stays selected.
        for (int i = 0; i < listItems.length; i++) {
            String lang = tvLanguage.getText().toString();
            if (lang.trim().equalsIgnoreCase(listItems[i])) {
                checkedIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.language))
                .setCancelable(true)
                .setSingleChoiceItems(listItems, checkedIndex, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    // An item is always preselected, so the checked position points to a valid
                    // list entry.
                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    tvLanguage.setText(listItems[position]);
                    // The code comes from the row position, so the order in
                    // Utility.getLanguageString must match Utility.getLanguageCodeFromIndex.
                    languageCode = Utility.getLanguageCodeFromIndex(position);


                    // Reuses the stored row if one exists. Otherwise it creates one keyed by the
                    // setting key, so saveOrUpdateSetting either updates or inserts.
                    Settings setting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_LANGUAGE.getKey());
                    if (setting == null) {
                        setting = new Settings();
                        setting.setId(SettingEnum.KEY_LANGUAGE.getKey());
                    }
                    setting.setSettingValue(languageCode);
                    SettingService.saveOrUpdateSetting(SettingActivity.this, setting,userProfile);
                    // The locale is applied only after the code is stored, so the restarted screen
                    // reads the new language.
                    LocaleHelper.setLocale(getApplicationContext(), languageCode);
                    // Restart this screen without animation so the new locale is applied
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * Lists currency codes and stores the chosen code as the currency setting.
     */
    public void openCurrencyDialog() {
        final String[] listItems = getCurrencyString();
        // With no label match, the fourth code in the sorted list is preselected.
        int checkedIndex = 3;

        for (int i = 0; i < listItems.length; i++) {
            String currencySymName = tvCurrencySymbol.getText().toString();
            if (currencySymName.trim().equalsIgnoreCase(listItems[i])) {
                checkedIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.chooseCurrency))
                .setCancelable(true)
                .setSingleChoiceItems(listItems, checkedIndex, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    // The label shows the code itself, which is also the exact value stored.
                    tvCurrencySymbol.setText(listItems[position]);

                    Settings setting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
                    if (setting == null) {
                        setting = new Settings();
                        setting.setId(SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
                    }
                    setting.setSettingValue(listItems[position]);
                    SettingService.saveOrUpdateSetting(SettingActivity.this, setting,userProfile);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * Lists institution types and stores the chosen English name under the institute-term key.
     */
    public void showChangeInstituteType() {

        final String[] listItems = getInstitutionString();
        // With no label match, the fourth entry ("Dance Academy") is preselected.
        int checkedIndex = 3;
        for (int i = 0; i < listItems.length; i++) {
            String currentInstituteType = tvInstituteType.getText().toString();
            // The label may hold a localized string from onCreate, so this match can fail and fall
            // back to the default index.
            if (currentInstituteType.trim().equalsIgnoreCase(listItems[i])) {
                checkedIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.institution_type))
                .setCancelable(true)
                .setSingleChoiceItems(listItems, checkedIndex, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    tvInstituteType.setText(listItems[position]);

                    Settings setting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
                    if (setting == null) {
                        setting = new Settings();
                        setting.setId(SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
                    }
                    setting.setSettingValue(listItems[position]);
                    SettingService.saveOrUpdateSetting(SettingActivity.this, setting,userProfile);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * These patterns are the dialog's choices and are stored exactly as listed.
     */
    private String[] getDateFormatString() {
        return new String[]{"dd-MM-yyy", "dd/MM/yyyy", "dd-MMM-yyyy", "dd/MMM/yyyy",
                "MM-dd-yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "yyy-dd-MM"};
    }

    /**
     * Listed in alphabetical order, and each name is stored exactly as written.
     */
    private String[] getInstitutionString() {

        return new String[]{"Art Academy", "Class", "Coaching", "Dance Academy", "Group",
                "Gym", "School", "Singing Class", "Sports Academy", "Yoga Class"};
    }

    /**
     * Lists date patterns and stores the chosen one under the date-format key.
     */
    public void openDateFormatDialog() {
        final String[] listItems = getDateFormatString();
        // With no label match, "dd/MMM/yyyy" (index 3) is preselected.
        int checkedIndex = 3;
        for (int i = 0; i < listItems.length; i++) {
            String currentDateFormat = tvDateFormat.getText().toString();
            if (currentDateFormat.trim().equalsIgnoreCase(listItems[i])) {
                checkedIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.chooseCurrency))
                .setCancelable(true)
                .setSingleChoiceItems(listItems, checkedIndex, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    tvDateFormat.setText(listItems[position]);

                    Settings setting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_DATE_FORMAT.getKey());
                    if (setting == null) {
                        setting = new Settings();
                        setting.setId(SettingEnum.KEY_DATE_FORMAT.getKey());
                    }
                    setting.setSettingValue(listItems[position]);
                    SettingService.saveOrUpdateSetting(SettingActivity.this, setting,userProfile);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * isPaidSms selects the paid (true) or pending (false) template, and settings must be the matching
     * field set up in onCreate. Non-blank text is saved with "[amount]" turned back into "{0}".
     * Blank text restores the resource default.
     */
    private void addDefaultSmsDialog(final TextView textView, final boolean isPaidSms, final Settings settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // No parent is passed, so the inflated view's layout params come from the dialog once it
        // is set as the view.
        View dialogView = inflater.inflate(R.layout.layout_with_edit_text, null);
        builder.setView(dialogView);
        final EditText edt = dialogView.findViewById(R.id.default_sms_tv);
        // Temporary text; the branches below replace it with the formatted template.
        edt.setText(textView.getText().toString());
        builder.setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        // show() must run before getButton, because the dialog's buttons do not exist until it is
        // shown.
        dialog.show();
        if (isPaidSms) {
            dialog.setTitle(R.string.default_fee_paid_sms_label);
            if (settings != null && settings.getSettingValue() != null) {
                // The stored value is turned back into editable text, with {0} shown as "[amount]"
                // and doubled quotes shown single.
                edt.setText(MessageFormat.format(settings.getSettingValue(), "[amount]"));
            } else {
                edt.setText(MessageFormat.format(getString(R.string.fee_paid_msg), "[amount]"));
            }
        } else {
            dialog.setTitle(R.string.default_fee_pending_sms_label);
            if (settings != null && settings.getSettingValue() != null) {
                edt.setText(MessageFormat.format(settings.getSettingValue(), "[amount]"));
            } else {
                edt.setText(MessageFormat.format(getString(R.string.fee_pending_msg), "[amount]"));
            }
        }

        // Setting a click listener directly on the button replaces the dialog's auto-dismiss, so
        // the dialog closes only through the dismiss call below.
        Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {

            if (!edt.getText().toString().trim().isEmpty()) {
                if (isPaidSms) {

                    // Example: the input "Don't forget [amount]" is stored as "Don''t forget {0}",
                    // which formats back to "Don't forget [amount]".
                    String feePaidSms = edt.getText().toString().replace("'", "''").replace("[amount]", "{0}");
                    // The label is formatted from the stored template, in which single quotes are
                    // doubled so MessageFormat keeps them as text. Braces are still syntax.
                    textView.setText(MessageFormat.format(feePaidSms, "[amount]"));
                    settings.setSettingValue(feePaidSms);


                } else {
                    String feePendingSms = edt.getText().toString().replace("'", "''").replace("[amount]", "{0}");
                    textView.setText(MessageFormat.format(feePendingSms, "[amount]"));
                    settings.setSettingValue(feePendingSms);
                }
            } else {
                // Blank input stores the raw resource template, the same value a reset stores.
                if (isPaidSms) {
                    String feePaidSms = getString(R.string.fee_paid_msg);
                    textView.setText(MessageFormat.format(getString(R.string.fee_paid_msg), "[amount]"));
                    settings.setSettingValue(feePaidSms);
                } else {
                    String feePendingSms = getString(R.string.fee_pending_msg);
                    textView.setText(MessageFormat.format(getString(R.string.fee_pending_msg), "[amount]"));
                    settings.setSettingValue(feePendingSms);
                }
            }
            // Saved in both branches, so even an unchanged template is written back.
            SettingService.saveOrUpdateSetting(this, settings,userProfile);
            dialog.dismiss();
        });
    }

    /**
     * Asks for an invoice number and saves it when the input is non-blank.
     */
    public void showChangeInvoiceNumberDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.invoice_number_layout, null);
        builder.setView(dialogView);
        EditText edt = dialogView.findViewById(R.id.etInvoiceNumber);
        builder.setTitle(R.string.invoice);
        builder.setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        // Shown first so the positive button exists for the listener below.
        dialog.show();

        Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {
            // Blank or whitespace-only input closes the dialog without changing the label or the
            // setting.
            if (!edt.getText().toString().trim().isEmpty()) {

                String invoiceNumber = edt.getText().toString();
                tvInvoiceNumber.setText(edt.getText().toString());
                // The untrimmed text is stored as typed, and it goes into the invoice setting
                // object built in onCreate.
                invoiceNumberSetting.setSettingValue(invoiceNumber);
                SettingService.saveOrUpdateSetting(SettingActivity.this, invoiceNumberSetting,userProfile);
            }
            dialog.dismiss();
        });
    }

    /**
     * isPaidSms picks the paid (true) or pending (false) warning text.
     */
    private void setResetDefaultSmsDialog(final TextView textView, final boolean isPaidSms) {
        // Asks for confirmation, then restores the chosen SMS template to its resource default.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null);
        if (isPaidSms) {
            builder.setMessage(R.string.reset_fee_paid_sms_warning);
        } else {
            builder.setMessage(R.string.reset_fee_pending_sms_warning);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {
            // Works on the shared field, so a later edit dialog opens with the reset value.
            Settings settings = isPaidSms ? paidSmsSetting : pendingSmsSetting;
            // The resource template is stored as it is, with its {0} placeholder kept.
            settings.setSettingValue(getString(isPaidSms ? R.string.fee_paid_msg : R.string.fee_pending_msg));
            textView.setText(MessageFormat.format(settings.getSettingValue(), "[amount]"));
            SettingService.saveOrUpdateSetting(SettingActivity.this, settings, userProfile);
            dialog.dismiss();
        });
    }

    /**
     * Maps each clicked view id to its dialog. The paid and pending rows share one dialog method
     * and pass a flag and their own label and setting.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.layoutLanguage:
                showChangeLanguageDialog();
                break;

            case R.id.layoutCurrency:
                openCurrencyDialog();
                break;

            case R.id.layoutDateFormat:
                openDateFormatDialog();
                break;

            case R.id.layoutInstitutionType:
                showChangeInstituteType();
                break;

            case R.id.layoutDefaultFeePaidSms:
                addDefaultSmsDialog(defaultFeePaidSmsValue, true, paidSmsSetting);
                break;

            case R.id.layoutDefaultFeePendingSms:
                addDefaultSmsDialog(defaultFeePendingSmsValue, false, pendingSmsSetting);
                break;

            case R.id.reset_fee_paid_sms_iv:
                setResetDefaultSmsDialog(defaultFeePaidSmsValue, true);
                break;

            case R.id.reset_fee_pending_sms_iv:
                setResetDefaultSmsDialog(defaultFeePendingSmsValue, false);
                break;

            case R.id.layoutInvoice:
                showChangeInvoiceNumberDialog();
                break;

        }

    }

    /**
     * Returns a new two-element array: an amount placeholder, and a bank placeholder preceded by
     * two line breaks.
     */
    private Object[] getMsgArgs() {
        final Object[] msgArgs = new Object[]{"[Amount]", "\n\n[Bank]"};
        return msgArgs;
    }


}
