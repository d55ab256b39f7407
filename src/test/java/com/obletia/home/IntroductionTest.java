/*
 * Robolectric tests of IntroductionActivity's four-page pager: page 1 picks the institution type,
 * page 2 takes the organisation name and page 3 lists the classes. Next moves forward, while Skip
 * acts as Back from page 1 on. Each test signs in and builds a fresh activity, and click idles the
 * main looper after each press so posted work lands before the assertions. Leaving needs a saved
 * organisation name and at least one class; the activity then finishes and starts MainActivity.
 */
package com.obletia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.custom.NonSwipeableViewPager;
import com.obletia.enums.SettingEnum;
import com.obletia.introduction.IntroductionActivity;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the introduction's four pages, the institution type and the way out to home. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    private IntroductionActivity intro;
    private NonSwipeableViewPager pager;
    private Button next, skip;

    @Before
    public void openIntroduction() {
        AppTestSupport.signIn();
        intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        pager = intro.findViewById(R.id.view_pager);
        next = intro.findViewById(R.id.btn_next);
        skip = intro.findViewById(R.id.btn_skip);
    }

    private void click(View view) {
        view.performClick();
        // Runs posted work so page changes, toasts and saves are visible to the next assertion.
        AppTestSupport.idle();
    }

    private EditText organisation() {
        return intro.findViewById(R.id.userName);
    }

    @Test
    public void gymInstituteWithBatchReachesHome() {
        click(next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Institute Type", intro.getTitle());
        assertEquals("Back", skip.getText().toString());

        RecyclerView grid = intro.findViewById(R.id.gridRecycleView);
        grid.measure(0, 0);
        // Robolectric does no layout by itself; the 3000-high box gives the grid bound view
        // holders down to the fifth cell clicked below.
        grid.layout(0, 0, 1000, 3000);
        // The fifth cell is Gym.
        click(grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.main));
        assertEquals("Gym", SettingService.getSettingByKey(intro, SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey()).getSettingValue());
        // Choosing Gym also changes the words used elsewhere: the class term becomes Batch and the
        // student term becomes Member.
        assertEquals("Batch", Utility.replaceClassCalledTerm(intro, null));
        assertEquals("Member", Utility.replaceStudentCalledTerm(intro, null));

        click(next);
        assertEquals(2, pager.getCurrentItem());
        organisation().setText("Fit Gym");
        // Next on page 2 saves the typed name into the user profile, which the assertion below
        // reads back.
        click(next);
        assertEquals(3, pager.getCurrentItem());
        // Page 3's title and the refusal toast below both use the class term chosen on page 1.
        assertEquals("Batch List", intro.getSupportActionBar().getTitle().toString());
        assertEquals("Start", next.getText().toString());
        assertEquals("Fit Gym", UserProfileService.getUserProfile(AppTestSupport.app()).getOrganizationName());

        click(next);
        assertEquals("Please add at least one Batch", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());

        // The add item stands in the action bar above the page.
        View add = intro.getWindow().getDecorView().findViewById(R.id.create_class_menu);
        assertTrue(add.isShown());
        click(add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.class_name)).setText("Morning");
        // The positive button saves the class, so one batch now exists and Start is accepted.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, StudentClassService.getAllBatches(intro).size());

        click(next);
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWithoutOrganisationNameIsRefused() {
        // Skip from page 0 with no profile jumps to page 2 and flags the empty name field.
        click(skip);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Enter the organization name", organisation().getError().toString());

        // Next with the name still empty leaves the pager on page 2.
        click(next);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(intro.isFinishing());

        click(skip);
        assertEquals(1, pager.getCurrentItem());
        click(skip);
        assertEquals(0, pager.getCurrentItem());
        // On page 0 the Skip/Back button is hidden, and because no type was chosen no institute
        // term was saved.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertNull(SettingService.getSettingByKey(intro, SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey()));
    }

    @Test
    public void skipWithProfileButNoClassAsksForAClass() {
        AppTestSupport.setUpInstitute();
        // With the classes deleted there is a profile but no class, so Skip lands on page 3 and
        // the toast uses the default term Class.
        AppTestSupport.app().getDaoSession().getStudentClassDao().deleteAll();
        click(skip);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Please add at least one Class", ShadowToast.getTextOfLatestToast());

        AppTestSupport.addClass("Class 1");
        // Once a class exists, Skip from page 0 finishes the introduction.
        pager.setCurrentItem(0);
        click(skip);
        assertTrue(intro.isFinishing());
    }
}
