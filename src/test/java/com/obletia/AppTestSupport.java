package com.obletia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obletia.activities.LanguageSelectionActivity;
import com.obletia.activities.MainActivity;
import com.obletia.activities.SplashScreenActivity;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings the app to the states that the jobs start from, through the app's own screens and
 * services: a signed-in institute (LanguageSelectionActivity for a new number, then the profile
 * and a class as the introduction leaves them), and the home screen opened from the launcher.
 */
public final class AppTestSupport {

    public static final String MOBILE = "+919800000001";

    private AppTestSupport() {
    }

    public static ObleTiaApplication app() {
        return (ObleTiaApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The app's AsyncTasks run in order on the test thread (their results still wait for the main
     * looper), so that no sync of one step races the next or outlives the test.
     */
    public static void inOrder() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new number signs in: the app builds its profile with the default settings. */
    public static UserProfile signIn() {
        inOrder();
        Intent intent = new Intent(app(), LanguageSelectionActivity.class).putExtra("mobileNo", MOBILE);
        Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup();
        idle();
        return UserProfileService.getUserProfile(app());
    }

    /** Signed in, with an organisation name and one class, as the introduction leaves it. */
    public static UserProfile setUpInstitute() {
        UserProfile userProfile = signIn();
        userProfile.setOrganizationName("Sunrise Academy");
        new DatabaseCRUDOperations<UserProfile>(app(), "UserProfile").saveOrUpdate(userProfile, MOBILE);
        addClass("Class 1");
        return UserProfileService.getUserProfile(app());
    }

    public static StudentClass addClass(String name) {
        StudentClass studentClass = new StudentClass();
        studentClass.setName(name);
        studentClass.setId(new DatabaseCRUDOperations<StudentClass>(app(), "Classes").saveOrUpdate(studentClass, MOBILE));
        return studentClass;
    }

    /** Follows the screens that an activity opens and finishes on, from the given one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) {
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        return activity;
    }

    /** Opens the app from the launcher and follows it to the screen that stays. */
    public static Activity launch() {
        inOrder();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        return follow(splash);
    }

    public static MainActivity home() {
        return (MainActivity) launch();
    }

    /** The fragment now shown in the home screen's container. */
    public static Fragment shown(MainActivity activity) {
        idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static UserProfile profile() {
        return UserProfileService.getUserProfile(app());
    }

    /** Picks a drawer item and returns the screen it opens. */
    public static Fragment drawer(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        MenuItem item = navigationView.getMenu().findItem(itemId);
        if (!item.isVisible()) {
            throw new AssertionError("drawer item not shown: " + item.getTitle());
        }
        activity.onNavigationItemSelected(item);
        return shown(activity);
    }

    /** Taps an item of the toolbar's options menu. */
    public static void menu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** Opens the toolbar's overflow menu and taps the item that reads the given title. */
    public static void overflow(MainActivity activity, String title) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).showOverflowMenu();
        idle();
        ListView items = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int position = 0; position < items.getCount(); position++) {
            if (items.getItemAtPosition(position).toString().equals(title)) {
                items.performItemClick(null, position, position);
                idle();
                return;
            }
        }
        throw new AssertionError("no overflow item " + title);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycleView);
    }
}
