/*
 * Drives the staff screens of the app end to end under Robolectric. Each test starts from the home
 * activity, reaches the staff form through the drawer and options menu, and acts on views the way
 * a user would. The contact and gallery pickers are answered by feeding results back through the
 * activity's shadow, with StaffScreens.Device serving both the contacts and the media authority.
 * Results are checked three ways: by the toast and the fragment shown next, by the text of the
 * list and detail views, and by the records read back through StaffService. Attendance marks are
 * written straight through AttendanceService so that the detail card's monthly counts can be
 * checked against known data.
 */
package com.obletia.staff;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Attendance;
import com.obletia.entity.Staff;
import com.obletia.fragment.StaffDetailFragment;
import com.obletia.fragment.StaffFragment;
import com.obletia.fragment.StaffListFragment;
import com.obletia.services.AttendanceService;
import com.obletia.services.StaffService;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.obletia.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffJobTest {

    private MainActivity home;

    @Before
    public void setUp() {
        home = StaffScreens.home();
        // The same Device class is registered under the contacts authority and under "media", so
        // contact lookups and gallery image queries both resolve to its fixed rows. The
        // permissions are granted up front, so any runtime check the pickers make passes.
        Robolectric.buildContentProvider(StaffScreens.Device.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(StaffScreens.Device.class).create("media");
        StaffScreens.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void addViewEditAndDeleteStaffFromTheDrawer() {
        AppTestSupport.drawer(home, R.id.staff_menu);
        AppTestSupport.menu(home, R.id.create_offer_menu);
        StaffFragment form = (StaffFragment) AppTestSupport.shown(home);
        assertEquals("Add Staff", String.valueOf(home.getTitle()));
        View view = form.getView();

        // The contact picker fills the name and number.
        view.findViewById(R.id.ivPhoneContact).performClick();
        // The click must start an activity for result. Its intent is reused below so that
        // receiveResult routes the reply to the same request the form is waiting on.
        ShadowActivity.IntentForResult contactPick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, contactPick.intent.getAction());
        // Device echoes the last path segment as the contact's _id and returns the same name for
        // any id, so 7 carries no special meaning.
        shadowOf(home).receiveResult(contactPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("Asha Verma", text(view, R.id.staffName));
        // Device hands over " 98 765 43210 " with spaces; the form shows "9876543210", so the
        // inner and outer spaces are removed along the way.
        assertEquals("9876543210", text(view, R.id.contactNumber));

        // A photo from the gallery.
        view.findViewById(R.id.userImage).performClick();
        AlertDialog photoChoice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = photoChoice.getListView();
        // Position 1, the second entry of the photo choice list, is the one that leads to the
        // gallery pick taken next.
        options.performItemClick(options, 1, 1);
        ShadowActivity.IntentForResult galleryPick = shadowOf(home).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/5");
        // The PNG bytes are registered before the result is delivered, so they can be read from
        // the URI while the result is handled. Device's fallback row gives this URI the path
        // /sdcard/DCIM/5.jpg.
        shadowOf(home.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(photo()));
        shadowOf(home).receiveResult(galleryPick.intent, Activity.RESULT_OK, new Intent().setData(image));

        StaffScreens.pick(view.findViewById(R.id.genderSpinner), "Female");
        ((EditText) view.findViewById(R.id.salaryEt)).setText("15000");
        ((EditText) view.findViewById(R.id.idCard)).setText("EMP-7");
        ((EditText) view.findViewById(R.id.addressEt)).setText("12 Lake Road");
        // Calendar.JUNE is month 5 counting from 0; the stored date reads back as 03/06/2024, day
        // first.
        StaffScreens.pickDate(view.findViewById(R.id.joiningDate), 2024, Calendar.JUNE, 3);
        StaffScreens.pickDate(view.findViewById(R.id.dateOfBirth), 1990, Calendar.MARCH, 15);
        AppTestSupport.menu(home, R.id.save_student_list);

        assertEquals("Asha Verma created successfully.", StaffScreens.toast());
        StaffListFragment list = (StaffListFragment) AppTestSupport.shown(home);
        RecyclerView rows = list.getView().findViewById(R.id.recycleView);
        assertEquals(1, rows.getAdapter().getItemCount());
        Staff saved = StaffService.getAllStaff(home).get(0);
        assertEquals("Female", saved.getGender());
        assertEquals("03/06/2024", Utility.getDateString(home, saved.getJoiningDate()));
        assertEquals("15/03/1990", Utility.getDateString(home, saved.getDateOfBirth()));
        // A non-null bitmap from the stored path shows that the picked image was saved where the
        // app can load it again.
        assertNotNull("the photo is stored", FileUtility.getBitmapImage(home, saved.getStaffImagePath()));

        // This month: present on the 1st, leave on the 2nd, absent today; last month's mark
        // is not counted. Marks carry the time of day they were made at, as the screen saves them.
        mark(saved, 0, dayOfThisMonth(1));
        mark(saved, 2, dayOfThisMonth(2));
        // With one mark of each status in this month, each of the three counters on the card must
        // read 1.
        mark(saved, 1, Calendar.getInstance());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Calendar.add rolls the year as well, so in January this mark lands in December of the
        // previous year and still falls outside the current month.
        mark(saved, 0, lastMonth);

        StaffScreens.row(rows, 0).findViewById(R.id.mainLayout).performClick();
        StaffDetailFragment detail = (StaffDetailFragment) AppTestSupport.shown(home);
        View card = detail.getView();
        assertEquals("Asha Verma", String.valueOf(home.getTitle()));
        assertEquals("Female", text(card, R.id.tvGender));
        assertEquals("9876543210", text(card, R.id.tvContactNumber));
        // The salary is compared through the app's own currency formatter, so the test does not
        // depend on the symbol or the digit grouping.
        assertEquals(Utility.getAmountWithCurrency(home, 15000), text(card, R.id.tvSalary));
        assertEquals("03/06/2024", text(card, R.id.tvJoiningDate));
        assertEquals("15/03/1990", text(card, R.id.tvBirthDate));
        assertEquals("EMP-7", text(card, R.id.tvIdCard));
        assertEquals("12 Lake Road", text(card, R.id.tvAddress));
        assertEquals(Utility.getCurrentMonth(), text(card, R.id.tvCurrentMonth));
        assertEquals("1", text(card, R.id.tvPresent));
        assertEquals("1", text(card, R.id.tvAbsent));
        assertEquals("1", text(card, R.id.tvLeave));

        // Edit opens the form filled in; the saved change shows on the detail screen.
        AppTestSupport.menu(home, R.id.edit_staff);
        StaffFragment edit = (StaffFragment) AppTestSupport.shown(home);
        View editView = edit.getView();
        // The edit form is the same StaffFragment, told apart by its Update Staff title and loaded
        // with every saved field.
        assertEquals("Update Staff", String.valueOf(home.getTitle()));
        assertEquals("Asha Verma", text(editView, R.id.staffName));
        assertEquals("Female", ((Spinner) editView.findViewById(R.id.genderSpinner)).getSelectedItem().toString());
        assertEquals("03/06/2024", text(editView, R.id.joiningDate));
        ((EditText) editView.findViewById(R.id.salaryEt)).setText("18000");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals("Asha Verma edited successfully.", StaffScreens.toast());
        detail = (StaffDetailFragment) AppTestSupport.shown(home);
        assertEquals(Utility.getAmountWithCurrency(home, 18000), text(detail.getView(), R.id.tvSalary));
        assertEquals("15/03/1990", text(detail.getView(), R.id.tvBirthDate));
        // There is still one record, because saving from the edit form updates the existing staff
        // member instead of adding another.
        assertEquals(1, StaffService.getAllStaff(home).size());

        // Delete asks first, then leaves the record marked deleted and the list empty.
        AppTestSupport.menu(home, R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button goes on to delete. The toast checked next must match exactly,
        // including its leading space and quotes.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(" \"Asha Verma\" deleted successfully", StaffScreens.toast());
        list = (StaffListFragment) AppTestSupport.shown(home);
        assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount());
        // Looked up by id, the record still exists with the deleted flag set to 1, although the
        // list no longer shows it.
        assertEquals(1, StaffService.getStaffById(home, saved.getId()).getDeleted());
    }

    @Test
    public void formRefusesStaffWithoutNameOrGender() {
        AppTestSupport.drawer(home, R.id.staff_menu);
        AppTestSupport.menu(home, R.id.create_offer_menu);
        View view = AppTestSupport.shown(home).getView();

        // Gender is set first so that the name is the only missing field, which isolates the name
        // check.
        StaffScreens.pick(view.findViewById(R.id.genderSpinner), "Male");
        AppTestSupport.menu(home, R.id.save_student_list);
        // A missing name is reported as an error on the field itself, while a missing gender is
        // reported by a toast.
        assertEquals("Enter the staff name", String.valueOf(((EditText) view.findViewById(R.id.staffName)).getError()));

        ((EditText) view.findViewById(R.id.staffName)).setText("Ravi Kumar");
        StaffScreens.pick(view.findViewById(R.id.genderSpinner), "Select Gender");
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals("Select Gender", StaffScreens.toast());

        assertTrue(AppTestSupport.shown(home) instanceof StaffFragment);
        assertTrue(StaffService.getAllStaff(home).isEmpty());
    }

    /** A cancelled picker leaves the form as it was. */
    @Test
    public void cancelledContactPickLeavesTheForm() {
        AppTestSupport.drawer(home, R.id.staff_menu);
        AppTestSupport.menu(home, R.id.create_offer_menu);
        View view = AppTestSupport.shown(home).getView();
        ((EditText) view.findViewById(R.id.staffName)).setText("Ravi Kumar");
        view.findViewById(R.id.ivPhoneContact).performClick();
        ShadowActivity.IntentForResult contactPick = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled pick comes back with no data intent at all. The typed name must survive and
        // the number must stay empty.
        shadowOf(home).receiveResult(contactPick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Ravi Kumar", text(view, R.id.staffName));
        assertEquals("", text(view, R.id.contactNumber));
    }

    /**
     * Returns the current date and time with only the day of the month replaced. For example,
     * called at 14:05 on the 20th, dayOfThisMonth(2) gives the 2nd of the same month at 14:05.
     */
    private static Calendar dayOfThisMonth(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    /**
     * Saves a single mark for this staff member, tied to the signed-in profile and dated by the
     * calendar's instant in milliseconds. Every mark made here uses attendance type 0.
     */
    private void mark(Staff staff, int status, Calendar day) {
        Attendance attendance = new Attendance();
        attendance.setAttendanceType(0);
        attendance.setStaffOrStudentId(staff.getId());
        attendance.setAttendanceStatus(status);
        List<Attendance> marks = Collections.singletonList(attendance);
        AttendanceService.saveAttendanceFromList(home, marks, AppTestSupport.profile(), day.getTimeInMillis());
    }

    /**
     * Builds a 40 by 40 solid blue image and encodes it as PNG. PNG is lossless, so the quality
     * value 100 has no effect on the bytes.
     */
    private static byte[] photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
