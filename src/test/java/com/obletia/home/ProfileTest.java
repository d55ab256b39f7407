/*
 * Tests of the institute profile screens reached from home's drawer; each test stores the
 * institute and starts home first, and openProfile selects the profile item and returns the view
 * of the fragment then shown. One test reads the free trial's plan details, stores a later yearly
 * purchase and reopens the profile to see them change. The other edits the profile through its
 * menu, checks that an empty name is refused, feeds a picked photo back through a chooser result,
 * saves, and then reads the stored profile, the copied image and the drawer header.
 */
package com.obletia.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SubscriptionEnum;
import com.obletia.services.PurchaseService;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.fragment.CreateUserProfileFragment;
import com.obletia.fragment.ViewUserProfileFragment;
import com.obletia.services.UserProfileService;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: viewing, creating and editing the institute profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MainActivity home;

    @Before
    public void openHome() {
        AppTestSupport.setUpInstitute();
        home = AppTestSupport.home();
    }

    /**
     * Each call selects the item again, so the second call in the first test shows the purchase
     * stored in between.
     */
    private View openProfile() {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.profile));
        return AppTestSupport.shown(home).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheTrialThenAPaidPlan() {
        View view = openProfile();
        assertEquals("Sunrise Academy", text(view, R.id.tvUserName));
        assertEquals(AppTestSupport.MOBILE, text(view, R.id.tvMobNumber));
        // Home saved the month's free trial: no plan, 50 students, a month and a week to run.
        Purchase trial = PurchaseService.getLatestPurchase(home);
        assertTrue(trial.getFreeTrial());
        assertEquals("No Plan", text(view, R.id.profile_name));
        assertEquals("50", text(view, R.id.profile_students));
        // The expected validity comes from the same SubscriptionUtil call on the trial purchase,
        // formatted with Utility, so it holds on whatever day the test runs.
        assertEquals(Utility.getDateString(home, SubscriptionUtil.getAdFreeSubscriptionExpiryDate(home, trial)), text(view, R.id.profile_validity));
        assertEquals("No", text(view, R.id.profile_ad_free));

        // A yearly plan bought after it, as the purchase leaves it stored.
        Purchase paid = new Purchase();
        paid.setId(SubscriptionEnum.PLAN_2_YEARLY.getId());
        paid.setFirebaseId(String.valueOf(SubscriptionEnum.PLAN_2_YEARLY.getId()));
        paid.setSku(SubscriptionEnum.PLAN_2_YEARLY.getSku());
        // A purchase time one second after now puts it after the trial, so getLatestPurchase finds
        // it.
        paid.setPurchaseTime(System.currentTimeMillis() + 1000);
        paid.setDurationInMonth(12);
        paid.setFreeTrial(false);
        PurchaseService.savePurchase(home, paid);
        view = openProfile();
        assertEquals("Standard Plan", text(view, R.id.profile_name));
        assertEquals("250", text(view, R.id.profile_students));
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(paid.getPurchaseTime());
        expiry.add(Calendar.YEAR, 1);
        // Expected expiry is the purchase time plus twelve months and then seven days: a purchase
        // on day 10 of a month expires on day 17 of the same month a year later.
        expiry.add(Calendar.DATE, 7);
        assertEquals(Utility.getDateString(home, expiry.getTimeInMillis()), text(view, R.id.profile_validity));
        assertEquals("Yes", text(view, R.id.profile_ad_free));
        // A new home reads the paid plan, and its header now shows the version detail that the
        // trial hides.
        MainActivity again = AppTestSupport.home();
        View header = ((NavigationView) again.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.versionDetailLayout).getVisibility());
    }

    @Test
    public void editProfileWithPhotoRefreshesTheDrawer() {
        openProfile();
        // The edit item belongs to the profile fragment's options menu and is clicked through the
        // activity's shadow.
        shadowOf(home).clickMenuItem(R.id.create_edit_menu);
        CreateUserProfileFragment edit = (CreateUserProfileFragment) AppTestSupport.shown(home);
        View view = edit.getView();
        EditText name = view.findViewById(R.id.userName);
        assertEquals("Sunrise Academy", name.getText().toString());

        name.setText("");
        // Saving with an empty name sets the field error and leaves the stored name unchanged.
        shadowOf(home).clickMenuItem(R.id.save_profile);
        assertEquals("Enter the organization name", name.getError().toString());
        assertEquals("Sunrise Academy", UserProfileService.getUserProfile(AppTestSupport.app()).getOrganizationName());

        // Granted up front so opening the photo picker does not stop for a permission request.
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        view.findViewById(R.id.userImage).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choice.getListView();
        // Item 1 of the choice list is the one that leads to the chooser intent searched for
        // below.
        shadowOf(list).performItemClick(1);
        AppTestSupport.idle();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Other activities may have been started for result first, so the queue is read until the
        // ACTION_CHOOSER intent, whose request is then answered below.
        while (!Intent.ACTION_CHOOSER.equals(pick.intent.getAction())) {
            pick = shadowOf(home).getNextStartedActivityForResult();
        }
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // A 40 by 30 PNG is registered as the content of the picked URI, so the screen's read of
        // the image gets bytes it can decode.
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes.toByteArray()));
        // receiveResult matches the chooser intent to its request, so the fragment handles the
        // result as the picked photo.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        name.setText("Sunrise Public School");
        ((EditText) view.findViewById(R.id.contact_person)).setText("R. Mehta");
        shadowOf(home).clickMenuItem(R.id.save_profile);
        // Lets the posted save finish before storage and the header are read.
        AppTestSupport.idle();

        UserProfile saved = UserProfileService.getUserProfile(AppTestSupport.app());
        assertEquals("Sunrise Public School", saved.getOrganizationName());
        assertEquals("R. Mehta", saved.getContactPerson());
        // The picked image is written under FileUtility.IMAGE_PATH as a file that exists and
        // decodes back to a bitmap.
        assertTrue(saved.getUserImagePath().startsWith(FileUtility.IMAGE_PATH));
        assertTrue(new File(saved.getUserImagePath()).exists());
        assertNotNull(FileUtility.getBitmapImage(home, saved.getUserImagePath()));

        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Sunrise Public School", text(header, R.id.tvOrganizationName));
        assertEquals("R. Mehta", text(header, R.id.tvUserName));
        // After saving, the view screen is shown again and the drawer header already carries the
        // new name and contact person.
        assertTrue(AppTestSupport.shown(home) instanceof ViewUserProfileFragment);
    }
}
