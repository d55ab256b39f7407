/*
 * Checks the staff and student attendance reports. Marks are stored straight through the
 * attendance services, the report is opened, March 2025 is picked in its month picker, and the
 * listed rows and the exported PDF text are compared. The mark helpers take a status and a day of
 * March. The asserted rows show that status 0 is Present, 1 Absent and 2 Leave. export() picks the
 * PDF entry of the export chooser, and each test reads the file back by its date-range name, while
 * diff lets an equality check print both lists when they differ.
 */
package com.obletia.staff;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Attendance;
import com.obletia.entity.Section;
import com.obletia.entity.Staff;
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.AttendanceReportFragment;
import com.obletia.fragment.StudentAttendanceReportFragment;
import com.obletia.services.AttendanceService;
import com.obletia.services.StudentAttendanceService;
import com.obletia.services.StudentClassService;
import com.obletia.util.DatabaseCRUDOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.obletia.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceReportJobTest {

    /**
     * Date-range part of the exported file names for March 2025, from its first to its last day;
     * each report appends its own suffix.
     */
    private static final String FILE = "01_03_2025_to_31_03_2025_";
    private MainActivity home;

    @Before
    public void setUp() {
        home = StaffScreens.home();
        // Export writes a file, so storage permissions are granted before any report opens.
        StaffScreens.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void staffAttendanceReportForAMonthAsPdf() throws Exception {
        Staff asha = StaffScreens.staff("Asha Verma", "Female");
        Staff ravi = StaffScreens.staff("Ravi Kumar", "Male");
        // One staff member gets present, absent and leave on 3, 4 and 5 March; the other gets
        // present on the 3rd.
        mark(asha, 0, 3);
        mark(asha, 1, 4);
        mark(asha, 2, 5);
        mark(ravi, 0, 3);
        Calendar february = Calendar.getInstance();
        february.set(2025, Calendar.FEBRUARY, 27);
        // This mark on 27 February lies outside March and must not appear, which is why four rows
        // show rather than five.
        AttendanceService.saveAttendanceFromList(home, Collections.singletonList(attendance(ravi, 1)), AppTestSupport.profile(), february.getTimeInMillis());

        AttendanceReportFragment report = (AttendanceReportFragment) StaffScreens.report(home, 3);
        View view = report.getView();
        assertEquals("Staff Attendance Report", String.valueOf(home.getTitle()));
        assertEquals("All Staff", ((android.widget.Spinner) view.findViewById(R.id.staffModeSpinner)).getSelectedItem().toString());
        StaffScreens.pick(view.findViewById(R.id.staffTimeSpinner), "Custom Date");
        pickMonth(view.findViewById(R.id.date), 2025, Calendar.MARCH);
        assertEquals("March, 2025", text(view, R.id.date));

        RecyclerView rows = view.findViewById(R.id.recyclerDailyView);
        assertEquals(4, rows.getAdapter().getItemCount());
        List<String> shown = shownRows(rows);
        assertTrue(shown.toString(), shown.contains("Asha Verma 05/03/2025 Leave"));
        assertTrue(shown.toString(), shown.contains("Asha Verma 04/03/2025 Absent"));
        assertTrue(shown.toString(), shown.contains("Ravi Kumar 03/03/2025 Present"));

        export();
        String grid = StaffScreens.pdfText(StaffScreens.exported(FILE + "attendance.pdf"));
        assertTrue(grid, grid.contains("March, 2025"));
        // One cell per day of the month, with "-" for unmarked days: days 1 and 2 are blank, 3 to
        // 5 carry P, A and L, and day 6 is blank again.
        assertTrue(grid, grid.contains("Asha Verma - - P A L - "));
        assertTrue(grid, grid.contains("Ravi Kumar - - P - - "));
        // The mode label is not printed in the grid.
        assertFalse(grid, grid.contains("All Staff"));

        StaffScreens.pick(view.findViewById(R.id.staffModeSpinner), "Asha Verma");
        // With one person chosen, the screen lists newest first (5th, 4th, 3rd), while the PDF
        // below lists oldest first.
        assertEquals(Collections.emptyList(), diff(shownRows(rows), "Asha Verma 05/03/2025 Leave", "Asha Verma 04/03/2025 Absent", "Asha Verma 03/03/2025 Present"));
        export();
        // Same file name as the grid export; read again after the mode change, it now holds the
        // per-day list.
        String list = StaffScreens.pdfText(StaffScreens.exported(FILE + "attendance.pdf"));
        assertTrue(list, list.contains("Asha Verma 03/03/2025 Present\nAsha Verma 04/03/2025 Absent\nAsha Verma 05/03/2025 Leave"));
        assertFalse(list, list.contains("Ravi"));
    }

    @Test
    public void studentAttendanceReportByClassSectionAndStudentAsPdf() throws Exception {
        StudentClass classOne = StudentClassService.getAllBatches(home).get(0);
        // The section is stored directly so that two students share Class 1-A, while the third
        // sits in a class with no section.
        Section sectionA = new Section(null, "A", classOne.getId());
        sectionA.setId(new DatabaseCRUDOperations<Section>(home, "Sections").saveOrUpdate(sectionA, AppTestSupport.MOBILE));
        StudentClass classTwo = AppTestSupport.addClass("Class 2");
        Student meena = StaffScreens.student("Meena", classOne, sectionA);
        Student kabir = StaffScreens.student("Kabir", classOne, sectionA);
        Student tara = StaffScreens.student("Tara", classTwo, null);
        mark(meena, 0, 3);
        mark(meena, 1, 4);
        mark(kabir, 2, 3);
        mark(tara, 0, 3);

        StudentAttendanceReportFragment report = (StudentAttendanceReportFragment) StaffScreens.report(home, 4);
        View view = report.getView();
        assertEquals("Student Attendance Report", String.valueOf(home.getTitle()));
        StaffScreens.pick(view.findViewById(R.id.studentClassSpinner), "Class 1");
        StaffScreens.pick(view.findViewById(R.id.studentSectionSpinner), "A");
        StaffScreens.pick(view.findViewById(R.id.staffTimeSpinner), "Custom Date");
        pickMonth(view.findViewById(R.id.date), 2025, Calendar.MARCH);

        RecyclerView rows = view.findViewById(R.id.recyclerDailyView);
        // Newest date first on screen; the student of the other class is left out.
        assertEquals(Collections.emptyList(), diff(shownRows(rows), "Meena 04/03/2025 Absent", "Kabir 03/03/2025 Leave", "Meena 03/03/2025 Present"));
        export();
        String grid = StaffScreens.pdfText(StaffScreens.exported(FILE + "student_attendance.pdf"));
        // The grid heading joins class and section with a hyphen.
        assertTrue(grid, grid.contains("Class 1-A"));
        assertTrue(grid, grid.contains("Meena - - P A - "));
        assertTrue(grid, grid.contains("Kabir - - L - - "));
        assertFalse(grid, grid.contains("Tara"));

        StaffScreens.pick(view.findViewById(R.id.staffModeSpinner), "Meena");
        assertEquals(Collections.emptyList(), diff(shownRows(rows), "Meena 04/03/2025 Absent", "Meena 03/03/2025 Present"));
        export();
        String list = StaffScreens.pdfText(StaffScreens.exported(FILE + "student_attendance.pdf"));
        assertTrue(list, list.contains("Meena 03/03/2025 Present\nMeena 04/03/2025 Absent"));
        assertFalse(list, list.contains("Kabir"));
    }

    @Test
    public void monthWithoutMarksExportsNothing() {
        StaffScreens.staff("Asha Verma", "Female");
        AttendanceReportFragment report = (AttendanceReportFragment) StaffScreens.report(home, 3);
        View view = report.getView();
        StaffScreens.pick(view.findViewById(R.id.staffTimeSpinner), "Previous Month");
        assertEquals("No records found", text(view, R.id.record_text_view));
        AppTestSupport.menu(home, R.id.export_report);
        assertEquals("No records found", StaffScreens.toast());
        // Every dialog shown is checked, so no format chooser opened.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog));
    }

    /** Taps the month field and picks a month and year in the month picker. */
    private static void pickMonth(View field, int year, int month) {
        field.performClick();
        AppTestSupport.idle();
        // The month picker is taken as the latest dialog after the tap and the idle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        // Wheels are found depth-first; the second takes the year and the first takes the month,
        // passed as the Calendar month constant.
        wheels.get(1).setValue(year);
        wheels.get(0).setValue(month);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private void export() {
        AppTestSupport.menu(home, R.id.export_report);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PDF", String.valueOf(shadowOf(chooser).getItems()[0]));
        shadowOf(chooser).clickOnItem(0);
    }

    private static List<String> shownRows(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = StaffScreens.row(rows, i);
            // In this report, the view with the paid-amount id carries the attendance status text.
            shown.add(text(row, R.id.tvStudentName) + " " + text(row, R.id.tvDate) + " " + text(row, R.id.tvPaidAmt));
        }
        return shown;
    }

    /** What differs between the rows shown and the expected ones, in order. */
    private static List<String> diff(List<String> shown, String... expected) {
        // Returning an empty list on a match lets assertEquals print both lists, split by a
        // marker, when rows differ.
        List<String> wanted = new ArrayList<>(java.util.Arrays.asList(expected));
        if (wanted.equals(shown)) {
            return Collections.emptyList();
        }
        List<String> both = new ArrayList<>(shown);
        both.add("<- shown, expected ->");
        both.addAll(wanted);
        return both;
    }

    private static Date march(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2025, Calendar.MARCH, day);
        return calendar.getTime();
    }

    private static Attendance attendance(Staff staff, int status) {
        Attendance attendance = new Attendance();
        // Attendance type 0 is set together with the staff id.
        attendance.setAttendanceType(0);
        attendance.setStaffOrStudentId(staff.getId());
        attendance.setAttendanceStatus(status);
        return attendance;
    }

    private void mark(Staff staff, int status, int dayOfMarch) {
        // Saves one record as a list of one, dated with the chosen March day in milliseconds.
        AttendanceService.saveAttendanceFromList(home, Collections.singletonList(attendance(staff, status)), AppTestSupport.profile(), march(dayOfMarch).getTime());
    }

    private void mark(Student student, int status, int dayOfMarch) {
        StudentAttendance attendance = new StudentAttendance(1, student.getId(), status);
        StudentAttendanceService.saveAttendanceFromList(home, Collections.singletonList(attendance), AppTestSupport.profile(), march(dayOfMarch).getTime());
    }
}
