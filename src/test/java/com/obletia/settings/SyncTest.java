/*
 * Robolectric tests of the mirroring between the local greenDAO database and the Firebase tree
 * kept under the signed-in mobile number. Saves and deletes made through the app's services go up
 * under a node per type, keyed by each row's firebaseId. Rows inserted straight through a DAO go
 * up only when LocalSyncService.sync runs. Remote writes come down once the home screen has
 * started. A sign-in with the same number on a device with empty tables is expected to restore the
 * institute from that tree.
 */
package com.obletia.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.LanguageSelectionActivity;
import com.obletia.activities.MainActivity;
import com.obletia.entity.DaoMaster;
import com.obletia.entity.DaoSession;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.Settings;
import com.obletia.entity.StudentClass;
import com.obletia.enums.SettingEnum;
import com.obletia.firebase.LocalSyncService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** The same number signs in on an empty device: its institute comes back from Firebase. */
    @Test
    public void secondSignInWithTheSameNumberGetsTheDataBack() {
        AppTestSupport.setUpInstitute();
        AppTestSupport.addClass("Class 2");
        // The setting goes through SettingService, so it is mirrored remotely and can come back
        // after the wipe below.
        saveSetting(SettingEnum.KEY_CURRENCY_SYMBOL, "EUR");

        Database db = session().getDatabase();
        // Dropping and recreating every table empties the device. Clearing the session then drops
        // greenDAO's cached entities, so later loads read the empty tables.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        session().clear();
        assertTrue(StudentClassService.getAllBatches(AppTestSupport.app()).isEmpty());

        // Language selection started with the mobileNo extra is the sign-in path that reads the
        // number's remote data back. idle lets that finish before the started home screen is
        // followed.
        Intent intent = new Intent(AppTestSupport.app(), LanguageSelectionActivity.class).putExtra("mobileNo", AppTestSupport.MOBILE);
        Activity signIn = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        AppTestSupport.idle();
        Activity home = AppTestSupport.follow(signIn);

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("Sunrise Academy", ((TextView) home.findViewById(R.id.tvOrganizationName)).getText().toString());
        assertEquals(2, StudentClassService.getAllBatches(home).size());
        assertEquals("EUR", Utility.getCurrency(home));
    }

    @Test
    public void savesAndDeletesAreMirroredUnderTheNumberAndNode() {
        AppTestSupport.signIn();
        // The profile is mirrored under UserProfile with key 1, carrying the signed-in number as a
        // field.
        assertEquals(AppTestSupport.MOBILE, SettingsTestSupport.remote("UserProfile/1/mobileNumber").getValue());

        StudentClass saved = AppTestSupport.addClass("Class 2");
        // The DAO copy is reloaded to read the firebaseId assigned on save, which names the remote
        // node.
        StudentClass stored = session().getStudentClassDao().load(saved.getId());
        // The remote copy holds the local id as well as the name, so both sides refer to the same
        // row.
        StudentClass mirrored = SettingsTestSupport.remote("Classes/" + stored.getFirebaseId()).getValue(StudentClass.class);
        assertEquals("Class 2", mirrored.getName());
        assertEquals(saved.getId(), mirrored.getId());

        // Deleting through DatabaseCRUDOperations for the Classes node removes the remote node and
        // the local row together.
        new DatabaseCRUDOperations<StudentClass>(AppTestSupport.app(), "Classes").delete(stored, AppTestSupport.MOBILE);
        assertFalse(SettingsTestSupport.remote("Classes/" + stored.getFirebaseId()).exists());
        assertNull(session().getStudentClassDao().load(saved.getId()));
    }

    /** Rows written only locally go up; the salary category (id 0) no longer stops its type. */
    @Test
    public void localSyncPushesRowsNotYetMirrored() {
        AppTestSupport.signIn();
        // Id 0 is already taken here, so sync has to push a new row alongside a row whose id is
        // zero.
        assertNotNull(session().getExpenseCategoryDao().load(0L));
        int remoteCategories = count(SettingsTestSupport.remote("ExpenseCategory"));
        ExpenseCategory transport = new ExpenseCategory();
        transport.setCategoryName("Transport");
        transport.setCategoryType("Expense");
        // Inserting through the DAO bypasses the mirroring, so the row has no firebaseId yet.
        // Clearing the session makes sync read the row from the table.
        long id = session().getExpenseCategoryDao().insert(transport);
        session().clear();

        LocalSyncService.sync(AppTestSupport.app());

        ExpenseCategory pushed = session().getExpenseCategoryDao().load(id);
        assertNotNull(pushed.getFirebaseId());
        assertEquals("Transport", SettingsTestSupport.remote("ExpenseCategory/" + pushed.getFirebaseId() + "/categoryName").getValue());
        // The local count matching remote plus one means both sides now hold the same number of
        // categories.
        assertEquals(remoteCategories + 1, count(SettingsTestSupport.remote("ExpenseCategory")));
        assertEquals(remoteCategories + 1, session().getExpenseCategoryDao().count());
    }

    /** After start, rows added, changed and removed remotely reach the local database. */
    @Test
    public void rowsWrittenRemotelyArePulledIn() {
        AppTestSupport.setUpInstitute();
        AppTestSupport.home();

        // Once home has started, remote changes are written locally, so the row with id 77 can be
        // loaded right after setValue.
        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child("Classes").child("-remote1")
                .setValue(new StudentClass(77L, "-remote1", 0, "Remote class"));
        assertEquals("Remote class", session().getStudentClassDao().load(77L).getName());

        Settings currency = new Settings();
        // A Settings row uses the setting key as its id, so this remote value replaces the local
        // currency setting.
        currency.setId(SettingEnum.KEY_CURRENCY_SYMBOL.getKey());
        currency.setFirebaseId("-remote2");
        currency.setSettingValue("USD");
        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child("Settings").child("-remote2").setValue(currency);
        assertEquals("USD", Utility.getCurrency(AppTestSupport.app()));

        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child("Classes").child("-remote1").removeValue();
        // The session is cleared so the load below reads the table instead of greenDAO's cached
        // entity.
        session().clear();
        assertNull(session().getStudentClassDao().load(77L));
    }

    private static DaoSession session() {
        return AppTestSupport.app().getDaoSession();
    }

    /**
     * Saves through SettingService with the profile that has id 1, so the setting is mirrored like
     * one made in the app.
     */
    private static void saveSetting(SettingEnum key, String value) {
        Settings setting = new Settings();
        setting.setId(key.getKey());
        setting.setSettingValue(value);
        SettingService.saveOrUpdateSetting(AppTestSupport.app(), setting, AppTestSupport.app().getDaoSession().getUserProfileDao().load(1L));
    }

    /**
     * Counts direct children only; nested nodes are not included.
     */
    private static int count(DataSnapshot node) {
        int n = 0;
        for (DataSnapshot ignored : node.getChildren()) {
            n++;
        }
        return n;
    }
}
