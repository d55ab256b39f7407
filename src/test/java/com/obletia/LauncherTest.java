/*
 * Launches the app under Robolectric and checks the first screen. With nothing stored, and also
 * after only signIn, it is RegisterActivity. Once setUpInstitute has run, it is MainActivity.
 */
package com.obletia;

import android.app.Activity;

import com.obletia.activities.MainActivity;
import com.obletia.activities.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstRunOpensSignIn() {
        Activity screen = AppTestSupport.launch();
        assertEquals(RegisterActivity.class, screen.getClass());
    }

    @Test
    public void instituteWithClassOpensHome() {
        AppTestSupport.setUpInstitute();
        Activity screen = AppTestSupport.launch();
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void profileWithoutClassStillSignsIn() {
        // Unlike setUpInstitute, signIn alone still leaves launch on RegisterActivity.
        AppTestSupport.signIn();
        assertEquals(RegisterActivity.class, AppTestSupport.launch().getClass());
    }
}
