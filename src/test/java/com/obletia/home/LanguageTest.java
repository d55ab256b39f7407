/*
 * Tests that the language chosen on LanguageSelectionActivity carries into the introduction and
 * home screens. choose opens the selection screen for the test mobile number, clicks one
 * language's radio button and follows on to the screen it leads to, whose button texts are then
 * checked. finishIntroduction stores the institute directly instead of walking through the
 * introduction, so home can be built and its title and drawer items read.
 */
package com.obletia.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.RadioButton;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.LanguageSelectionActivity;
import com.obletia.activities.MainActivity;
import com.obletia.introduction.IntroductionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Job 7: the language chosen at first run is the one the screens then read in. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Captured when JUnit creates the test instance, before the test runs; JUnit makes a new
     * instance for each test method.
     */
    private final Locale initial = Locale.getDefault();

    /** The app sets the JVM's default locale, which outlives the test. */
    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    private static Activity choose(int language) {
        // The selection screen receives the mobile number as the "mobileNo" extra.
        Intent intent = new Intent(AppTestSupport.app(), LanguageSelectionActivity.class).putExtra("mobileNo", AppTestSupport.MOBILE);
        Activity screen = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        // Lets the screen's posted setup run before a language is clicked.
        AppTestSupport.idle();
        ((RadioButton) screen.findViewById(language)).performClick();
        return AppTestSupport.follow(screen);
    }

    private static String text(Activity screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    private static void finishIntroduction() {
        // Storing the institute is enough for AppTestSupport.home() to open home; no introduction
        // page is passed through.
        AppTestSupport.setUpInstitute();
    }

    @Test
    public void hindiChosenScreensReadInHindi() {
        Activity intro = choose(R.id.radioButtonHindiLang);
        assertEquals(IntroductionActivity.class, intro.getClass());
        assertEquals("आगे", text(intro, R.id.btn_next));
        assertEquals("छोड़ें", text(intro, R.id.btn_skip));
        finishIntroduction();
        MainActivity home = AppTestSupport.home();
        // Home is built after the choice, so its title and drawer menu come out in the chosen
        // language.
        assertEquals("होम", home.getTitle().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("ऐप शेयर करें", nav.getMenu().findItem(R.id.share).getTitle().toString());
        assertEquals("संस्थान प्रोफ़ाइल", nav.getMenu().findItem(R.id.profile).getTitle().toString());
        // The words for the institution follow the language too.
        assertEquals("कक्षा", nav.getMenu().findItem(R.id.class_name).getTitle().toString());
    }

    @Test
    public void englishChosenScreensReadInEnglish() {
        Activity intro = choose(R.id.radioButtonEngLang);
        assertEquals("Next", text(intro, R.id.btn_next));
        finishIntroduction();
        MainActivity home = AppTestSupport.home();
        assertEquals("Home", home.getTitle().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Share App", nav.getMenu().findItem(R.id.share).getTitle().toString());
        // In English the class item keeps the default term.
        assertEquals("Class", nav.getMenu().findItem(R.id.class_name).getTitle().toString());
    }
}
