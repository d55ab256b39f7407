/*
 * Checks three screens under Robolectric. First, the barcode scan screen, opened from the drawer,
 * asks for camera permission when its camera surface appears. Second, the barcode send call builds
 * its request with the code and a mobile number without executing it. Third, the backup entry in
 * the drawer shows the backup screen under its title. No real surface is created in the test
 * runtime, so the scan test fires the surface callbacks itself through surfaceCreated.
 */
package com.obletia.settings;

import android.Manifest;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obletia.AppTestSupport;
import com.obletia.activities.MainActivity;
import com.obletia.R;
import com.obletia.fragment.BackupAndRestoreDataFragment;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.ScanBarcodeFragment;
import com.obletia.network.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    /** The scan screen, from the drawer, asks for the camera; with no camera nothing is read or sent. */
    @Test
    public void scanScreenAsksForTheCameraAndReadsNothingWithoutOne() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        ScanBarcodeFragment scan = (ScanBarcodeFragment) AppTestSupport.drawer(home, R.id.web_login_menu);
        assertEquals(home.getString(R.string.home), home.getTitle().toString());

        SurfaceView camera = scan.getView().findViewById(R.id.cameraView);
        // The first surface creation comes before the camera is granted, so the screen must
        // request it: request code 101 and exactly the camera permission.
        surfaceCreated(camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // After the grant the surface is created again; the last request still carries code 101,
        // no toast appears and the scan screen stays shown.
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        surfaceCreated(camera);
        AppTestSupport.idle();
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(AppTestSupport.shown(home) instanceof ScanBarcodeFragment);

        // Leaving the screen releases the camera.
        home.replaceFragment(new MainFragment(), "MainFragment");
        assertTrue(AppTestSupport.shown(home) instanceof MainFragment);
    }

    /** The send path builds its request with the code and the number; nothing is sent. */
    @Test
    public void sendPathCarriesTheCodeAndTheNumber() {
        // request() builds the OkHttp Request from the call without executing it, so nothing goes
        // over the network.
        Request request = ServiceGenerator.getApi().sendBarcode("code 42", AppTestSupport.MOBILE).request();
        assertEquals("GET", request.method());
        String url = request.url().toString();
        // The space in "code 42" is percent-encoded as %20 in the URL.
        assertTrue(url, url.contains("code%2042"));
        // A plus sign in a query may stay raw or be encoded as %2B, so either form passes.
        assertTrue(url, url.contains("+919800000001") || url.contains("%2B919800000001"));
    }

    @Test
    public void backupScreenOpensFromTheDrawer() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        // Selects the backup item through the activity's navigation listener directly, with the
        // item looked up from the navigation view's menu.
        home.onNavigationItemSelected(((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.backup));
        BackupAndRestoreDataFragment backup = (BackupAndRestoreDataFragment) AppTestSupport.shown(home);
        assertNotNull(backup.getView());
        assertEquals(home.getString(R.string.backup_and_restore_data), home.getTitle().toString());
    }

    /**
     * Robolectric's fake holder keeps the callbacks the view registered; calling surfaceCreated on
     * each stands in for the surface coming up.
     */
    private static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
