/*
 * Hosts the app's main screen: a navigation drawer, a toolbar and one fragment container, plus the
 * subscription state shown in the drawer header and a banner. onCreate binds the views, renames
 * menu entries to the institute's chosen terms and picks the first fragment. onStart then connects
 * to Play Billing, reads the newest subscription from purchase history and fetches its expiry
 * through Firebase Functions. Based on that expiry it grants the paid plan or marks the profile
 * "free", and it runs fee generation at most once per calendar day. onResume and onPause pair up
 * the network receiver registration, apply the saved language and resume any in-app update, with
 * receiverRegistered shared between them.
 */
package com.obletia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obletia.R;
import com.obletia.async.LocalFeeGeneration;
import com.obletia.database.DbOpenHelper;
import com.obletia.entity.DaoMaster;
import com.obletia.entity.Settings;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.enums.SubscriptionEnum;
import com.obletia.fragment.BackupAndRestoreDataFragment;
import com.obletia.fragment.BankAccountListFragment;
import com.obletia.fragment.ClassListFragment;
import com.obletia.fragment.ContactUsFragment;
import com.obletia.fragment.ExpenseCategoryFragment;
import com.obletia.fragment.FeeAllotmentFragment;
import com.obletia.fragment.FeeGenerationFragment;
import com.obletia.fragment.FeeStructureListFragment;
import com.obletia.fragment.ImportFragment;
import com.obletia.fragment.IncomeCategoryFragment;
import com.obletia.fragment.IncomeListFragment;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.OfferListFragment;
import com.obletia.fragment.PrivacyPolicyFragment;
import com.obletia.fragment.PromoteFailStudentFragment;
import com.obletia.fragment.ScanBarcodeFragment;
import com.obletia.fragment.SectionListFragment;
import com.obletia.fragment.StaffAttendanceListFragment;
import com.obletia.fragment.StaffListFragment;
import com.obletia.fragment.StudentAttendanceListFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.fragment.ViewUserProfileFragment;
import com.obletia.helper.LocaleHelper;
import com.obletia.notification.NotificationTrigger;
import com.obletia.services.PurchaseService;
import com.obletia.services.SettingService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.AdvertiseUtil;
import com.obletia.util.BaseActivity;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.FileUtility;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.functions.FirebaseFunctions;
import com.itextpdf.text.error_messages.MessageLocalization;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import de.hdodenhof.circleimageview.CircleImageView;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, PurchasesUpdatedListener {
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult matches on it to tell
     * update results apart.
     */
    public static final int RC_APP_UPDATE = 2;
    public static final String ASK_FOR_ALL_PERMISSION = "AskForAllPermission";
    private static final String TAG = "MainActivity";
    /**
     * Every fragment switch goes through this manager via replaceFragment, and onBackPressed reads
     * its back-stack count.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Holds only the most recent transaction begun by replaceFragment; it is reassigned on every
     * call.
     */
    public FragmentTransaction fragmentTransaction = null;
    AppUpdateManager appUpdateManager;
    UserProfile userProfile;
    /**
     * One instance kept for the activity's life, because onBackPressed reads its viewPager and
     * bottomNavigationView to decide whether back should leave the app.
     */
    MainFragment mainFragment = new MainFragment();
    /**
     * Read from the launching intent's "from_notification" extra, defaulting to 0; a value of 1
     * opens the subscription screen first.
     */
    Integer fromNotification;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.dashboard_search_view)
    MaterialSearchView materialSearchView;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    /**
     * Drawer header views are looked up from header 0 in onCreate, because ButterKnife binding
     * does not reach into the header layout here.
     */
    LinearLayout subscriptionLayout;
    RelativeLayout versionDetailLayout;
    Button detailButton, buyButton;
    @BindView(R.id.subscriptionInfoLayout)
    LinearLayout subscriptionInfoLayout;
    @BindView(R.id.tvSubscriptionMsg)
    TextView tvSubscriptionMsg;
    /**
     * Tracks whether networkChangeReceiver is registered, so onResume and onPause, exitSystem and
     * the settings item don't register or unregister it twice.
     */
    boolean receiverRegistered = false;
    SharedPreferences sharedPreferences;
    /**
     * Last fee-generation date read from SharedPreferences under "feegenerated", compared as a
     * string with today's standard date string.
     */
    String sharedPrefDate;
    /**
     * Stores what the user calls the institute; a missing value is replaced with a stored default
     * of "School" in onCreate.
     */
    Settings instituteSetting;
    private BillingClient mBillingClient;
    private FirebaseFunctions mFunctions;

    @Override
    protected void onStart() {
        // onCreate has already run by now, so sharedPreferences, userProfile and navigationView
        // are set before this method reads them.
        super.onStart();
        mFunctions = FirebaseFunctions.getInstance();
        // The client is rebuilt on every start with this activity as PurchasesUpdatedListener, so
        // new purchases arrive in onPurchasesUpdated.
        mBillingClient =
                BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // History is only queried once the connection reports OK; any other setup result
                // leaves the drawer as changeProfileData left it.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (billingResult1, list) -> {
                        // Only the first history entry is used, so the newest subscription decides
                        // the plan.
                        if (list != null && !list.isEmpty()) {
                            Purchase purchase = SubscriptionUtil.getPurchaseByPurchaseHistory(list.get(0));
                            // Expiry is a time in milliseconds returned by a Firebase function
                            // call. It is saved to preferences before it is compared with the
                            // current time.
                            SubscriptionUtil.getPurchaseExpiryDate(mFunctions, purchase).addOnCompleteListener(task -> {

                                if (task.isComplete()) {
                                    Long timeInMillis = task.getResult();
                                    Utility.setPurchaseExpiryDateInSp(MainActivity.this, timeInMillis);
                                    // The plan is granted while the current time is at or before
                                    // the expiry. For example, with an expiry of 1,000 ms ahead
                                    // the purchase is handled, and with 1,000 ms behind the
                                    // profile is saved as "free".
                                    if (purchase != null && new Date().getTime() <= timeInMillis) {
                                        handlePurchase(purchase, task.getResult());
                                    } else if (purchase != null && new Date().getTime() > timeInMillis) {
                                        userProfile.setPro("free");
                                        DatabaseCRUDOperations<UserProfile> dao = new DatabaseCRUDOperations<>(MainActivity.this, "UserProfile");
                                        dao.saveOrUpdate(userProfile, userProfile.getMobileNumber());
                                    }
                                }

                            });
                        } else {
                            // With no subscription history, the free-trial purchase is used
                            // instead. Once the current time passes its ad-free expiry, the
                            // profile is downgraded to "free" and saved under the mobile number.
                            com.obletia.subscription.Purchase purchase = PurchaseService.saveFreeTrial(MainActivity.this);

                            if(purchase != null && new Date().getTime() > SubscriptionUtil.getAdFreeSubscriptionExpiryDate(MainActivity.this,purchase)){
                                userProfile.setPro("free");
                                DatabaseCRUDOperations<UserProfile> dao = new DatabaseCRUDOperations<>(MainActivity.this, "UserProfile");
                                dao.saveOrUpdate(userProfile, userProfile.getMobileNumber());
                            }
                            // Runs whether or not the trial was downgraded, so the drawer and
                            // banner always reflect the trial record, including a null one.
                            setSubscriptionDetail(purchase);
                        }
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Refreshes the drawer header from the stored profile on each start, so profile edits made
        // elsewhere appear on return.
        changeProfileData();
        ArrayList<String> fontsList = ImportExportUtility.getFontsNameList();
        ArrayList<Integer> fontsId = ImportExportUtility.getFontsIdList();
        // Font names and ids are paired by index, so both lists must have the same length and
        // order.
        for (int i = 0; i < fontsList.size(); i++) {
            ImportExportUtility.copyAssets(MainActivity.this, fontsList.get(i), fontsId.get(i));
        }


        sharedPrefDate = sharedPreferences.getString("feegenerated", null);
        // Fee generation runs when no date is stored or when the stored date differs from today.
        // For example, a stored date of yesterday triggers generateFee, then
        // setDateForFeeGeneration records the run.
        if (sharedPrefDate == null) {
            generateFee();
            Utility.setDateForFeeGeneration(MainActivity.this);
        } else {
            if (!sharedPrefDate.equalsIgnoreCase(Utility.getStandardDateString(this, new Date().getTime()))) {
                generateFee();
                Utility.setDateForFeeGeneration(MainActivity.this);
            } else if (sharedPrefDate == null) {
                Utility.setDateForFeeGeneration(MainActivity.this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the @BindView fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        PermissionUtility.grandAllPermission(MainActivity.this);
        AdvertiseUtil.loadHomepageAd(MainActivity.this);
        // Private "MySP" preferences hold the fee-generation date that onStart reads.
        sharedPreferences = getSharedPreferences("MySP", Context.MODE_PRIVATE);
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        // Loaded once here; the navigation gating on the pro flag and the downgrades in onStart
        // both act on this same instance.
        userProfile = UserProfileService.getUserProfile(getApplicationContext());
        fromNotification = getIntent().getIntExtra("from_notification",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        instituteSetting = SettingService.getSettingByKey(getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        // When the term is set, the section menu entry shows only for "School" or "Gym". When it
        // is not, a "School" default is saved and the entry's visibility is left as inflated.
        if (instituteSetting != null && instituteSetting.getSettingValue() != null && !instituteSetting.getSettingValue().isEmpty()) {
            navigationView.getMenu().findItem(R.id.section_name).setVisible(instituteSetting.getSettingValue().equals("School") || instituteSetting.getSettingValue().equals("Gym"));
        } else {
            instituteSetting = new Settings();
            instituteSetting.setId(SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
            instituteSetting.setSettingValue("School");
            SettingService.saveOrUpdateSetting(MainActivity.this, instituteSetting, userProfile);
        }

        // Menu titles are rewritten through Utility so the user's own words for section, class and
        // student(s) replace the defaults.
        navigationView.getMenu().findItem(R.id.section_name).setTitle(Utility.replaceSectionCalledTerm(MainActivity.this, getString(R.string.section)));
        navigationView.getMenu().findItem(R.id.class_name).setTitle(Utility.replaceClassCalledTerm(MainActivity.this, getString(R.string.classs)));
        navigationView.getMenu().findItem(R.id.classs).setTitle(Utility.replaceClassCalledTerm(MainActivity.this, getString(R.string.classs)));
        navigationView.getMenu().findItem(R.id.promote_fail_menu).setTitle(Utility.replaceStudentCalledTerm(MainActivity.this, getString(R.string.promote_or_fail)));
        navigationView.getMenu().findItem(R.id.settle_menu).setTitle(Utility.replaceStudentCalledTerm(MainActivity.this, getString(R.string.settle_student)));
        navigationView.getMenu().findItem(R.id.import_menu).setTitle(Utility.replaceStudentsCalledTerms(MainActivity.this, getString(R.string.import_students)));
        navigationView.getMenu().findItem(R.id.student_attendance_menu).setTitle(Utility.replaceStudentsCalledTerms(MainActivity.this, getString(R.string.student_attendance)));

        navigationView.setNavigationItemSelectedListener(this);
        subscriptionLayout = navigationView.getHeaderView(0).findViewById(R.id.subscriptionLayout);
        versionDetailLayout = navigationView.getHeaderView(0).findViewById(R.id.versionDetailLayout);
        detailButton = navigationView.getHeaderView(0).findViewById(R.id.detail_button);
        buyButton = navigationView.getHeaderView(0).findViewById(R.id.buy_button);
        // All four header views lead to the same place: the subscription screen, with the drawer
        // closed.
        versionDetailLayout.setOnClickListener(view -> {
            openSubscriptionFragment();
        });
        subscriptionLayout.setOnClickListener(view -> {
            openSubscriptionFragment();
        });
        detailButton.setOnClickListener(view -> {
            openSubscriptionFragment();
        });
        buyButton.setOnClickListener(view -> {
            openSubscriptionFragment();
        });



        // When opened from a notification, the subscription screen is shown first and the
        // notification trigger is stopped; otherwise the main fragment is the first back-stack
        // entry.
        if(fromNotification == 1){
            replaceFragment(new SubscriptionFragment(),"SubscriptionFragment");

            NotificationTrigger.stopNotification(this,
                    new Intent(this, NotificationTrigger.class));
        }else{
            replaceFragment(mainFragment, "MainFragment");
        }


        subscriptionInfoLayout.setOnClickListener(view -> {
            replaceFragment(new SubscriptionFragment(), "SubscriptionFragment");
        });
        // Checked once per creation; onResume separately resumes an update that is already
        // running.
        checkInAppUpdate();
    }

    private void checkAppRate() {
        // Installs a click handler on the rate dialog, where a button value of -3 exits the app,
        // then shows the dialog only if the library's own conditions are met.
        AppRate.with(this)
                .setOnClickButtonListener(which -> {
                    if (which == -3)
                        exitSystem();
                });
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void exitSystem() {
        // Finishes every activity in the task, unregisters the network receiver if it is
        // registered, then ends the process with status 0.
        finishAffinity();
        if (networkChangeReceiver != null && receiverRegistered) {
            Utility.receiverUnregister(MainActivity.this, networkChangeReceiver);
        }

        System.exit(0);
    }

    private void exitApplicationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // The positive button is labelled cancel and does nothing but close the dialog; the
        // negative button is labelled exit.
        builder.setTitle(R.string.exit_app_title)
                .setMessage(R.string.exit_app_msg)
                .setCancelable(true);
        builder.setPositiveButton(R.string.cancel, (dialog, which) -> {
            //Do nothing
        });
        builder.setNegativeButton(R.string.exit, (dialog, which) -> {

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The exit button's listener is set after show(), replacing the builder's handler, so a
        // click calls exitSystem instead of only dismissing.
        Button closeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        closeButton.setOnClickListener(v -> {
            exitSystem();
        });
    }

    private void generateFee() {
        // Fee generation runs in the background only while a network connection is present;
        // offline, nothing is started.
        if (Utility.isNetworkConnected(this)) {
            LocalFeeGeneration localFeeGeneration = new LocalFeeGeneration(this, userProfile);
            localFeeGeneration.execute();
        }
    }

    private void openSubscriptionFragment() {
        // Used by the drawer header; closes the drawer after the switch so the new screen is
        // visible.
        replaceFragment(new SubscriptionFragment(), "SubscriptionFragment");
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a failed or cancelled update with this request code is logged; a successful result
        // needs no action here.
        if (requestCode == RC_APP_UPDATE && resultCode != RESULT_OK) {
            // If the update is cancelled or fails,
            // you can request to start the update again.
            Log.e("onActivityResult:", " app download failed");
        }
    }

    public void changeProfileData() {
        // Rereads the profile instead of using the field, so changes saved by other screens are
        // shown.
        UserProfile userProfile = UserProfileService.getUserProfile(getApplicationContext());
        CircleImageView imageView = navigationView.getHeaderView(0).findViewById(R.id.ivUserImage);
        TextView tvName = navigationView.getHeaderView(0).findViewById(R.id.tvUserName);
        TextView tvOrganization = navigationView.getHeaderView(0).findViewById(R.id.tvOrganizationName);
        TextView tvContact = navigationView.getHeaderView(0).findViewById(R.id.tvUserContact);
        // The default user image is shown when no image path is stored or the stored file can't be
        // turned into a bitmap.
        if (userProfile.getUserImagePath() != null && !userProfile.getUserImagePath().isEmpty()) {
            Bitmap bitmap = FileUtility.getBitmapImage(MainActivity.this, userProfile.getUserImagePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.user);
            }
        } else {
            imageView.setImageResource(R.drawable.user);
        }

        // Each text line in the header is hidden when its value is null or empty, so blank rows
        // don't take space.
        if (userProfile.getOrganizationName() != null && !userProfile.getOrganizationName().isEmpty()) {
            tvOrganization.setVisibility(View.VISIBLE);
            tvOrganization.setText(userProfile.getOrganizationName());
        } else {
            tvOrganization.setVisibility(View.GONE);
        }
        if (userProfile.getContactPerson() != null && !userProfile.getContactPerson().isEmpty()) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(userProfile.getContactPerson());
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (userProfile.getMobileNumber() != null && !userProfile.getMobileNumber().isEmpty()) {
            tvContact.setVisibility(View.VISIBLE);
            tvContact.setText(userProfile.getMobileNumber());
        } else {
            tvContact.setVisibility(View.GONE);
        }
        // Offline, the billing lookup in onStart can't refresh the header, so the latest locally
        // saved purchase is shown instead.
        if(!Utility.isNetworkConnected(this)){
            com.obletia.subscription.Purchase purchase = PurchaseService.getLatestPurchase(this);
            setSubscriptionDetail(purchase);
        }
    }

    public void changeDrawerDetails(com.obletia.subscription.Purchase purchase) {
        // Checks the stored ad-free state rather than the argument, so a null purchase still shows
        // the paid layout when ad-free is active, just without a plan name.
        TextView tvPlan = navigationView.getHeaderView(0).findViewById(R.id.tvPlanName);
        if (SubscriptionUtil.getAdFreeSubscription(this, null)) {
            subscriptionLayout.setVisibility(View.GONE);
            versionDetailLayout.setVisibility(View.VISIBLE);
            if (purchase != null) {
                // The plan name drops the word " Plan". For example, an enum name of "Yearly Plan"
                // is shown as the app name followed by " - Yearly"; an unknown SKU leaves the
                // previous text.
                SubscriptionEnum subscriptionEnum = SubscriptionEnum.getSubscriptionBySku(purchase.getSku());
                if (subscriptionEnum != null)
                    tvPlan.setText(getText(R.string.app_name) + " - " + subscriptionEnum.getName().replace(" Plan", ""));
            }

        } else {
            subscriptionLayout.setVisibility(View.VISIBLE);
            versionDetailLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Same as the single-argument form, but ad-free status is judged against the given expiry in
     * milliseconds instead of stored data.
     */
    public void changeDrawerDetails(com.obletia.subscription.Purchase purchase,Long expiryDate) {
        TextView tvPlan = navigationView.getHeaderView(0).findViewById(R.id.tvPlanName);
        if (SubscriptionUtil.getAdFreeSubscription(this, null,expiryDate)) {
            subscriptionLayout.setVisibility(View.GONE);
            versionDetailLayout.setVisibility(View.VISIBLE);
            if (purchase != null) {
                SubscriptionEnum subscriptionEnum = SubscriptionEnum.getSubscriptionBySku(purchase.getSku());
                if (subscriptionEnum != null)
                    tvPlan.setText(getText(R.string.app_name) + " - " + subscriptionEnum.getName().replace(" Plan", ""));
            }
        } else {
            subscriptionLayout.setVisibility(View.VISIBLE);
            versionDetailLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order: close the search view; at the root fragment, leave or
        // go home; close the drawer; otherwise pop one fragment.
        if (materialSearchView != null && materialSearchView.isSearchOpen()) {
            materialSearchView.closeSearch();
        } else if (fragmentManager.getBackStackEntryCount() == 1 && mainFragment != null && mainFragment.viewPager != null) {
            // On the home tab, back offers the rate dialog when due, or the exit dialog. On any
            // other tab it switches the pager back to page 0.
            if (mainFragment.bottomNavigationView.getSelectedItemId() == R.id.navigation_home) {
                if (AppRate.with(this).shouldShowRateDialog()) {
                    checkAppRate();
                } else {
                    exitApplicationDialog();
                }
            } else {
                mainFragment.viewPager.setCurrentItem(0);
            }
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }


    }

    public void replaceFragment(Fragment f, String tag) {
        // Views left in the container are cleared before the transaction replaces its fragment.
        FrameLayout layout = findViewById(R.id.fragment_container);
        layout.removeAllViewsInLayout();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Each switch is added to the back stack under its tag, so back returns to the previous
        // screen and the stack count drives onBackPressed.
        fragmentTransaction.replace(R.id.fragment_container, f, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Created on every selection, but used only when a paid-only item is chosen by a free
        // user.
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        if (id == R.id.profile) {
            ViewUserProfileFragment viewUserProfileFragment = new ViewUserProfileFragment();
            replaceFragment(viewUserProfileFragment, "ViewUserProfileFragment");
        } else if (id == R.id.setting) {
            // Unregisters the receiver directly and clears the flag before finishing, because this
            // activity is replaced by the settings screen.
            unregisterReceiver(networkChangeReceiver);
            receiverRegistered = false;
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.backup) {
            BackupAndRestoreDataFragment backup = new BackupAndRestoreDataFragment();
            replaceFragment(backup, "BackupAndRestoreDataFragment");
        } else if (id == R.id.web_login_menu) {
            replaceFragment(new ScanBarcodeFragment(), "ScanBarcodeFragment");
        } else if (id == R.id.share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My CREDIT Note");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obletia");
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } else if (id == R.id.facebook) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com"));
            startActivity(browserIntent);
        } else if (id == R.id.rateUs) {
            Intent goMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obletia"));
            startActivity(goMarket);
        } else if (id == R.id.contactUs) {
            replaceFragment(new ContactUsFragment(), "ContactUsFragment");
        } else if (id == R.id.fee_setting_menu) {
            replaceFragment(new FeeStructureListFragment(), "FeeStructureListFragment");
        } else if (id == R.id.income_menu) {
            // Income, income category, account and expense category screens show the subscription
            // screen instead when the profile's pro value is exactly "free"; a null pro value lets
            // them through.
            if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
                replaceFragment(subscriptionFragment, "SubscriptionFragment");
            } else {
                replaceFragment(new IncomeListFragment(), "IncomeListFragment");
            }
        } else if (id == R.id.income_category_menu) {
            if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
                replaceFragment(subscriptionFragment, "SubscriptionFragment");
            } else {
                replaceFragment(new IncomeCategoryFragment(), "IncomeCategoryFragment");
            }
        } else if (id == R.id.account_menu) {
            if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
                replaceFragment(subscriptionFragment, "SubscriptionFragment");
            } else {
                replaceFragment(new BankAccountListFragment(), "BankAccountListFragment");
            }
        } else if (id == R.id.expense_category_menu) {
            if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
                replaceFragment(subscriptionFragment, "SubscriptionFragment");
            } else {
                replaceFragment(new ExpenseCategoryFragment(), "ExpenseCategoryFragment");
            }
        } else if (id == R.id.offers_menu) {
            replaceFragment(new OfferListFragment(), "OfferListFragment");
        } else if (id == R.id.fee_allotment_menu) {
            replaceFragment(new FeeAllotmentFragment(), "FeeAllotmentFragment");
        } else if (id == R.id.fee_generation_menu) {
            replaceFragment(new FeeGenerationFragment(), "FeeGenerationFragment");
        } else if (id == R.id.promote_fail_menu) {
            replaceFragment(new PromoteFailStudentFragment(), "PromoteFailStudentFragment");
        } else if (id == R.id.class_name) {
            replaceFragment(new ClassListFragment(), "ClassListFragment");
        } else if (id == R.id.section_name) {
            replaceFragment(new SectionListFragment(), "SectionListFragment");
        } else if (id == R.id.settle_menu) {
            StudentListFragment studentListFragment = new StudentListFragment();
            Bundle args = new Bundle();
            // Passes "settled" as 5 to the student list so it opens in the settle mode for that
            // screen.
            args.putInt("settled", 5);
            studentListFragment.setArguments(args);
            replaceFragment(studentListFragment, "StudentListFragment");
        } else if (id == R.id.staff_menu) {
            replaceFragment(new StaffListFragment(), "StaffListFragment");
        } else if (id == R.id.staff_attendance_menu) {
            replaceFragment(new StaffAttendanceListFragment(), "StaffAttendanceListFragment");
        } else if (id == R.id.student_attendance_menu) {
            replaceFragment(new StudentAttendanceListFragment(), "StudentAttendanceListFragment");
        } else if (id == R.id.import_menu) {
            replaceFragment(new ImportFragment(), "ImportFragment");
        } else if (id == R.id.privacy) {
            replaceFragment(new PrivacyPolicyFragment(), "PrivacyPolicyFragment");
        }

        // The drawer closes after any item, including ones with no matching branch. Returning true
        // marks the item as selected.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * For the app's own purchase record: a SKU that maps to a known plan gets that plan's id and
     * Firebase id and is stored as the ad-free subscription. The drawer, ad and banner are
     * refreshed whether or not it mapped.
     */
    public void setSubscriptionDetail(com.obletia.subscription.Purchase purchase) {
        if (purchase != null) {
            SubscriptionEnum subscriptionEnum = SubscriptionEnum.getSubscriptionBySku(purchase.getSku());
            if (subscriptionEnum != null) {
                purchase.setId(subscriptionEnum.getId());
                purchase.setFirebaseId(String.valueOf(subscriptionEnum.getId()));
                SubscriptionUtil.setAdFreeSubscription(MainActivity.this, purchase);
            }
        }
        changeDrawerDetails(purchase);
        AdvertiseUtil.loadHomepageAd(this);
        // The free trial's days left, or its end, on the banner that opens the plans.
        String subscriptionMsg = SubscriptionUtil.getSubscriptionMsg(this, purchase);
        tvSubscriptionMsg.setText(subscriptionMsg);
        // The banner is hidden when SubscriptionUtil returns no message, for example when there is
        // nothing about a trial to show.
        subscriptionInfoLayout.setVisibility(subscriptionMsg != null ? View.VISIBLE : View.GONE);
    }

    /**
     * For a Play Billing purchase: SubscriptionUtil stores it and returns the app-side record,
     * which the drawer header is rebuilt from.
     */
    public void setSubscriptionDetail(Purchase purchase) {
        changeDrawerDetails(SubscriptionUtil.setAdFreeSubscription(MainActivity.this, purchase));
        AdvertiseUtil.loadHomepageAd(this);
    }

    /**
     * Like the single-argument form, but the drawer and ad decisions use the server-provided
     * expiry.
     */
    public void setSubscriptionDetail(Purchase purchase, Long expiryDate) {
        changeDrawerDetails(SubscriptionUtil.setAdFreeSubscription(MainActivity.this, purchase),expiryDate);
        AdvertiseUtil.loadHomepageAd(this,expiryDate);
    }

    void handlePurchase(Purchase purchase) {
        // Only purchases in the PURCHASED state are acted on; pending or other states are left
        // unchanged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            Log.e(TAG, "handlePurchase: purchase.getPurchaseState()" + purchase.getPurchaseState());
            Log.e(TAG, "handlePurchase: purchase.isAcknowledged()" + purchase.isAcknowledged());
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The UI is updated only after the acknowledgement callback runs, so the drawer
                // changes once the purchase is confirmed to Play.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    MessageLocalization.getMessage("Purchase Acknowledge");
                    setSubscriptionDetail(purchase);
                });
            } else {
                setSubscriptionDetail(purchase);
            }
        }
    }

    /**
     * Same flow as the single-argument handlePurchase, but it carries the expiry from the Firebase
     * call into setSubscriptionDetail.
     */
    void handlePurchase(Purchase purchase,Long expiryDate) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            Log.e(TAG, "handlePurchase: purchase.getPurchaseState()" + purchase.getPurchaseState());
            Log.e(TAG, "handlePurchase: purchase.isAcknowledged()" + purchase.isAcknowledged());
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    MessageLocalization.getMessage("Purchase Acknowledge");
                    setSubscriptionDetail(purchase,expiryDate);
                });
            } else {
                setSubscriptionDetail(purchase,expiryDate);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null or empty list is ignored whatever the response code; otherwise only the first
        // purchase is handled, and only when the code is OK.
        if (list != null && !list.isEmpty()) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                handlePurchase(list.get(0));
                Log.e(TAG, "onPurchasesUpdated: " + list.get(0).getOrderId());
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
            } else {
                // Handle any other error codes.
                Log.d(TAG, "Other code" + billingResult.getResponseCode());
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so it is only active while the activity is
        // in the foreground; the flag prevents a double registration.
        if (networkChangeReceiver != null && !receiverRegistered) {
            Utility.receiverRegister(MainActivity.this, networkChangeReceiver);
            receiverRegistered = true;
        }
        // Opens the "ObleTia" database just long enough to load the language setting by key, then
        // closes the helper.
        DbOpenHelper dbOpenHelper = new DbOpenHelper(this,
                "ObleTia");
        Settings settings = new DaoMaster(dbOpenHelper.getWritableDb()).newSession().getSettingsDao().load(SettingEnum.KEY_LANGUAGE.getKey());
        dbOpenHelper.close();
        // Applies the stored language code, or "en" when none is stored or it is empty.
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            LocaleHelper.setLocale(this, settings.getSettingValue());
        } else {
            LocaleHelper.setLocale(this, "en");
        }
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            // An immediate update already in progress is restarted so the user
                            // returns to its flow; a downloaded update instead shows the install
                            // snackbar.
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            AppUpdateType.IMMEDIATE,
                                            MainActivity.this,
                                            RC_APP_UPDATE);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                    Log.e("AppUpdateFail: ", e.getMessage() + " ");
                                }
                            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                popupSnackBarForCompleteUpdate();
                            }

                        });

    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause and clears the flag, so the next onResume registers the
        // receiver again.
        if (networkChangeReceiver != null && receiverRegistered) {
            Utility.receiverUnregister(MainActivity.this, networkChangeReceiver);
            receiverRegistered = false;
        }
        super.onPause();
    }

    private void checkInAppUpdate() {

        // Asynchronously fetches the update information.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            Log.e("updateAvailability: ", appUpdateInfo.updateAvailability() + " ,isUpdateTypeAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
            Log.e("installStatus: ", appUpdateInfo.installStatus() + " ");
            // An update is started only when one is available and the immediate type is allowed;
            // its outcome comes back to onActivityResult under RC_APP_UPDATE.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult
                            (
                                    // Pass the info returned by 'getAppUpdateInfo()'.
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    // The current activity making the update request.
                                    this,
                                    // Include a request code to later monitor this update request.
                                    RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    Log.e("AppUpdateFail: ", e.getMessage() + " ");
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else {
                Log.e("checkInAppUpdate", "something else");
            }
        });
    }

    private void popupSnackBarForCompleteUpdate() {
        // Stays on screen until acted on; Install asks the update manager to finish installing the
        // downloaded update.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();

    }

    /**
     * onReceive does nothing; the receiver is only registered and unregistered around the
     * activity's lifecycle.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * The ViewPager page-change callbacks are implemented with empty bodies, so page events cause
     * no action in this activity.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
