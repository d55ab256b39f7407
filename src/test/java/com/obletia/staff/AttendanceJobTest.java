/*
 * Checks the staff and student attendance screens from mark to readback. A row is marked by
 * tapping its present, absent or leave button, the marks are saved from the menu, and they are
 * read back after the screen is reopened and the same date picked. Every test starts from
 * StaffScreens.home() and marks 10 March 2025. The shown helper turns a row into "name status" by
 * finding the one button drawn in white. The services' per-day record counts show that saving a
 * day again updates its records rather than adding new ones.
 */
package com.obletia.staff;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Section;
import com.obletia.entity.Staff;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.StaffAttendanceListFragment;
import com.obletia.fragment.StudentAttendanceListFragment;
import com.obletia.services.AttendanceService;
import com.obletia.services.StaffService;
import com.obletia.services.StudentAttendanceService;
import com.obletia.services.StudentClassService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobTest {

    /**
     * Same order as the button ids in shown, so index 0 is present, 1 absent and 2 leave.
     */
    private static final String[] STATUS = {"present", "absent", "leave"};
    private MainActivity home;
    private Calendar day;

    @Before
    public void setUp() {
        home = StaffScreens.home();
        day = Calendar.getInstance();
        // Only the date is set; the time of day stays at the moment of the run, and the day's
        // start and end are taken later through Utility.
        day.set(2025, Calendar.MARCH, 10);
    }

    @Test
    public void markStaffAttendanceAndReadItBack() {
        StaffScreens.staff("Asha Verma", "Female");
        StaffScreens.staff("Ravi Kumar", "Male");
        Staff gone = StaffScreens.staff("Old Hand", "Male");
        // The deleted member must not get a row, so the list below holds two.
        StaffService.deleteStaff(home, gone, AppTestSupport.profile());

        StaffAttendanceListFragment screen = (StaffAttendanceListFragment) AppTestSupport.drawer(home, R.id.staff_attendance_menu);
        View view = screen.getView();
        // The date field opens at today, in the same day/month/year form asserted for 10 March
        // below.
        assertEquals(StaffScreens.dateText(new Date()), AppTestSupport.text(view, R.id.attendance_date));
        StaffScreens.pickDate(view.findViewById(R.id.attendance_date), day);
        assertEquals("10/03/2025", AppTestSupport.text(view, R.id.attendance_date));
        RecyclerView rows = view.findViewById(R.id.recycleView);
        assertEquals("only staff not deleted", 2, rows.getAdapter().getItemCount());
        // Rows start as present until a mark is saved for that date.
        assertEquals("Asha Verma present", shown(rows, 0));
        assertEquals("Ravi Kumar present", shown(rows, 1));

        StaffScreens.row(rows, 0).findViewById(R.id.absentButton).performClick();
        StaffScreens.row(rows, 1).findViewById(R.id.leaveButton).performClick();
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals("Attendance saved for 10/03/2025", StaffScreens.toast());

        // Opened again, the screen starts at today; the marks come back with the date.
        AppTestSupport.drawer(home, R.id.staff_menu);
        screen = (StaffAttendanceListFragment) AppTestSupport.drawer(home, R.id.staff_attendance_menu);
        view = screen.getView();
        rows = view.findViewById(R.id.recycleView);
        assertEquals("Asha Verma present", shown(rows, 0));
        StaffScreens.pickDate(view.findViewById(R.id.attendance_date), day);
        assertEquals("Asha Verma absent", shown(rows, 0));
        assertEquals("Ravi Kumar leave", shown(rows, 1));

        // Saving the day again changes its marks instead of adding more.
        StaffScreens.row(rows, 1).findViewById(R.id.presentButton).performClick();
        AppTestSupport.menu(home, R.id.save_student_list);
        // Start and end of 10 March bound the count; two records for two staff after two saves
        // show that the second save replaced the day's marks.
        long start = Utility.getGregorianStartDate(day.getTime()).getTime();
        long end = Utility.getGregorianEndDate(day.getTime()).getTime();
        assertEquals(2, AttendanceService.getAttendanceCountByDate(home, start, end));
        StaffScreens.pickDate(view.findViewById(R.id.attendance_date), day);
        assertEquals("Ravi Kumar present", shown(rows, 1));
    }

    @Test
    public void staffAttendanceWithoutStaffSavesNothing() {
        AppTestSupport.drawer(home, R.id.staff_attendance_menu);
        assertEquals("No staff found. Please add staff first.", StaffScreens.toast());
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals("No records found", StaffScreens.toast());
        // The 0 to Long.MAX_VALUE range covers every date, so no record of any day was stored.
        assertEquals(0, AttendanceService.getAttendanceCountByDate(home, 0, Long.MAX_VALUE));
    }

    @Test
    public void markStudentAttendanceByClassSectionAndDate() {
        // The first class listed is the one the spinners later pick as "Class 1".
        StudentClass classOne = StudentClassService.getAllBatches(home).get(0);
        Section sectionA = section("A", classOne);
        Section sectionB = section("B", classOne);
        StudentClass classTwo = AppTestSupport.addClass("Class 2");
        StaffScreens.student("Meena", classOne, sectionA);
        StaffScreens.student("Kabir", classOne, sectionB);
        StaffScreens.student("Tara", classTwo, null);

        StudentAttendanceListFragment screen = (StudentAttendanceListFragment) AppTestSupport.drawer(home, R.id.student_attendance_menu);
        View view = screen.getView();
        RecyclerView rows = view.findViewById(R.id.recycleView);
        // With no class or section chosen, all three students are listed.
        assertEquals("all students at first", 3, rows.getAdapter().getItemCount());

        StaffScreens.pick(view.findViewById(R.id.studentClassSpinner), "Class 1");
        // The section field shows for a class that has sections; the second class, which has none,
        // hides it (GONE) below.
        assertEquals(View.VISIBLE, view.findViewById(R.id.studentSectionTiLayout).getVisibility());
        StaffScreens.pick(view.findViewById(R.id.studentSectionSpinner), "A");
        StaffScreens.pickDate(view.findViewById(R.id.attendance_date), day);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Meena present", shown(rows, 0));
        StaffScreens.row(rows, 0).findViewById(R.id.absentButton).performClick();
        AppTestSupport.menu(home, R.id.save_student_list);
        assertEquals("Attendance saved for 10/03/2025", StaffScreens.toast());

        StaffScreens.pick(view.findViewById(R.id.studentSectionSpinner), "B");
        assertEquals("Kabir present", shown(rows, 0));
        StaffScreens.row(rows, 0).findViewById(R.id.leaveButton).performClick();
        // The second section's student is saved as on leave under the same date.
        AppTestSupport.menu(home, R.id.save_student_list);

        // A class without sections lists its students by class alone.
        StaffScreens.pick(view.findViewById(R.id.studentClassSpinner), "Class 2");
        assertEquals(View.GONE, view.findViewById(R.id.studentSectionTiLayout).getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Tara present", shown(rows, 0));

        // Opened again at the same class, section and date, the marks read back.
        AppTestSupport.drawer(home, R.id.staff_menu);
        // A fresh screen again; the date is picked first, and the list then follows each class and
        // section change.
        AppTestSupport.drawer(home, R.id.student_attendance_menu);
        view = AppTestSupport.shown(home).getView();
        rows = view.findViewById(R.id.recycleView);
        StaffScreens.pickDate(view.findViewById(R.id.attendance_date), day);
        StaffScreens.pick(view.findViewById(R.id.studentClassSpinner), "Class 1");
        StaffScreens.pick(view.findViewById(R.id.studentSectionSpinner), "A");
        assertEquals("Meena absent", shown(rows, 0));
        StaffScreens.pick(view.findViewById(R.id.studentSectionSpinner), "B");
        assertEquals("Kabir leave", shown(rows, 0));
        long start = Utility.getGregorianStartDate(day.getTime()).getTime();
        long end = Utility.getGregorianEndDate(day.getTime()).getTime();
        // Two student records: the student of the second class was shown but never saved.
        assertEquals(2, StudentAttendanceService.getAttendanceCountByDate(home, start, end));
    }

    /** The name on a row and which of its three buttons is lit. */
    private static String shown(RecyclerView rows, int position) {
        View row = StaffScreens.row(rows, position);
        int[] buttons = {R.id.presentButton, R.id.absentButton, R.id.leaveButton};
        List<String> lit = new ArrayList<>();
        for (int i = 0; i < buttons.length; i++) {
            // A lit button has white text and the other two do not, so exactly one must match.
            if (((TextView) row.findViewById(buttons[i])).getCurrentTextColor() == Color.WHITE) {
                lit.add(STATUS[i]);
            }
        }
        assertTrue("one button lit: " + lit, lit.size() == 1);
        return AppTestSupport.text(row, R.id.employeeStudentName) + " " + lit.get(0);
    }

    private static Section section(String name, StudentClass studentClass) {
        // The id starts null; saveOrUpdate under the "Sections" child returns the stored id, which
        // is set back so students can refer to the section.
        Section section = new Section(null, name, studentClass.getId());
        section.setId(new DatabaseCRUDOperations<Section>(AppTestSupport.app(), "Sections").saveOrUpdate(section, AppTestSupport.MOBILE));
        return section;
    }
}
