/*
 * Robolectric tests of the student detail screen reached from the students list. Each test builds
 * an institute with AppTestSupport, adds students through Screens, opens a student's detail
 * fragment by clicking its row, runs one options-menu action and, for delete and settle, confirms
 * the dialog. Results are checked in the stored data and in the fragment left showing, with class
 * moves and settling read back as StudentClassMapping rows looked up by student and a numeric
 * status.
 */
package com.obletia.students;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.FeeTransactionDao;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.fragment.RegisterStudentFragment;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentClassMappingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Editing, deleting, settling and unsettling a student, from the student's ledger screen. */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordTest {

    /**
     * First class returned by getAllBatches after setup; every test puts its students in it.
     */
    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        // get(0) throws if getAllBatches returns an empty list, failing every test here.
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
    }

    /**
     * Clicks the row at position on the students page and returns the fragment then shown; the
     * cast throws if the click opened anything but a StudentDetailFragment.
     */
    private StudentDetailFragment openLedger(MainActivity home, int position) {
        StudentListFragment page = Screens.studentsPage(home);
        Screens.row(AppTestSupport.list(page), position).performClick();
        return (StudentDetailFragment) AppTestSupport.shown(home);
    }

    /**
     * Presses the positive button of the dialog now showing; the tests call it right after the
     * delete and settle menu actions.
     */
    private void confirm() {
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void editAStudentAndMoveItToAnotherClass() {
        StudentClass class2 = AppTestSupport.addClass("Class 2");
        Student asha = Screens.addStudent("Asha", class1.getId(), 0L);
        MainActivity home = AppTestSupport.home();
        openLedger(home, 0);

        RegisterStudentFragment form = (RegisterStudentFragment) Screens.menu(home, R.id.edit_student_detail);
        EditText name = form.getView().findViewById(R.id.studentName);
        assertEquals("Asha", name.getText().toString());
        name.setText("Asha Rao");
        ((EditText) form.getView().findViewById(R.id.fatherName)).setText("Mohan Rao");
        ((Spinner) form.getView().findViewById(R.id.classSpinner)).setSelection(2);
        // Spinner position 2 is expected to be Class 2, as the assertion below checks, so changing
        // the spinner's entries or their order changes which class this picks.
        AppTestSupport.idle();
        Screens.menu(home, R.id.save_student_list);

        Student stored = StudentService.getStudentById(home, asha.getId());
        assertEquals("Asha Rao", stored.getName());
        assertEquals("Mohan Rao", stored.getFathername());
        assertEquals(class2.getId(), stored.getClassId());
        // Still one student: the edit updates Asha in place instead of adding a record.
        assertEquals(1, StudentService.getAllStudents(home).size());
        // Moving class leaves two mappings: the new class under status 0 and the old class under
        // status 4.
        StudentClassMapping current = StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 0);
        assertEquals(class2.getId(), current.getClassId());
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 4).getClassId());
        // After saving, the detail fragment is showing again and displays the new class name.
        assertEquals(StudentDetailFragment.class, AppTestSupport.shown(home).getClass());
        assertEquals("Class 2", AppTestSupport.text(AppTestSupport.shown(home).getView(), R.id.tvClass));
    }

    @Test
    public void deleteAStudentWithItsTransactions() {
        Student asha = Screens.addStudent("Asha", class1.getId(), 0L);
        // Bina stays, so the final count of 1 shows that only Asha was removed.
        Screens.addStudent("Bina", class1.getId(), 0L);
        // An opening-balance transaction of -250 gives Asha a stored transaction for the delete to
        // remove.
        FeeTransaction due = new FeeTransaction();
        due.setStudentId(asha.getId());
        due.setPaidAmount(-250);
        due.setDueAmount(-250);
        due.setStudentOpeningBalance(true);
        asha.setBalance(-250);
        FeeTransactionService.saveFeeTransaction(AppTestSupport.app(), asha, due, UserProfileService.getUserProfile(AppTestSupport.app()));
        MainActivity home = AppTestSupport.home();
        // Position 0 is expected to be Asha, so this test relies on the list's order.
        openLedger(home, 0);

        Screens.menu(home, R.id.delete_student_detail);
        confirm();

        assertNull(StudentService.getStudentById(home, asha.getId()));
        // Queried through the DAO directly, so transactions left behind without their student
        // would still be found.
        List<FeeTransaction> left = AppTestSupport.app().getDaoSession().getFeeTransactionDao().queryBuilder()
                .where(FeeTransactionDao.Properties.StudentId.eq(asha.getId())).list();
        assertEquals(0, left.size());
        assertEquals(1, StudentService.getAllStudents(home).size());
    }

    @Test
    public void settleAStudentThenUnsettleItFromTheSettledList() {
        Student asha = Screens.addStudent("Asha", class1.getId(), 0L);
        MainActivity home = AppTestSupport.home();
        openLedger(home, 0);

        Screens.menu(home, R.id.action_settle_student);
        confirm();
        // Settling adds a status 5 mapping that keeps the student's class.
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 5).getClassId());

        // The settled list, opened from the drawer, must show Asha as its single row.
        StudentListFragment settled = (StudentListFragment) AppTestSupport.drawer(home, R.id.settle_menu);
        RecyclerView list = AppTestSupport.list(settled);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.row(list, 0).performClick();
        assertEquals(StudentDetailFragment.class, AppTestSupport.shown(home).getClass());
        assertEquals("Asha", home.getTitle().toString());
        // The same menu item, used on a settled student, unsettles it.
        Screens.menu(home, R.id.action_settle_student);
        confirm();

        // Unsettling puts the status 0 mapping back on class1 and leaves no status 5 mapping.
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 0).getClassId());
        assertNull(StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 5));
        // Opened again from the drawer so the count is read from the list as it stands after
        // unsettling.
        settled = (StudentListFragment) AppTestSupport.drawer(home, R.id.settle_menu);
        assertEquals(0, AppTestSupport.list(settled).getAdapter().getItemCount());
    }
}
