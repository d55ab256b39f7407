/*
 * Gathers static helpers shared across the app's screens: institution-specific wording, currency
 * and date formatting, calendar range arithmetic, small preference flags, stock dialogs, dashboard
 * grid data and seeding of default rows in the local database. Wording, currency, date format and
 * language come from SettingService lookups by SettingEnum key, and each lookup falls back to a
 * fixed default when the setting is absent or empty. Flags, a counter, the push token and the
 * purchase expiry live in the private preferences file "MySP". Several getters there read a flag
 * and then remove it, so a second call returns the default. addDefaultSettings ties the parts
 * together: it seeds lookup tables and settings only when they are absent, consumes the
 * first-launch flag and schedules alarms through SetAlarm.
 */
package com.obletia.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.fragment.ClassListFragment;
import com.obletia.fragment.ExpenseCategoryFragment;
import com.obletia.fragment.ExpenseFragment;
import com.obletia.fragment.FeeStructureListFragment;
import com.obletia.fragment.MakePaymentFragment;
import com.obletia.fragment.OfferListFragment;
import com.obletia.fragment.PromoteFailStudentFragment;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.models.GridViewModel;
import com.obletia.models.InstituteModel;
import com.obletia.models.StudentStatus;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.services.FeeStructureModeService;
import com.obletia.services.IncomeCategoryService;
import com.obletia.services.PaymentModeService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.subscription.SubscriptionUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {


    /**
     * Public and not final, so any class can change it for every later reader.
     */
    public static int GRAPH_ANIMATION_SPEED = 1000;
    public static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.obletia";
    public static final String INDIA_COUNTRY_CODE = "91";

    /**
     * The index equals the number from 0 to 19, so units[7] is the word for seven. Slot 0 holds an
     * empty string, so a zero part adds no word. Paired with getNumberTens, 47 reads tens[4] and
     * units[7].
     */
    public static String[] getNumberUnits(Context context) {
        String[] units = {"",
                context.getString(R.string.one),
                context.getString(R.string.two),
                context.getString(R.string.three),
                context.getString(R.string.four),
                context.getString(R.string.five),
                context.getString(R.string.six),
                context.getString(R.string.seven),
                context.getString(R.string.eight),
                context.getString(R.string.nine),
                context.getString(R.string.ten),
                context.getString(R.string.eleven),
                context.getString(R.string.tweleve),
                context.getString(R.string.thirteen),
                context.getString(R.string.fourteen),
                context.getString(R.string.fifteen),
                context.getString(R.string.sixteen),
                context.getString(R.string.seventeen),
                context.getString(R.string.eighteen),
                context.getString(R.string.nineteen)};
        return units;
    }

    /**
     * The index is the tens digit. Slots 0 and 1 are empty because numbers below 20 take their
     * whole word from getNumberUnits, so 15 reads units[15] rather than a tens word.
     */
    public static String[] getNumberTens(Context context) {
        String[] tens = {"",
                "",
                context.getString(R.string.twenty),
                context.getString(R.string.thirty),
                context.getString(R.string.fourty),
                context.getString(R.string.fifty),
                context.getString(R.string.sixty),
                context.getString(R.string.seventy),
                context.getString(R.string.eighty),
                context.getString(R.string.ninety)};
        return tens;
    }

    /**
     * Stores LaunchedFirstTime as false in MySP; mode 0 keeps the file private to the app. apply()
     * updates the in-memory map at once and writes to disk in the background, so a read right
     * after this sees the new value.
     */
    public static void setLaunchedFirstTime(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("LaunchedFirstTime", false);
        editor.apply();
    }


    /**
     * Records today as the fee-generation day under DatabaseConstants.FEE_GENERATED_KEY. It uses
     * the fixed dd/MM/yyyy pattern of getStandardDateString, not the user's display format, so the
     * stored text keeps one shape whatever date format the user picks.
     */
    public static void setDateForFeeGeneration(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Date date = new Date();
        editor.putString(DatabaseConstants.FEE_GENERATED_KEY, getStandardDateString(context, date.getTime()));
        editor.apply();
    }

    /**
     * Builds a non-cancelable dialog around the progress layout but does not show it. The caller
     * calls show() and must dismiss it itself, because back presses and outside taps cannot close
     * it.
     */
    public static AlertDialog showWaitingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View progressDialog = activity.getLayoutInflater().inflate(R.layout.progress_dailoge_layout, null);
        builder.setView(progressDialog);
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * Read-once flag: returns the stored LaunchedFirstTime, false when absent, and removes the key
     * in the same call. A second call therefore returns false until the key is written again.
     * addDefaultSettings relies on this consuming read.
     */
    public static boolean isLaunchedFirstTime(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        boolean LaunchedFirstTime = mSharedPreferences.getBoolean("LaunchedFirstTime", false);
        editor.remove("LaunchedFirstTime");
        editor.apply();

        return LaunchedFirstTime;
    }

    /**
     * Writes the DueAdded flag that isDueAdded reads; that reader also treats an absent key as
     * false.
     */
    public static void setDueAdded(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("DueAdded", false);
        editor.apply();
    }

    /**
     * Stores the launch counter as given. The caller supplies the new value, so incrementing means
     * reading getLaunchedInstances first and writing the sum back.
     */
    public static void setLaunchedInstances(Context context, int value) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor mySPrefsEditor_2 = mSharedPreferences.edit();
        mySPrefsEditor_2.putInt("LaunchedInstances", value);
        mySPrefsEditor_2.apply();
    }

    /**
     * Returns 0 when the counter was never stored.
     */
    public static int getLaunchedInstances(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        int LaunchedFirstTime = mSharedPreferences.getInt("LaunchedInstances", 0);
        return LaunchedFirstTime;
    }

    /**
     * Returns DueAdded, false when absent. With remove true the key is deleted after the read,
     * making it a one-shot flag; with remove false the value stays for later calls.
     */
    public static boolean isDueAdded(Context context, boolean remove) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        boolean LaunchedFirstTime = mSharedPreferences.getBoolean("DueAdded", false);
        if (remove) {
            editor.remove("DueAdded");
            editor.apply();
        }

        return LaunchedFirstTime;
    }

    /**
     * Returns the section term, or formats title as a MessageFormat pattern with that term as {0}.
     * Java matches case labels before it falls to default, so only Gym gets the personal trainer
     * word even though default sits above it. Every other type, and an absent or empty setting,
     * gets the section word. A null or empty title returns the bare word.
     */
    public static String replaceSectionCalledTerm(Context context, String title) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            switch (settings.getSettingValue()) {
                case "School":
                case "Coaching Class":
                default:
                    if (title != null && !title.isEmpty()) {
                        // MessageFormat treats single quotes in the pattern as quoting, so an
                        // apostrophe in a translated title has to be doubled to appear in the
                        // output. Braces other than {0} are also read as placeholders.
                        return MessageFormat.format(title, context.getString(R.string.section_singular));
                    } else {
                        return context.getString(R.string.section_singular);
                    }
                case "Gym":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.personal_trainer));
                    } else {
                        return context.getString(R.string.personal_trainer);
                    }
            }
        } else {
            if (title != null && !title.isEmpty()) {
                return MessageFormat.format(title, context.getString(R.string.section_singular));
            } else {
                return context.getString(R.string.section_singular);
            }
        }
    }


    /**
     * Singular class term chosen by institution type. The seven types listed first get batch,
     * Sports Academy gets team, Group gets group or club, and School, any unlisted value and an
     * absent setting get class. The null or empty title rule is the same as in
     * replaceSectionCalledTerm.
     */
    public static String replaceClassCalledTerm(Context context, String title) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            switch (settings.getSettingValue()) {
                case "Gym":
                case "Coaching Class":
                case "Coaching":
                case "Dance Academy":
                case "Singing Class":
                case "Yoga Class":
                case "Art Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.batch));
                    } else {
                        return context.getString(R.string.batch);
                    }
                case "School":
                default:
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.classes_singular));
                    } else {
                        return context.getString(R.string.classes_singular);
                    }
                case "Sports Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.team_singular));
                    } else {
                        return context.getString(R.string.team_singular);
                    }
                case "Group":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.group_club_singular));
                    } else {
                        return context.getString(R.string.group_club_singular);
                    }
            }
        } else {
            if (title != null && !title.isEmpty()) {
                return MessageFormat.format(title, context.getString(R.string.classes_singular));
            } else {
                return context.getString(R.string.classes_singular);
            }
        }
    }

    /**
     * Plural form of replaceClassCalledTerm. Its case lists match that method label for label, so
     * a type added to one switch needs the same label in the other to keep singular and plural
     * wording in step.
     */
    public static String replaceClassesCalledTerms(Context context, String title) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            switch (settings.getSettingValue()) {
                case "Gym":
                case "Coaching Class":
                case "Coaching":
                case "Dance Academy":
                case "Singing Class":
                case "Yoga Class":
                case "Art Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.batches));
                    } else {
                        return context.getString(R.string.batches);
                    }
                case "School":
                default:
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.classes));
                    } else {
                        return context.getString(R.string.classes);
                    }
                case "Sports Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.teams));
                    } else {
                        return context.getString(R.string.teams);
                    }
                case "Group":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.group_club));
                    } else {
                        return context.getString(R.string.group_club);
                    }
            }
        } else {
            if (title != null && !title.isEmpty()) {
                return MessageFormat.format(title, context.getString(R.string.classes));
            } else {
                return context.getString(R.string.classes);
            }
        }
    }


    /**
     * Student term: Gym, Yoga Class and Group get member, Sports Academy gets player, and the
     * other listed types, unknown values and an absent setting get student. For example, with type
     * Gym and title "Add {0}" the result is "Add " followed by the member word.
     */
    public static String replaceStudentCalledTerm(Context context, String title) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            switch (settings.getSettingValue()) {
                case "Gym":
                case "Yoga Class":
                case "Group":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.member_singular));
                    } else {
                        return context.getString(R.string.member_singular);
                    }
                case "Sports Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.player_singular));
                    } else {
                        return context.getString(R.string.player_singular);
                    }
                case "School":
                case "Coaching Class":
                case "Coaching":
                case "Dance Academy":
                case "Singing Class":
                case "Art Academy":
                default:
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.student_singular));
                    } else {
                        return context.getString(R.string.student_singular);
                    }
            }
        } else {
            if (title != null && !title.isEmpty()) {
                return MessageFormat.format(title, context.getString(R.string.student_singular));
            } else {
                return context.getString(R.string.student_singular);
            }
        }
    }

    /**
     * Plural form of replaceStudentCalledTerm with the same grouping of types, so the two switches
     * have to be edited together.
     */
    public static String replaceStudentsCalledTerms(Context context, String title) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            switch (settings.getSettingValue()) {
                case "Gym":
                case "Yoga Class":
                case "Group":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.members));
                    } else {
                        return context.getString(R.string.members);
                    }
                case "Sports Academy":
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.players));
                    } else {
                        return context.getString(R.string.players);
                    }
                case "School":
                case "Coaching Class":
                case "Coaching":
                case "Dance Academy":
                case "Singing Class":
                case "Art Academy":
                default:
                    if (title != null && !title.isEmpty()) {
                        return MessageFormat.format(title, context.getString(R.string.students));
                    } else {
                        return context.getString(R.string.students);
                    }
            }
        } else {
            if (title != null && !title.isEmpty()) {
                return MessageFormat.format(title, context.getString(R.string.students));
            } else {
                return context.getString(R.string.students);
            }
        }
    }

    /**
     * Formats amount with the saved ISO currency code, INR when unset.
     * NumberFormat.getCurrencyInstance uses the device's default locale, so grouping, decimal
     * marks and symbol position follow the phone, and only the currency itself comes from the
     * setting. Currency.getInstance throws IllegalArgumentException for a code that is not an ISO
     * 4217 code.
     */
    public static String getAmountWithCurrency(Context context, double amount) {
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
        String currencyCode = "INR";
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            currencyCode = settings.getSettingValue();
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }

    /**
     * Puts a smart banner into the view with id adView unless SubscriptionUtil reports an ad-free
     * subscription for that layout. The banner is created in code and added as a child, so each
     * call adds another AdView to the layout.
     */
    public static void loadHomepageAd(Activity activity) {
        RelativeLayout mAdLayout;
        mAdLayout = (RelativeLayout) activity.findViewById(R.id.adView);
        if (!SubscriptionUtil.getAdFreeSubscription(activity, mAdLayout)) {
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // FLAG_DEBUGGABLE is set in debuggable builds, which then get the second ad unit id;
            // other builds get the first.
            boolean isDebugMode = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (!isDebugMode)
                mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
            else
                mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            mAdLayout.addView(mAdView);


            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);
        }
    }


    /**
     * Returns only the currency code, with the same INR fallback as getAmountWithCurrency.
     */
    public static String getCurrency(Context context) {

        String currencyCode = "INR";

        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            currencyCode = settings.getSettingValue();
        }
        return currencyCode;
    }

    /**
     * Returns the user-chosen SimpleDateFormat pattern, dd/MM/yyyy when there is no setting. Both
     * getDateString overloads and getDateFromString use it, so text produced for display parses
     * back with the same pattern.
     */
    public static String getDateFormat(Context context) {
        String dateFormat = "dd/MM/yyyy";
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_DATE_FORMAT.getKey());
        if (settings != null && !settings.getSettingValue().isEmpty()) {
            dateFormat = settings.getSettingValue();
        }

        return dateFormat;

    }

    /**
     * A fixed pattern that ignores the user setting; context is not read.
     */
    public static String getStandardDateFormat(Context context) {
        String dateFormat = "dd/MM/yyyy";

        return dateFormat;

    }

    /**
     * Each call builds its own SimpleDateFormat, so no formatter instance is shared between
     * threads.
     */
    public static String getDateString(Context context, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(context));
        return sdf.format(new Date(date));
    }

    public static String getDateString(Context context, Date date1) {
        SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(context));
        return sdf.format(date1);
    }

    public static String getStandardDateString(Context context, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(getStandardDateFormat(context));
        return sdf.format(new Date(date));
    }

    /**
     * A fixed 24-hour pattern with seconds, independent of the user's date format.
     */
    public static String getDateStringWithTime(Context context, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date(date));
    }

    /**
     * A 12-hour clock with an AM/PM marker taken from the default locale.
     */
    public static String getTimeString(Context context, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        return sdf.format(new Date(date));
    }

    /**
     * Whole days from paidDate to dueDate. toDays truncates toward zero, so a gap of 36 hours
     * gives 1, and a paidDate 36 hours after dueDate gives -1.
     */
    public static long getDiffBetweenTwoDatedInDays(long dueDate, long paidDate) {
        long diffInDays = TimeUnit.MILLISECONDS.toDays(dueDate - paidDate);
        return diffInDays;
    }

    /**
     * An OK-only dialog that back presses and outside touches cannot close; only OK dismisses it.
     * The three overloads differ only in whether the title and message are resource ids or text.
     */
    public static void addDialog(int title, int message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.create().show();
    }

    /**
     * The same dialog with a resource-id title and a literal message string.
     */
    public static void addDialog(int title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.create().show();
    }


    /**
     * The same dialog with both title and message given as literal text.
     */
    public static void addDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.create().show();
    }

    /**
     * Midnight at the start of the given day in the default time zone. Milliseconds keep the
     * input's value, so the result can differ from getGregorianStartDate by up to 999 ms.
     */
    public static Date getStartDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 23:59:59 on the same day. Milliseconds keep the input's value, so the instant can fall
     * anywhere within that last second.
     */
    public static Date getEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * Start of day with milliseconds cleared as well, so the value is an exact midnight.
     * getBeforeDayFromTodayStartTime builds on it.
     */
    public static Date getGregorianStartDate(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Thirty calendar days before now, keeping the current time of day. Calendar.add carries the
     * date across month and year boundaries.
     */
    public static Date getDateBefore30Days() {
        Date date1 = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(date1);
        c.add(Calendar.DATE, -30);
        return c.getTime();
    }


    /**
     * The last millisecond of the day, 23:59:59.999, so an inclusive range from
     * getGregorianStartDate covers the whole day with no gap.
     */
    public static Date getGregorianEndDate(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * The start of the given day in the current month, as epoch millis. Calendar is lenient by
     * default, so a day past the month's length rolls over: day 31 in a 30-day month yields the
     * 1st of the next month.
     */
    public static long getDateByDay(int day) {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, day);
        return getStartDate(c.getTime()).getTime();
    }


    /**
     * month is 0-based as in Calendar.MONTH. The day is the 1st, so a day the month lacks cannot
     * roll the date into the next month; the time of day comes from the current clock.
     */
    public static Date getDateByMonthAndYear(int month, int year) {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        return c.getTime();
    }

    /**
     * The week always starts on Monday, whatever the locale's first day of week is. For example a
     * Wednesday (4) gives i = 2, which steps back two days to Monday.
     */
    public static Date getFirstDayOfWeek(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(calendar.getTime());
        // Days since Monday; Sunday gives -1 and maps to 6
        int i = result.get(Calendar.DAY_OF_WEEK) - 2;
        if (i == -1) {
            i = 6;
        }
        result.add(Calendar.DATE, -i);
        return Utility.getStartDate(result.getTime());
    }


    /**
     * Monday from getFirstDayOfWeek plus six days, at 23:59:59, which is the Sunday that closes
     * the same week. A Sunday input returns that same Sunday.
     */
    public static Date getLastDayOfWeek(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(getFirstDayOfWeek(calendar));
        result.add(Calendar.DATE, 6);
        return Utility.getEndDate(result.getTime());
    }


    /**
     * days is added to today, so a negative count moves back: -1 gives yesterday as "dd-MMM", with
     * the month abbreviation taken from the default locale.
     */
    public static String getBeforeDayFromToday(int days) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, days);
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * Exact midnight of today plus days, as epoch millis. Together with
     * getBeforeDayFromTodayEndTime and the same argument, it bounds one whole day; for example, -7
     * for both gives the full day a week ago.
     */
    public static long getBeforeDayFromTodayStartTime(int days) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, days);
        Date dateInDays = cal.getTime();
        return getGregorianStartDate(dateInDays).getTime();
    }

    /**
     * The matching end bound: 23:59:59.999 of today plus days.
     */
    public static long getBeforeDayFromTodayEndTime(int days) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, days);
        Date dateInDays = cal.getTime();
        return getGregorianEndDate(dateInDays).getTime();
    }

    /**
     * The current month's full name, a comma and the four-digit year, in the default locale.
     */
    public static String getCurrentMonthWithYear() {

        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * The same "MMMM, yyyy" text for any given date.
     */
    public static String getMonthWithYear(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * The full month name for today, in the default locale.
     */
    public static String getCurrentMonth() {
        SimpleDateFormat format = new SimpleDateFormat("MMMM");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * Keeps today's day and time and changes only the month, which is 0-based. A day that the
     * target month lacks rolls forward, so on the 31st, asking for a 30-day month gives the 1st of
     * the month after it.
     */
    public static Date getDateFromMonth(int month) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.MONTH, month);
        Date monthYear = cal.getTime();
        return monthYear;
    }


    /**
     * The full month name for the given epoch millis. A null date fails while unboxing, with a
     * NullPointerException.
     */
    public static String getCurrentMonth(Long date) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date(date));
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * Returns the same "MMMM, yyyy" month label as getCurrentMonthWithYear, as text rather than a
     * Date. getCurrentMonthFirstDate gives the Date of the 1st.
     */
    public static String getStartDateOfCurrentMonth() {

        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        String monthYear = format.format(cal.getTime());
        return monthYear;
    }

    /**
     * The 1st of the current month at the current time of day. Unlike getFirstDayOfMonth, it does
     * not reset the clock to midnight.
     */
    public static Date getCurrentMonthFirstDate() {
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }


    /**
     * Returns the saved language code, or en when there is none.
     */
    public static String getLanguage(Context context) {
        String language = "en";
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_LANGUAGE.getKey());
        if (settings != null && !settings.getSettingValue().isEmpty()) {
            language = settings.getSettingValue();
        }
        return language;
    }

    /**
     * Returns the institution type key that the replace*Called* switches match, or School when
     * unset.
     */
    public static String getInstitutionType(Context context) {
        String type = "School";
        Settings settings = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            type = settings.getSettingValue();
        }
        return type;
    }

    /**
     * Parses date with the user's format, then copies only year, month and day onto a fresh
     * Calendar. The result therefore carries the current time of day, not midnight: at 14:30, text
     * for the 5th of March returns the 5th of March at 14:30. Returns null when the text does not
     * parse. Trailing characters after a leading match are ignored by parse.
     */
    public static Date getDateFromString(Context context, String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();
            long dt = new SimpleDateFormat(getDateFormat(context)).parse(date).getTime();
            calendar1.setTimeInMillis(dt);
            calendar.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
            return calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Index 0 is a prompt and indices 1 to 28 hold the matching day number, so the list index
     * equals the day. The list stops at 28, a day that exists in every month, February included.
     */
    public static List<String> getDateList(Context context) {
        List<String> dateList = new ArrayList<>();
        dateList.add(context.getString(R.string.select_payment_generation_date));
        for (int i = 1; i < 29; i++) {
            dateList.add(String.valueOf(i));
        }
        return dateList;
    }


    /**
     * Status ids 0 to 3 follow list position. 0 is the prompt row, worded with the student term,
     * then come promote, left and fail.
     */
    public static List<StudentStatus> getStatusList(Context context) {
        List<StudentStatus> statusList = new ArrayList<>();
        statusList.add(new StudentStatus(0, Utility.replaceStudentCalledTerm(context, context.getString(R.string.select_status))));
        statusList.add(new StudentStatus(1, context.getString(R.string.promote)));
        statusList.add(new StudentStatus(2, context.getString(R.string.left)));
        statusList.add(new StudentStatus(3, context.getString(R.string.fail)));
        return statusList;
    }


    /**
     * The 0-based month, with January as 0, in the default time zone.
     */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int month = calendar.get(Calendar.MONTH);
        return month;
    }

    /**
     * True only when both month and year match now; the year check keeps the same month of another
     * year from matching.
     */
    public static boolean isCurrentMonth(long feeGenerationDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(feeGenerationDate));
        int feeCreatedMonth = calendar.get(Calendar.MONTH);

        Calendar currentCalender = Calendar.getInstance();
        int currentMonth = currentCalender.get(Calendar.MONTH);
        if (feeCreatedMonth == currentMonth && calendar.get(Calendar.YEAR) == currentCalender.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts month boundaries between the two instants, in either argument order, and ignores
     * days. The end of January and the start of February of the same year give 1, while the 1st
     * and 31st of one month give 0. Each date becomes year*12+month, so December to the following
     * January is 1.
     */
    public static int getMonthGapBetweenTwoDates(long dateFrom, long dateTo) {
        Date laterDate = null;
        Date earlierDate = null;
        if (dateFrom > dateTo) {
            laterDate = new Date(dateFrom);
            earlierDate = new Date(dateTo);
        } else {
            laterDate = new Date(dateTo);
            earlierDate = new Date(dateFrom);
        }
        GregorianCalendar startDate = new GregorianCalendar();
        startDate.setTime(earlierDate);
        GregorianCalendar endDate = new GregorianCalendar();
        endDate.setTime(laterDate);
        int diff = endDate.get(Calendar.YEAR) * 12 + endDate.get(Calendar.MONTH) -
                (startDate.get(Calendar.YEAR) * 12 + startDate.get(Calendar.MONTH));

        return diff;
    }

    /**
     * Adds month months; a negative value goes back. Calendar.add clamps the day to the target
     * month's length, so the 31st of January plus one month lands on the last day of February with
     * the time unchanged.
     */
    public static long getFeeGenerationDateByMonth(long fromDateMillis, int month) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(new Date(fromDateMillis));
        c.add(Calendar.MONTH, month);
        Date date = c.getTime();
        return date.getTime();
    }

    /**
     * The 1st of the calendar's month at midnight. The input Calendar is copied into result and
     * not modified.
     */
    public static Date getFirstDayOfMonth(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(calendar.getTime());
        result.set(Calendar.DAY_OF_MONTH, 1);
        return Utility.getStartDate(result.getTime());
    }

    /**
     * Adds a month, sets day 1 and steps back one day, which lands on the input month's last day
     * whatever its length. From the 31st of January, +1 month clamps to late February, day 1 gives
     * the 1st of February, and minus a day gives the 31st of January, then timed 23:59:59.
     */
    public static Date getLastDayOfMonth(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(calendar.getTime());
        result.add(Calendar.MONTH, 1);
        result.set(Calendar.DAY_OF_MONTH, 1);
        result.add(Calendar.DAY_OF_MONTH, -1);
        return Utility.getEndDate(result.getTime());
    }

    /**
     * January 1st at midnight of the calendar's year.
     */
    public static Date getFirstDayOfYear(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(calendar.getTime());
        result.set(Calendar.MONTH, 0);
        result.set(Calendar.DAY_OF_MONTH, 1);
        return Utility.getStartDate(result.getTime());
    }

    /**
     * December 31st at 23:59:59. Both fields are fixed values valid in every year, so month length
     * plays no part.
     */
    public static Date getLastDayOfYear(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        result.setTime(calendar.getTime());
        result.set(Calendar.MONTH, 11);
        result.set(Calendar.DAY_OF_MONTH, 31);
        return Utility.getEndDate(result.getTime());
    }

    /**
     * Increments the last run of digits and keeps its width. The pattern finds lowercase letter
     * runs and digit runs, and each numeric run overwrites the remembered one, so the last run
     * wins. For "INV0099" the run 0099 becomes 100, is padded to 0100 and put back, giving
     * "INV0100". A run of 999 becomes 1000 and grows by one digit. With no digits both strings
     * stay empty and the input comes back unchanged.
     */
    public static String getNextInvoiceRefNumber(String num) {
        String strAfterReplacement = "";
        String strBeforeReplacement = "";

        Pattern pattern = Pattern.compile("[a-z]+|\\d+");
        Matcher matcher = pattern.matcher(num);
        while (matcher.find()) {
            if (Utility.isNumeric(matcher.group())) {
                strBeforeReplacement = matcher.group();
                int incrementedNUmber = Integer.parseInt(matcher.group()) + 1;
                strAfterReplacement = "" + (incrementedNUmber);
                while (strAfterReplacement.length() < strBeforeReplacement.length()) {
                    strAfterReplacement = "0" + strAfterReplacement;
                }
            }

        }
        // replaceLast swaps only the final occurrence of the digit text, so an equal run earlier
        // in the reference is left alone: "0099-0099" becomes "0099-0100".
        return Utility.replaceLast(num, strBeforeReplacement, strAfterReplacement);
    }

    /**
     * The typed amount, or 0 when the text is not a number, so a save check refuses it as it
     * refuses a zero amount.
     */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the text reads as a number.
     */
    public static boolean isValidAmount(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * An integer test for matched runs. A run beyond the int range fails parseInt and counts as
     * not numeric.
     */
    private static boolean isNumeric(String text) {
        boolean isNumeric;
        try {
            Integer.parseInt(text);
            isNumeric = true;
        } catch (NumberFormatException e) {
            isNumeric = false;
        }
        return isNumeric;
    }

    /**
     * toReplace is compiled as a regular expression and replacement is read as a replacement
     * string. Digits and plain letters work as text, while characters such as . or $ keep their
     * regex meaning. The pattern has a single group, so $1 followed by digits stays a reference to
     * group 1, and "$1" + "0100" is not read as group 10100.
     */
    public static String replaceLast(String string, String toReplace, String replacement) {
        // Greedy prefix makes the match land on the last occurrence
        return string.replaceFirst("(?s)(.*)" + toReplace, "$1" + replacement);
    }

    /**
     * Like addDialog, but the OK label is a hard-coded English string and the parameter is an
     * Activity.
     */
    public static void addDialogWithOnlyPositiveButton(int head, int message, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(head);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    //  Register receiver for wifi and connectivity changes
    public static void receiverRegister(Context mContext, BroadcastReceiver Broadcast_Reciever) {
        // Registers for both actions on one filter. Each registration should be paired with
        // receiverUnregister on the same Context, or Android reports the receiver as leaked when
        // that Context is destroyed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(Broadcast_Reciever, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The catch
     * turns that case into a printed stack trace, so teardown code can call this unconditionally.
     */
    public static void receiverUnregister(Context mContext, BroadcastReceiver Broadcast_Reciever) {
        try {
            mContext.unregisterReceiver(Broadcast_Reciever);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no active network (null), and also when a network exists but is not yet
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Schedules the fee-generation alarm from the stored time value, such as the "00:01" that
     * addDefaultSettings seeds. Nothing is scheduled when the setting is absent or empty. The
     * meaning of the boolean belongs to SetAlarm; addDefaultSettings passes false for its second
     * alarm.
     */
    public static void setFeeGenerationAlarm(Context context) {
        SetAlarm setAlarm = new SetAlarm();
        Settings settings = SettingService.getSettingByKey(context, SettingEnum.KEY_AUTO_FEE_GENERATION.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            setAlarm.alarmSetter(context, settings.getSettingValue(), true);
        }
    }

    /**
     * Writes true under isLaunchFirstTime, a key separate from the LaunchedFirstTime key that
     * isLaunchedFirstTime reads, so the two pairs of helpers do not affect each other.
     */
    public static void isLaunchFirstTime(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isLaunchFirstTime", true);
        editor.apply();
    }

    /**
     * Sets the isLaunchFirstTime key to false. addDefaultSettings calls this after scheduling the
     * first alarms.
     */
    public static void setLaunchFirstTime(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isLaunchFirstTime", false);
        editor.apply();
    }

    /**
     * Stores the push token. getFCMToken returns an empty string until this has been called.
     */
    public static void setFCMToken(Context context, String token) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("FCMToken", token);
        editor.apply();
    }

    /**
     * Sets the flag that getFeeStructureEdited reads once and then clears.
     */
    public static void setFeeStructureEdited(Context context, boolean value) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("FeeStructureEdited", value);
        editor.apply();
    }

    /**
     * One-shot read: returns the flag, false when absent, and removes it. Only the first caller
     * after setFeeStructureEdited sees the stored value; later callers get false.
     */
    public static boolean getFeeStructureEdited(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        boolean feeStructureEdited = mSharedPreferences.getBoolean("FeeStructureEdited", false);
        editor.remove("FeeStructureEdited");
        editor.apply();
        return feeStructureEdited;
    }

    /**
     * putLong takes a primitive, so a null dateTime throws NullPointerException while unboxing.
     */
    public static void setPurchaseExpiryDateInSp(Context context, Long dateTime) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        SharedPreferences.Editor mySPrefsEditor_2 = mSharedPreferences.edit();
        mySPrefsEditor_2.putLong("purchaseExpiryDate", dateTime);
        mySPrefsEditor_2.apply();
    }

    /**
     * Returns 0 when no expiry has been stored. The boxed Long returned is never null.
     */
    public static Long getPurchaseExpiryDateFromSp(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        Long expiry = mSharedPreferences.getLong("purchaseExpiryDate", 0);
        return expiry;
    }


    public static String getFCMToken(Context context) {
        SharedPreferences mSharedPreferences;
        mSharedPreferences = context.getSharedPreferences("MySP", 0);
        String token = mSharedPreferences.getString("FCMToken", "");
        return token;
    }

    /**
     * Shows the export path with Close and Open buttons, using the framework
     * android.app.AlertDialog. Open does not use path directly: it rebuilds a File from
     * ImportExportUtility.IMPORT_PATH and the last path segment, so it opens the file of that name
     * in that directory. For "/x/y/report.xls", filename is "report.xls".
     */
    public static void fileExportedDialog(Context context, String path) {
        String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.file_exported);
        String message = context.getResources().getString(R.string.file_exported_msg) + " ".concat(path);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.close, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.open, (dialog, which) -> {
                    File file = new File(ImportExportUtility.IMPORT_PATH, filename);
                    FileUtility.openFile(file, context);
                    dialog.dismiss();
                });
        builder.create().show();

    }


    /**
     * Builds the dashboard tiles in display order: fee payment, add expense, expense category,
     * offers, class-wise students, fee structure, promote or fail, and account. When the profile's
     * pro value is exactly "free", the expense, category and account tiles get grey icons and all
     * three point at one shared SubscriptionFragment instance. A null pro value gets the full
     * fragments. The class-wise title is filled with the institution's class and student terms.
     */
    public static List<GridViewModel> addGridData(FragmentActivity activity, UserProfile profile) {
        List<GridViewModel> gridModelArray = new ArrayList<>();

        String[] messageArgs2 = {Utility.replaceClassCalledTerm(activity, null), Utility.replaceStudentCalledTerm(activity, null)};
        // The two terms fill {0} and {1} in the pattern. The cast passes the array as the varargs
        // list rather than as a single Object.
        String parameterizedTitle2 = MessageFormat.format(activity.getResources().getString(R.string.class_wize_student), (Object[]) messageArgs2);
        ClassListFragment classListFragment = new ClassListFragment();
        // setArguments has to run before the fragment is added to a manager, so fromDashboard is
        // set here, while the fragment is still unattached.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromDashboard", true);
        classListFragment.setArguments(bundle);
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();

        GridViewModel gridViewModel1 = new GridViewModel(activity.getResources().getString(R.string.fee_payment), R.drawable.icon_1, new MakePaymentFragment(), false, "MakePaymentFragment");
        gridModelArray.add(gridViewModel1);
        if (profile.getPro() != null && profile.getPro().equals("free")) {
            GridViewModel gridViewModel2 = new GridViewModel(activity.getResources().getString(R.string.add_expense), R.drawable.icon_2_grey, subscriptionFragment, true, "SubscriptionFragment");
            gridModelArray.add(gridViewModel2);
            GridViewModel gridViewModel3 = new GridViewModel(activity.getResources().getString(R.string.expense_category), R.drawable.icon_3_grey, subscriptionFragment, true, "SubscriptionFragment");
            gridModelArray.add(gridViewModel3);
        } else {
            GridViewModel gridViewModel2 = new GridViewModel(activity.getResources().getString(R.string.add_expense), R.drawable.icon_2, new ExpenseFragment(), true, "ExpenseFragment");
            gridModelArray.add(gridViewModel2);
            GridViewModel gridViewModel3 = new GridViewModel(activity.getResources().getString(R.string.expense_category), R.drawable.icon_3, new ExpenseCategoryFragment(), true, "ExpenseCategoryFragment");
            gridModelArray.add(gridViewModel3);
        }

        GridViewModel gridViewModel4 = new GridViewModel(activity.getResources().getString(R.string.offers), R.drawable.icon_4, new OfferListFragment(), false, "OfferListFragment");
        gridModelArray.add(gridViewModel4);

        GridViewModel _gridViewModel4 = new GridViewModel(parameterizedTitle2, R.drawable.icon_5, classListFragment, false, "ClassListFragment");
        gridModelArray.add(_gridViewModel4);

        GridViewModel gridViewModel5 = new GridViewModel(activity.getResources().getString(R.string.fee_structure), R.drawable.icon_6, new FeeStructureListFragment(), false, "FeeStructureListFragment");
        gridModelArray.add(gridViewModel5);

        GridViewModel gridViewModel6 = new GridViewModel(Utility.replaceStudentCalledTerm(activity, activity.getResources().getString(R.string.promote_or_fail)), R.drawable.icon_7, new PromoteFailStudentFragment(), false, "PromoteFailStudentFragment");
        gridModelArray.add(gridViewModel6);

        if (profile.getPro() != null && profile.getPro().equals("free")) {
            GridViewModel gridViewModel7 = new GridViewModel(activity.getResources().getString(R.string.account), R.drawable.icon_8_grey, subscriptionFragment, true, "SubscriptionFragment");
            gridModelArray.add(gridViewModel7);
        } else {
            GridViewModel gridViewModel7 = new GridViewModel(activity.getResources().getString(R.string.account), R.drawable.icon_8, new BankAccountListFragment(), true, "BankAccountListFragment");
            gridModelArray.add(gridViewModel7);
        }
        return gridModelArray;
    }


    /**
     * Nine institution types in alphabetical order of their keys, each with a translated label,
     * the same grey and white colors and an icon. The last argument is the fixed English key that
     * the replace*Called* switches match; "Coaching Class" appears in those switches but is not
     * offered here.
     */
    public static List<InstituteModel> addInstituteGridData(FragmentActivity activity) {

        List<InstituteModel> gridModelArray = new ArrayList<>();
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.art_academy), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_art_intro, "Art Academy"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.coaching), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_coaching_intro, "Coaching"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.dance_academy), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_dance_intro, "Dance Academy"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.group_club), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_group_intro, "Group"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.gym), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_gym_intro, "Gym"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.school), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_school_intro, "School"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.singing_class), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_singing_info, "Singing Class"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.sports_academy), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_sports_intro, "Sports Academy"));
        gridModelArray.add(new InstituteModel(activity.getResources().getString(R.string.yoga_class), activity.getResources().getColor(R.color.light_grey), activity.getResources().getColor(android.R.color.white), R.drawable.ic_yoga_intro, "Yoga Class"));

        return gridModelArray;
    }

    /**
     * Holds only English and Hindi labels, at positions 0 and 1, which match the first two codes
     * of getLanguageCodeFromIndex.
     */
    public static String[] getLanguageString(Activity activity) {
        List<String> languageArry = new ArrayList<>();
        languageArry.add(0, activity.getString(R.string.english));
        languageArry.add(1, activity.getString(R.string.hindi));

        return languageArry.toArray(new String[0]);
    }

    /**
     * The values 0 to 11, matching the numbering of Calendar.MONTH.
     */
    public static Integer[] getMonthArray() {
        List<Integer> monthArray = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            monthArray.add(i, i);
        }
        return monthArray.toArray(new Integer[0]);
    }


    /**
     * Maps a 0-based month to a fixed English name; an index outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException. Unlike the "MMMM" formatters above, these names ignore the
     * device locale.
     */
    public static String getMonthStringFromNumber(int monthNumber) {
        return Utility.getMonthStringArray()[monthNumber];
    }

    public static String[] getMonthStringArray() {
        return new String[]{"January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November",
                "December"};

    }

    /**
     * Status order: 0 present, 1 absent, 2 leave. getAttendanceStatusColor,
     * getAttendanceStatusShortString and getAttendanceStatusString index the same order, so one
     * status number gives a matching label, letter and color.
     */
    public static ArrayList<String> getAttendanceStatus(Context context) {
        ArrayList<String> statusLabels = new ArrayList<>();
        statusLabels.add(0, context.getString(R.string.present));
        statusLabels.add(1, context.getString(R.string.absent));
        statusLabels.add(2, context.getString(R.string.leave));

        return statusLabels;
    }


    /**
     * Returns a color resource id, not a color value, so it must be resolved through resources
     * before drawing. Values outside 0 to 2 throw IndexOutOfBoundsException.
     */
    public static Integer getAttendanceStatusColor(int value) {
        ArrayList<Integer> colorArray = new ArrayList<>();
        colorArray.add(0, R.color.colorPrimary);
        colorArray.add(1, R.color.button_red);
        colorArray.add(2, R.color.blue_dashboard_color);
        return colorArray.get(value);
    }


    /**
     * A one-letter label for the status number, with the same order and range as
     * getAttendanceStatus.
     */
    public static String getAttendanceStatusShortString(Context context, int value) {
        ArrayList<String> statusLabels = new ArrayList<>();
        statusLabels.add(0, context.getString(R.string.p));
        statusLabels.add(1, context.getString(R.string.a));
        statusLabels.add(2, context.getString(R.string.l));

        return statusLabels.get(value);
    }

    public static String getAttendanceStatusString(Context context, int value) {
        ArrayList<String> statusLabels = new ArrayList<>();
        statusLabels.add(0, context.getString(R.string.present));
        statusLabels.add(1, context.getString(R.string.absent));
        statusLabels.add(2, context.getString(R.string.leave));
        return statusLabels.get(value);
    }

    /**
     * Maps a list position to an ISO 639-1 language code. Positions 0 to 10 are valid; any other
     * index throws IndexOutOfBoundsException.
     */
    public static String getLanguageCodeFromIndex(int index) {
        List<String> languageCodeArry = new ArrayList<>();
        languageCodeArry.add(0, "en");
        languageCodeArry.add(1, "hi");
        languageCodeArry.add(2, "bn");
        languageCodeArry.add(3, "kn");
        languageCodeArry.add(4, "or");
        languageCodeArry.add(5, "pa");
        languageCodeArry.add(6, "mr");
        languageCodeArry.add(7, "gu");
        languageCodeArry.add(8, "ml");
        languageCodeArry.add(9, "ta");
        languageCodeArry.add(10, "te");
        return languageCodeArry.get(index);
    }


    /**
     * Seeds defaults. Each lookup table is filled only when it is empty, and each message or
     * invoice setting only when it is absent or blank, so repeated calls add nothing once data
     * exists. Rows are saved under the profile's mobile number. The auto fee-generation branch
     * also runs when the first-launch flag is set: it stores "00:01", schedules two alarms and
     * clears the isLaunchFirstTime key.
     */
    public static void addDefaultSettings(Activity activity, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();

        List<FeeStructureMode> feeStructureModes = daoSession.getFeeStructureModeDao().loadAll();
        // Modes are inserted only into an empty table, so a later call inserts nothing once modes
        // exist. Duplicates that already exist are the job of deleteDuplicateSettings.
        if (feeStructureModes == null || daoSession.getFeeStructureModeDao().loadAll().isEmpty()) {
            DatabaseCRUDOperations<FeeStructureMode> feeStructureModeDatabaseCRUDOperations = new DatabaseCRUDOperations<>(activity, "FeeStructureMode");
            feeStructureModeDatabaseCRUDOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.MONTHLY, activity.getString(R.string.monthly), 1), userProfile.getMobileNumber());
            feeStructureModeDatabaseCRUDOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.QUARTERLY, activity.getString(R.string.quaterly), 3), userProfile.getMobileNumber());
            feeStructureModeDatabaseCRUDOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.TRIANNUAL, activity.getString(R.string.triannual), 4), userProfile.getMobileNumber());
            feeStructureModeDatabaseCRUDOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.HALF_YEARLY, activity.getString(R.string.half_yearly), 6), userProfile.getMobileNumber());
            feeStructureModeDatabaseCRUDOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.YEARLY, activity.getString(R.string.yearly), 12), userProfile.getMobileNumber());
        }

        if (daoSession.getPaymentModeDao().loadAll() == null || daoSession.getPaymentModeDao().loadAll().isEmpty()) {
            DatabaseCRUDOperations<PaymentMode> paymentModeCRUDOperations = new DatabaseCRUDOperations<>(activity, "PaymentMode");
            paymentModeCRUDOperations.saveOrUpdate(new PaymentMode(DatabaseConstants.CASH, activity.getString(R.string.cash)), userProfile.getMobileNumber());
            paymentModeCRUDOperations.saveOrUpdate(new PaymentMode(DatabaseConstants.CHEQUE, activity.getString(R.string.cheque)), userProfile.getMobileNumber());
            paymentModeCRUDOperations.saveOrUpdate(new PaymentMode(DatabaseConstants.ONLINE, activity.getString(R.string.online)), userProfile.getMobileNumber());

        }

        // Runs on every call, unlike the table seeds around it; what it checks or adds is decided
        // inside BankAccountService.
        BankAccountService.isCash(activity, userProfile);

        if (daoSession.getExpenseCategoryDao().loadAll() == null || daoSession.getExpenseCategoryDao().loadAll().isEmpty()) {
            ExpenseCategoryService.addDefaultCategories(activity, userProfile);
        }

        if (daoSession.getIncomeCategoryDao().loadAll() == null || daoSession.getIncomeCategoryDao().loadAll().isEmpty()) {
            IncomeCategoryService.addDefaultCategories(activity, userProfile);
        }

        DatabaseCRUDOperations<Settings> settingsDatabaseCRUDOperations = new DatabaseCRUDOperations<>(activity, "Settings");
        // The paid and pending message templates and the invoice prefix are seeded from string
        // resources in the current language. Once a value is stored, later calls keep it.
        Settings settingsPaid = SettingService.getSettingByKey(activity.getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
        if (settingsPaid == null || settingsPaid.getSettingValue() == null || settingsPaid.getSettingValue().isEmpty()) {
            Settings paid = new Settings();
            paid.setId(SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
            paid.setSettingValue(activity.getString(R.string.fee_paid_msg));
            settingsDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(paid, userProfile.getMobileNumber());
        }

        Settings settingsPending = SettingService.getSettingByKey(activity.getApplicationContext(), SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
        if (settingsPending == null || settingsPending.getSettingValue() == null || settingsPending.getSettingValue().isEmpty()) {
            Settings pending = new Settings();
            pending.setId(SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
            pending.setSettingValue(activity.getString(R.string.fee_pending_msg));
            settingsDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(pending, userProfile.getMobileNumber());
        }

        Settings invoiceNumber = SettingService.getSettingByKey(activity.getApplicationContext(), SettingEnum.KEY_INVOICE_INITIAL.getKey());
        if (invoiceNumber == null || invoiceNumber.getSettingValue() == null || invoiceNumber.getSettingValue().isEmpty()) {
            Settings number = new Settings();
            number.setId(SettingEnum.KEY_INVOICE_INITIAL.getKey());
            number.setSettingValue(activity.getString(R.string.invoice_number));
            settingsDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(number, userProfile.getMobileNumber());
        }
        Settings feeGenerations = SettingService.getSettingByKey(activity.getApplicationContext(), SettingEnum.KEY_AUTO_FEE_GENERATION.getKey());
        // The || short-circuits: isLaunchedFirstTime is called, and its flag removed, only when
        // the stored value is present and non-empty. If that flag was set, an existing time is
        // overwritten with "00:01".
        if (feeGenerations == null || feeGenerations.getSettingValue() == null || feeGenerations.getSettingValue().isEmpty() || Utility.isLaunchedFirstTime(activity)) {
            Settings generations = new Settings();
            generations.setId(SettingEnum.KEY_AUTO_FEE_GENERATION.getKey());
            generations.setSettingValue("00:01");
            settingsDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(generations, userProfile.getMobileNumber());
            // Scheduled only after the setting is saved, because setFeeGenerationAlarm reads the
            // value back through SettingService.
            Utility.setFeeGenerationAlarm(activity.getApplicationContext());
            // The daily subscription-expiry check, which AlarmBroadcaster turns into the reminder.
            new SetAlarm().alarmSetter(activity.getApplicationContext(), generations.getSettingValue(), false);
            Utility.setLaunchFirstTime(activity);
        }
    }

    /**
     * Runs the three duplicate cleanups, for fee structure modes, payment modes and expense
     * categories. Income categories and settings are not part of it.
     */
    public static void deleteDuplicateSettings(Activity activity, UserProfile userProfile) {
        FeeStructureModeService.deleteDuplicateFeeStructureModes(activity, userProfile);
        PaymentModeService.deleteDuplicatePaymentModes(activity, userProfile);
        ExpenseCategoryService.deleteDuplicateExpenseCategories(activity, userProfile);
    }


    /**
     * Copies one Firebase subtree to another with a single read. The snapshot's whole value is
     * written with setValue, which replaces everything at the destination. Both calls are
     * asynchronous, so this returns before the copy finishes, and the outcome is only printed to
     * stdout. A cancelled read does nothing.
     */
    public static void copyFirebaseDataFromSourceToDestinationPath(DatabaseReference sourceRootRef, DatabaseReference destinationRootRef) {
        sourceRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                destinationRootRef.setValue(snapshot.getValue(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        if (error != null) {
                            System.out.println("Copy failed");
                        } else {
                            System.out.println("Success");
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }


    /**
     * Adds students up to the subscription's student limit, puts each new student in the class
     * with id 1 and names it by its loop number. The loop runs from the current count to the limit
     * inclusive, so with 3 students and a limit of 5 it saves students named 3, 4 and 5.
     */
    public static void addDummyStudents(Context context, UserProfile userProfile) {
        StudentClass classs = StudentClassService.getClassById(context, 1L);
        int student_size = StudentService.getAllStudents(context).size();
        for (int i = student_size; i <= SubscriptionUtil.getStudentLimit(context); i++) {
            Student student = new Student();
            student.setName(String.valueOf(i));
            student.setClassId(classs.getId());
            StudentService.saveStudent(context, student, userProfile);
        }
    }

    /**
     * Keeps the current time of day; add(MONTH, 0) leaves the date unchanged.
     */
    public static Date getCurrentMonthStartDate() {
        Calendar aCalendar = GregorianCalendar.getInstance();
        aCalendar.add(Calendar.MONTH, 0);
        // set DATE to first day of the current month
        aCalendar.set(Calendar.DATE, aCalendar.getActualMinimum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * getActualMaximum gives the current month's length, 28 to 31, so the result is that last day
     * at the current time of day.
     */
    public static Date getCurrentMonthEndDate() {
        Calendar aCalendar = GregorianCalendar.getInstance();
        aCalendar.add(Calendar.MONTH, 0);
        // set DATE to last day of the current month
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * The month is subtracted before the day is moved, so the result stays in the previous month.
     * On the 31st of March, add -1 clamps to the end of February, then the day becomes the 1st.
     * The time of day stays the current time.
     */
    public static Date getPreviousMonthStartDate() {
        Calendar aCalendar = GregorianCalendar.getInstance();
        // add -1 month to current month
        aCalendar.add(Calendar.MONTH, -1);
        // set DATE to 1, so first date of previous month
        aCalendar.set(Calendar.DATE, aCalendar.getActualMinimum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * getActualMaximum is read after the month change, so it reflects the previous month's length,
     * for example 29 for a leap-year February.
     */
    public static Date getPreviousMonthEndDate() {
        Calendar aCalendar = GregorianCalendar.getInstance();
        aCalendar.add(Calendar.MONTH, -1);
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * The first day of the date's month, with the time of day kept from date.
     */
    public static Date getMonthStartDateFromDate(Date date) {
        Calendar aCalendar = GregorianCalendar.getInstance();
        aCalendar.setTime(date);
        aCalendar.set(Calendar.DATE, aCalendar.getActualMinimum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * The last day of the date's month, with the time of day kept from date.
     */
    public static Date getMonthEndDateFromDate(Date date) {
        Calendar aCalendar = GregorianCalendar.getInstance();
        aCalendar.setTime(date);
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
        return aCalendar.getTime();
    }

    /**
     * mounth is 0-based and applied to today's date, so the year, and with it February's length,
     * is the current year's.
     */
    public static Integer getNumberOfDaysInMonth(Integer mounth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, mounth);
        return calendar.getActualMaximum(Calendar.DATE);
    }


    /**
     * The length of the month that contains date, 28 to 31.
     */
    public static Integer getNumberOfDaysInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Day numbers from 1 to the month's length, for example 1 to 30 for a 30-day month.
     */
    public static Integer[] getDaysArray(Date date) {
        int totaldays = Utility.getNumberOfDaysInMonth(date);
        int i = 1;
        Integer[] days = new Integer[totaldays];
        while (i <= totaldays) {
            days[i - 1] = i;
            i++;
        }
        return days;
    }

    /**
     * One entry more than the number of days: index 0 is a wider first column and indices 1 to n
     * hold one per day, so a 31-day month gives 32 widths. Using the same month length as
     * getDaysArray keeps the two arrays aligned.
     */
    public static float[] getDaysColumnArray(Date date) {
        int totaldays = Utility.getNumberOfDaysInMonth(date);
        float[] columnWidth = new float[totaldays + 1];
        columnWidth[0] = 3.5F;
        for (int i = 1; i <= totaldays; i++) {
            columnWidth[i] = 0.8F;
        }
        return columnWidth;
    }

    /**
     * Lists each day of date's month from the 1st at date's time of day, stepping until the month
     * field changes; context is not read. A 30-day month yields 30 dates.
     */
    public static List<Date> getAllDateInLongInMonth(Context context, Date date) {
        List<Date> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        int month = calendar.get(Calendar.MONTH);
        while (month == calendar.get(Calendar.MONTH)) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return days;
    }

    /**
     * Reads amounts shown with the saved currency's symbol; text without that symbol returns 0.
     * Otherwise the symbol and the commas are stripped and the rest is parsed, so "1,250.50" after
     * the symbol gives 1250.5. A parse failure is printed and also gives 0. The symbol comes from
     * Currency.getSymbol() in the default locale.
     */
    public static double getAmountWithoutCurrency(Context context, String amountText) {
        double amount = 0;
        String currencyCode = "INR";
        Settings settings = SettingService.getSettingByKey(context, SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            currencyCode = settings.getSettingValue();
        }

        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));

        if (amountText.contains(Currency.getInstance(currencyCode).getSymbol())) {
            try {
                amount = Double.parseDouble(amountText.replace(Currency.getInstance(currencyCode).getSymbol(), "").replace(",", ""));
                return amount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return amount;
    }

    /**
     * A colon-separated timestamp, day:month:year:hour:minute:second, on a 24-hour clock in the
     * default time zone.
     */
    public static String getAutoLogDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy:HH:mm:ss");
        return dateFormat.format(date);
    }
}
