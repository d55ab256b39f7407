/*
 * Checks the class screens through the UI. It covers creating, renaming and deleting a class from
 * the drawer, refusing to delete a class that is still in use, and browsing students from the
 * dashboard through the class, section and student lists. Every test starts from setUpInstitute,
 * whose class is the first row. Tests seed any extra classes, sections and students directly
 * before the home activity is opened. Dialogs and rows are reached through the package's Screens
 * helper, and results are checked both in the visible list and in what StudentClassService reads
 * back.
 */
package com.obletia.students;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Section;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.ClassListFragment;
import com.obletia.fragment.SectionListFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.services.StudentClassService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
    }

    @Test
    public void addRenameAndDeleteAClass() {
        MainActivity home = AppTestSupport.home();
        // The drawer call returns the fragment it shows, here the class list, which already holds
        // the institute's one class.
        ClassListFragment classes = (ClassListFragment) AppTestSupport.drawer(home, R.id.class_name);
        RecyclerView list = AppTestSupport.list(classes);

        Screens.menu(home, R.id.create_class_menu);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        // Confirming with the name still empty keeps the dialog open, so an unnamed class is
        // refused without closing it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.class_name)).setText("Class 2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new class is appended after the existing one, at row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Class 2", AppTestSupport.text(Screens.row(list, 1), R.id.title));

        Screens.row(list, 1).findViewById(R.id.edit_image).performClick();
        dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.class_name)).setText("Class 2B");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Stored order matches the list order, so index 1 is the renamed class.
        List<StudentClass> stored = StudentClassService.getAllBatches(home);
        assertEquals("Class 2B", stored.get(1).getName());
        assertEquals("Class 2B", AppTestSupport.text(Screens.row(list, 1), R.id.title));

        // Deleting asks for confirmation first; the positive button removes the class from storage
        // and from the list.
        Screens.row(list, 1).findViewById(R.id.delete_image).performClick();
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, StudentClassService.getAllBatches(home).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteIsRefusedWhileAStudentOrASectionUsesTheClass() {
        // The existing class gets a student with section 0, that is, no section, while a new class
        // gets a section but no student. Each class is therefore in use for a different reason.
        StudentClass withStudent = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
        Screens.addStudent("Asha", withStudent.getId(), 0L);
        StudentClass withSection = AppTestSupport.addClass("Class 2");
        Screens.addSection("A", withSection.getId());
        MainActivity home = AppTestSupport.home();
        RecyclerView list = AppTestSupport.list(AppTestSupport.drawer(home, R.id.class_name));

        // Rows 0 and 1 are the two classes in that order, and each delete tap must show a notice
        // instead of the usual confirmation.
        for (int position = 0; position < 2; position++) {
            Screens.row(list, position).findViewById(R.id.delete_image).performClick();
            AlertDialog dialog = (AlertDialog) Screens.dialog();
            String message = shadowOf(dialog).getMessage().toString();
            // The dialog is a refusal with only an OK choice: its message does not begin with the
            // delete confirmation text, and its negative button is not visible.
            assertFalse(message, message.startsWith(home.getString(R.string.delete_class_alert)));
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
            // Pressing the button only closes the dialog, and both classes remain.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, StudentClassService.getAllBatches(home).size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void dashboardBrowsesStudentsClassWiseThroughSections() {
        StudentClass plain = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
        // Class 2 gets sections A and B. Bina is in A, Chand is in Class 2 with no section, and
        // Asha is in the first class, which has no sections.
        StudentClass sectioned = AppTestSupport.addClass("Class 2");
        Section a = Screens.addSection("A", sectioned.getId());
        Screens.addSection("B", sectioned.getId());
        Screens.addStudent("Asha", plain.getId(), 0L);
        Screens.addStudent("Bina", sectioned.getId(), a.getId());
        Screens.addStudent("Chand", sectioned.getId(), 0L);
        MainActivity home = AppTestSupport.home();

        // The dashboard's grid cell "class-wise students" (fifth cell) opens the classes to browse.
        RecyclerView grid = home.findViewById(R.id.gridRecycleView);
        Screens.row(grid, 4).findViewById(R.id.grid_main_layout).performClick();
        ClassListFragment classes = (ClassListFragment) AppTestSupport.shown(home);
        RecyclerView classList = AppTestSupport.list(classes);
        // When opened from the dashboard, the list is for browsing, so each row's edit button is
        // hidden.
        assertEquals(android.view.View.GONE, Screens.row(classList, 0).findViewById(R.id.edit_image).getVisibility());

        Screens.row(classList, 1).performClick();
        SectionListFragment sections = (SectionListFragment) AppTestSupport.shown(home);
        RecyclerView sectionList = AppTestSupport.list(sections);
        // The students without a section come first under the unnamed row, then A and B.
        assertEquals(3, sectionList.getAdapter().getItemCount());
        // Row 1 is section A, which holds Bina alone. The title joins the class and section names
        // with a dash.
        Screens.row(sectionList, 1).performClick();
        StudentListFragment students = (StudentListFragment) AppTestSupport.shown(home);
        RecyclerView studentList = AppTestSupport.list(students);
        assertEquals(1, studentList.getAdapter().getItemCount());
        assertEquals("Bina", AppTestSupport.text(Screens.row(studentList, 0), R.id.name));
        assertEquals("Class 2 - A", home.getTitle().toString());

        // The two back presses leave the student list and then the section list, returning to the
        // classes.
        home.onBackPressed();
        home.onBackPressed();
        classes = (ClassListFragment) AppTestSupport.shown(home);
        // The first class has no sections, so tapping it opens its students directly, with no
        // section list in between.
        Screens.row(AppTestSupport.list(classes), 0).performClick();
        students = (StudentListFragment) AppTestSupport.shown(home);
        studentList = AppTestSupport.list(students);
        assertEquals(1, studentList.getAdapter().getItemCount());
        assertEquals("Asha", AppTestSupport.text(Screens.row(studentList, 0), R.id.name));
    }
}
