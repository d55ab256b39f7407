/*
 * Checks the drawer's about-the-app items. Share, Facebook and rate-us each start an intent, which
 * the test pulls from the activity's started queue; contact-us and privacy swap in fragments whose
 * views are inspected. The home screen is rebuilt before every test, and the started helper drains
 * that queue, so each check has to follow the action it belongs to.
 */
package com.obletia.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.fragment.ContactUsFragment;
import com.obletia.fragment.PrivacyPolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: share, Facebook, rate us, contact us and the privacy policy, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    /**
     * The same store page serves as the shared text and as the rate-us link.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.obletia";

    private MainActivity home;

    @Before
    public void openHome() {
        AppTestSupport.setUpInstitute();
        home = AppTestSupport.home();
    }

    /**
     * Calls the activity's listener directly with the menu item, skipping the drawer's opening and
     * tap.
     */
    private void select(int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    /** The next activity started with the action, skipping the start-up permission request. */
    private Intent started(String action) {
        Intent intent;
        // Intents taken while searching are gone, so a later call only sees activities started
        // after this one returned; an empty queue fails the test.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    @Test
    public void drawerSendsShareFacebookAndRating() {
        select(R.id.share);
        // Share goes through a chooser titled Share using, which wraps a plain-text send of the
        // store page.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        select(R.id.facebook);
        assertEquals("http://www.facebook.com", started(Intent.ACTION_VIEW).getDataString());

        select(R.id.rateUs);
        assertEquals(STORE_PAGE, started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void contactUsOpensWhatsAppOrSaysItIsMissing() {
        select(R.id.contactUs);
        Fragment contact = AppTestSupport.shown(home);
        assertTrue(contact instanceof ContactUsFragment);
        // The title check shows that the fragment switch also renamed the activity.
        assertEquals("Contact Us", home.getTitle().toString());

        // No package resolves the chat intent yet, so the tap only shows a toast.
        contact.getView().findViewById(R.id.imgWhats_app_us).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        // With WhatsApp Business on the phone the chat opens there.
        Intent chat = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://api.whatsapp.com/send?phone="))
                .setPackage("com.whatsapp.w4b");
        // Only this exact intent, with the business package set, is made to resolve, so the tap
        // must build the same data and package to find it.
        ResolveInfo business = new ResolveInfo();
        business.activityInfo = new ActivityInfo();
        business.activityInfo.packageName = "com.whatsapp.w4b";
        business.activityInfo.name = "com.whatsapp.Conversation";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(chat, business);
        contact.getView().findViewById(R.id.imgWhats_app_us).performClick();
        Intent opened = started(Intent.ACTION_VIEW);
        assertEquals("com.whatsapp.w4b", opened.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=", opened.getDataString());
    }

    @Test
    public void privacyPolicyIsShown() {
        select(R.id.privacy);
        Fragment privacy = AppTestSupport.shown(home);
        assertTrue(privacy instanceof PrivacyPolicyFragment);
        assertEquals("Privacy Policy", home.getTitle().toString());
        // Assumes the policy text sits in the second child of the root view's first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) privacy.getView()).getChildAt(0);
        assertEquals(home.getString(R.string.privacy_policy_text), ((TextView) page.getChildAt(1)).getText().toString());
    }
}
