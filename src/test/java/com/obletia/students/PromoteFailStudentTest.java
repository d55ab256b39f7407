/*
 * Tests the promote/fail/left screen, a form in three steps. Step 1 picks a class and ticks
 * students; step 2 picks a status; step 3, shown for promotion, picks the new class, section, fee
 * structure and payment day. setUp adds a second class with section A, two fee structures, and
 * three students in the first class, saved directly through add. Results are read back from
 * StudentClassMapping rows, where status 0 marks the current class and the other status numbers
 * record what the screen did.
 */
package com.obletia.students;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.fragment.PromoteFailStudentFragment;
import com.obletia.services.StudentClassMappingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PromoteFailStudentTest {

    StudentClass class1, class2;
    Section section2a;
    /**
     * Fee structures of 1000 and 1500; the promotion moves a student from the first to the second.
     */
    FeeStructure monthly, senior;
    Student asha, bina, chand;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
        class2 = AppTestSupport.addClass("Class 2");
        section2a = Screens.addSection("A", class2.getId());
        monthly = Screens.addFeeStructure("Monthly", 1000);
        senior = Screens.addFeeStructure("Senior", 1500);
        asha = add("Asha");
        bina = add("Bina");
        chand = add("Chand");
    }

    /**
     * Saves a student in class1 with no section (0), the monthly structure and payment day 5,
     * through the service rather than the form.
     */
    private Student add(String name) {
        Student student = new Student();
        student.setName(name);
        student.setClassId(class1.getId());
        student.setSectionId(0L);
        student.setFeeStructureId(monthly.getId());
        student.setDayOfMonth(5);
        StudentService.saveStudent(AppTestSupport.app(), student, UserProfileService.getUserProfile(AppTestSupport.app()));
        return student;
    }

    /**
     * Selects a spinner position, then idles the looper so posted selection callbacks run before
     * the next check.
     */
    private static void pick(View screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        AppTestSupport.idle();
    }

    /** Step 1: the class and the ticked students. */
    private View chooseStudents(MainActivity home, String... names) {
        // Opens the screen fresh from the drawer on each call, so every pass starts again at step
        // 1.
        PromoteFailStudentFragment screen = (PromoteFailStudentFragment) AppTestSupport.drawer(home, R.id.promote_fail_menu);
        View view = screen.getView();
        // Position 1 is the first real class; as the missing-field test shows, position 0 counts
        // as no class chosen.
        pick(view, R.id.spinner, 1);
        // Ticks exactly the named students and unticks every other row, matching on each check
        // box's label.
        for (int row = 0; row < AppTestSupport.list(screen).getAdapter().getItemCount(); row++) {
            CheckBox box = Screens.row(AppTestSupport.list(screen), row).findViewById(R.id.checkBox);
            box.setChecked(java.util.Arrays.asList(names).contains(box.getText().toString()));
        }
        view.findViewById(R.id.btnProceed).performClick();
        AppTestSupport.idle();
        return view;
    }

    @Test
    public void promoteFailAndMarkLeft() {
        MainActivity home = AppTestSupport.home();
        View view = chooseStudents(home, "Asha");
        assertEquals(View.VISIBLE, view.findViewById(R.id.step2_layout).getVisibility());
        // Status 1 promotes and opens step 3; status 3, used below, leaves step 3 hidden.
        pick(view, R.id.statusSpinner, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.step3_layout).getVisibility());
        // The class list offers every class but the one left.
        pick(view, R.id.classSpinner, 1);
        // Position 1 is class2, because class1, the class being left, is not offered.
        assertEquals(class2.getId(), ((StudentClass) ((Spinner) view.findViewById(R.id.classSpinner)).getSelectedItem()).getId());
        pick(view, R.id.sectionSpinner, 1);
        // Fee structure position 2 is the senior structure; payment-date position 12 gives day 12.
        pick(view, R.id.feeStructSpinner, 2);
        pick(view, R.id.paymentDateSpinner, 12);
        view.findViewById(R.id.btnSave).performClick();
        AppTestSupport.idle();

        Student promoted = StudentService.getStudentById(home, asha.getId());
        assertEquals(class2.getId(), promoted.getClassId());
        assertEquals(section2a.getId(), promoted.getSectionId());
        assertEquals(senior.getId(), promoted.getFeeStructureId());
        assertEquals(12, promoted.getDayOfMonth());
        // Promotion keeps the old class under status 1 and makes the new class the current
        // status-0 mapping.
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 1).getClassId());
        assertEquals(class2.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, asha.getId(), 0).getClassId());

        // Class 1 now lists Bina and Chand: Bina fails (repeats class 1), Chand leaves.
        view = chooseStudents(home, "Bina");
        // Status 3 is a fail: step 3 stays hidden and the student remains in class1.
        pick(view, R.id.statusSpinner, 3);
        assertEquals(View.GONE, view.findViewById(R.id.step3_layout).getVisibility());
        view.findViewById(R.id.btnSave).performClick();
        AppTestSupport.idle();
        // A fail records class1 under status 3 and again as the current mapping.
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, bina.getId(), 3).getClassId());
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, bina.getId(), 0).getClassId());

        view = chooseStudents(home, "Chand");
        // Status 2 marks the student as having left.
        pick(view, R.id.statusSpinner, 2);
        view.findViewById(R.id.btnSave).performClick();
        AppTestSupport.idle();
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, chand.getId(), 2).getClassId());
        // Leaving removes the current mapping altogether.
        assertNull(StudentClassMappingService.getStudentClassMappingByStudentAndStatus(home, chand.getId(), 0));
        // Only the failed student still counts as current in class1 for fee generation: one
        // student was promoted and the other has no current mapping.
        List<Student> current = StudentService.getAllCurrentStudentsByBatchIdForFeeGeneration(home, class1.getId());
        assertEquals(1, current.size());
        assertEquals("Bina", current.get(0).getName());
    }

    @Test
    public void eachStepAsksForWhatIsMissing() {
        MainActivity home = AppTestSupport.home();
        PromoteFailStudentFragment screen = (PromoteFailStudentFragment) AppTestSupport.drawer(home, R.id.promote_fail_menu);
        View view = screen.getView();
        // Proceed with no class chosen.
        view.findViewById(R.id.btnProceed).performClick();
        assertEquals(Utility.replaceClassCalledTerm(home, home.getString(R.string.please_select_class)), ShadowToast.getTextOfLatestToast());
        pick(view, R.id.spinner, 1);
        view.findViewById(R.id.btnProceed).performClick();
        assertEquals(Utility.replaceStudentCalledTerm(home, home.getString(R.string.please_select_student)), ShadowToast.getTextOfLatestToast());

        view = chooseStudents(home, "Asha");
        // Each Save click below stops at the next missing field in turn: status, class, section,
        // fee structure, then due date.
        view.findViewById(R.id.btnSave).performClick();
        assertEquals(Utility.replaceStudentCalledTerm(home, home.getString(R.string.please_select_status)), ShadowToast.getTextOfLatestToast());
        pick(view, R.id.statusSpinner, 1);
        view.findViewById(R.id.btnSave).performClick();
        assertEquals(Utility.replaceClassCalledTerm(home, home.getString(R.string.please_select_class)), ShadowToast.getTextOfLatestToast());
        pick(view, R.id.classSpinner, 1);
        view.findViewById(R.id.btnSave).performClick();
        assertEquals(Utility.replaceSectionCalledTerm(home, home.getString(R.string.select_section)), ShadowToast.getTextOfLatestToast());
        pick(view, R.id.sectionSpinner, 1);
        view.findViewById(R.id.btnSave).performClick();
        assertEquals(home.getString(R.string.please_select_fee_structure), ShadowToast.getTextOfLatestToast());
        pick(view, R.id.feeStructSpinner, 1);
        view.findViewById(R.id.btnSave).performClick();
        assertEquals(home.getString(R.string.please_select_due_date), ShadowToast.getTextOfLatestToast());
        // None of the refused saves changed the student's class.
        assertEquals(class1.getId(), StudentService.getStudentById(home, asha.getId()).getClassId());
    }

    @Test
    public void promoteStudentLeavesOneCurrentClass() {
        // The class is changed on the entity before promoteStudent, which takes the new class from
        // it.
        asha.setClassId(class2.getId());
        StudentService.promoteStudent(AppTestSupport.app(), asha, AppTestSupport.profile());
        List<StudentClassMapping> current = StudentClassMappingService.getStudentClassMappingListByStudentAndStatus(AppTestSupport.app(), asha.getId(), 0);
        // Exactly one current mapping remains, so the class1 mapping was moved to status 1 rather
        // than left current beside the new one.
        assertEquals(1, current.size());
        assertEquals(class2.getId(), current.get(0).getClassId());
        assertEquals(class1.getId(), StudentClassMappingService.getStudentClassMappingByStudentAndStatus(AppTestSupport.app(), asha.getId(), 1).getClassId());
    }
}
