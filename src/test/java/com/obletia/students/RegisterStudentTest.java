/*
 * Tests the register-student form reached from the home grid: filling it from a contact and a
 * gallery photo, the checks that refuse a save, and the plan's student limit. PhoneContacts is
 * registered under the contacts authority and answers every query the form makes once the picker
 * returns a contact. It returns one phone number, an empty photo, or a contact row with id, phone
 * flag and name. openForm taps grid tile 4, then the first row of the screen that opens, then the
 * create menu item, and expects the form on top.
 */
package com.obletia.students;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.fragment.MainFragment;
import com.obletia.fragment.RegisterStudentFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentClassMappingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterStudentTest {

    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone's contacts, as the contacts app hands one back. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so it can serve queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers by Uri path only and ignores projection and selection: phone paths get one
         * number containing a space, photo paths get one row with a null photo, and every other
         * Uri gets the single contact row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Checked first, because these Uris would otherwise fall through to the contact row.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"98765 43210"});
                return phones;
            }
            if (uri.getPath().endsWith("/photo")) {
                MatrixCursor photo = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                photo.addRow(new Object[]{null});
                return photo;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            // Id "7" is the same id the test appends to the contact Uri it returns from the
            // picker.
            contact.addRow(new Object[]{"7", "1", "Ravi Kumar"});
            return contact;
        }

        /**
         * The test only queries this provider, so the remaining operations return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Relies on the home grid's order: tile 4 opens a list whose first row leads to the screen
     * with the create-student menu item.
     */
    private RegisterStudentFragment openForm(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.gridRecycleView);
        Screens.row(grid, 4).findViewById(R.id.grid_main_layout).performClick();
        Screens.row(AppTestSupport.list(AppTestSupport.shown(home)), 0).performClick();
        return (RegisterStudentFragment) Screens.menu(home, R.id.create_student_menu);
    }

    @Test
    public void registerAStudentWithFeesOpeningDuePhotoAndContact() throws Exception {
        FeeStructure monthly = Screens.addFeeStructure("Monthly", 1000);
        // Storage is mounted because the saved photo is checked under FileUtility.IMAGE_PATH.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registered before home() so the form's contact queries reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MainActivity home = AppTestSupport.home();
        RegisterStudentFragment form = openForm(home);
        android.view.View view = form.getView();
        // The class spinner starts on class1, the only class.
        assertEquals(class1.getId(), ((StudentClass) ((Spinner) view.findViewById(R.id.classSpinner)).getSelectedItem()).getId());

        // The contact gives the name and the number, with India's code put in front.
        view.findViewById(R.id.ivPhoneContact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Ravi Kumar", ((EditText) view.findViewById(R.id.studentName)).getText().toString());
        // The provider's "98765 43210" arrives with the space removed and +91 in front.
        assertEquals("+919876543210", ((EditText) view.findViewById(R.id.mobno)).getText().toString());

        // A photo from the gallery.
        File picture = new File(AppTestSupport.app().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        view.findViewById(R.id.userImage).performClick();
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) Screens.dialog();
        // Item 1 of the photo dialog picks the gallery, so the next started activity is the
        // gallery request.
        shadowOf(choice.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((Spinner) view.findViewById(R.id.feeStructSpinner)).setSelection(1);
        ((Spinner) view.findViewById(R.id.paymentDateSpinner)).setSelection(5);
        ((EditText) view.findViewById(R.id.dueEt)).setText("300");
        // The fee structure, payment day 5 and due of 300 set above take effect once the looper
        // idles.
        AppTestSupport.idle();
        Screens.menu(home, R.id.save_student_list);

        List<Student> students = StudentService.getAllStudents(home);
        assertEquals(1, students.size());
        Student student = students.get(0);
        assertEquals("Ravi Kumar", student.getName());
        assertEquals("+919876543210", student.getMobno());
        assertEquals(class1.getId(), student.getClassId());
        assertEquals(monthly.getId(), student.getFeeStructureId());
        assertEquals(5, student.getDayOfMonth());
        // Opening due 300, then the first month's fee of 1000.
        assertEquals(-1300.0, student.getBalance(), 0.001);
        FeeTransaction opening = FeeTransactionService.getPriorFeeTransactionByStudentId(home, student.getId());
        // The opening due is saved as a prior transaction of -300, described as the prior due.
        assertEquals(-300.0, opening.getPaidAmount(), 0.001);
        assertEquals(home.getString(R.string.prior_due), opening.getDescription());
        // Two transactions: the prior due and the first month's fee.
        assertEquals(2, FeeTransactionService.getFeeTransactionCountByStudent(home, student));
        StudentClassMapping mapping = StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, student.getId(), 0);
        assertEquals(class1.getId(), mapping.getClassId());
        // The photo is stored as a name relative to IMAGE_PATH, and the file exists there.
        assertNotNull(student.getUserImagePath());
        assertTrue(new File(FileUtility.IMAGE_PATH, student.getUserImagePath()).exists());

        // After the save, the student list is on top and shows the new student in its first row.
        StudentListFragment list = (StudentListFragment) AppTestSupport.shown(home);
        assertEquals("Ravi Kumar", AppTestSupport.text(Screens.row(AppTestSupport.list(list), 0), R.id.name));
    }

    @Test
    public void theFormRefusesWhatItCannotSave() {
        Screens.addFeeStructure("Monthly", 1000);
        MainActivity home = AppTestSupport.home();
        RegisterStudentFragment form = openForm(home);
        android.view.View view = form.getView();
        EditText name = view.findViewById(R.id.studentName);

        // Saving with an empty name puts an error on the name field.
        Screens.menu(home, R.id.save_student_list);
        assertNotNull(name.getError());

        name.setText("Asha");
        ((Spinner) view.findViewById(R.id.classSpinner)).setSelection(0);
        // Class position 0 counts as no class, so the save is refused with a toast.
        AppTestSupport.idle();
        Screens.menu(home, R.id.save_student_list);
        assertEquals(Utility.replaceClassCalledTerm(home, home.getString(R.string.please_select_class)), ShadowToast.getTextOfLatestToast());

        ((Spinner) view.findViewById(R.id.classSpinner)).setSelection(1);
        ((Spinner) view.findViewById(R.id.feeStructSpinner)).setSelection(1);
        AppTestSupport.idle();
        Screens.menu(home, R.id.save_student_list);
        // A fee structure with no payment day is refused.
        assertEquals(home.getString(R.string.please_select_due_date), ShadowToast.getTextOfLatestToast());

        ((Spinner) view.findViewById(R.id.paymentDateSpinner)).setSelection(3);
        ((EditText) view.findViewById(R.id.balanceEt)).setText("100");
        ((EditText) view.findViewById(R.id.dueEt)).setText("200");
        AppTestSupport.idle();
        Screens.menu(home, R.id.save_student_list);
        // A balance and a due given together are refused with the due-and-balance message.
        assertEquals(home.getString(R.string.due_and_balance_error), ShadowToast.getTextOfLatestToast());
        // After all the refused attempts nothing is saved, and the form stays on top.
        assertEquals(0, StudentService.getAllStudents(home).size());
        assertEquals(form, AppTestSupport.shown(home));
    }

    @Test
    public void aUserAtThePlansStudentLimitIsSentToSubscribe() {
        // Fills the plan with 50 students before the activity starts.
        for (int i = 0; i < 50; i++) {
            Screens.addStudent("Student " + i, class1.getId(), 0L);
        }
        MainActivity home = AppTestSupport.home();
        MainFragment main = (MainFragment) AppTestSupport.shown(home);
        // Switches the home pager to page 1 before using the create menu item.
        main.viewPager.setCurrentItem(1);
        AppTestSupport.idle();
        Screens.menu(home, R.id.create_student_menu);
        // At 50 students, the create item opens a warning dialog and leaves the main screen in
        // place.
        AlertDialog warning = (AlertDialog) Screens.dialog();
        assertEquals(main, AppTestSupport.shown(home));
        // The dialog's positive button leads to the subscription screen, and the student count
        // stays at 50.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SubscriptionFragment.class, AppTestSupport.shown(home).getClass());
        assertEquals(50, StudentService.getAllStudents(home).size());
    }
}
