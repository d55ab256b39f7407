package com.obletia.accounts;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.UserProfile;
import com.obletia.fragment.MainFragment;
import com.obletia.services.BankAccountService;
import com.obletia.util.DatabaseCRUDOperations;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the account jobs share: a profile in its trial or a free one, the home screen, menus, forms. */
final class Accounts {

    private Accounts() {
    }

    /** A new institute in its free trial (the app leaves a new profile "pro" until the trial ends). */
    static MainActivity trialHome() {
        AppTestSupport.setUpInstitute();
        return AppTestSupport.home();
    }

    /** An institute whose trial has lapsed: the app has set the profile to "free". */
    static MainActivity freeHome() {
        UserProfile userProfile = AppTestSupport.setUpInstitute();
        userProfile.setPro("free");
        new DatabaseCRUDOperations<UserProfile>(AppTestSupport.app(), "UserProfile").saveOrUpdate(userProfile, AppTestSupport.MOBILE);
        return AppTestSupport.home();
    }

    static String text(int id) {
        return AppTestSupport.app().getString(id);
    }

    /** The home screen's page for the bottom bar item, as the view pager holds it. */
    static Fragment tab(MainActivity activity, int itemId) {
        MainFragment mainFragment = (MainFragment) AppTestSupport.shown(activity);
        mainFragment.bottomNavigationView.setSelectedItemId(itemId);
        AppTestSupport.idle();
        return mainFragment.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + mainFragment.viewPager.getId() + ":" + mainFragment.viewPager.getCurrentItem());
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static CharSequence error(View form, int id) {
        return ((EditText) form.findViewById(id)).getError();
    }

    static BankAccount account(String name, double balance) {
        BankAccount account = new BankAccount();
        account.setAccountName(name);
        account.setOpeningBalance(balance);
        account.setBalance(balance);
        account.setIsGlobal(false);
        account.setId(new DatabaseCRUDOperations<BankAccount>(AppTestSupport.app(), "BankAccount").saveOrUpdate(account, AppTestSupport.MOBILE));
        return account;
    }

    static double balance(long accountId) {
        return BankAccountService.getBankAccountById(AppTestSupport.app(), accountId).getBalance();
    }

    /** Picks the spinner entry shown with the given text. */
    static void pick(View form, int spinnerId, String text) {
        Spinner spinner = form.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Taps the date field and sets the date in the picker it opens. */
    static void pickDate(View form, int year, int month, int day) {
        form.findViewById(R.id.etDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    static AlertDialog dialog() {
        AppTestSupport.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The laid-out row at the position of a list. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
