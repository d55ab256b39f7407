/*
 * Checks two screens that only display data: the student details reached through a student's
 * ledger, and the section list of BatchListFragment with its edit dialog. setUp seeds the
 * institute and keeps its first class. Students and sections are saved through the services before
 * home() builds the activity.
 */
package com.obletia.students;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.fragment.BatchListFragment;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

/** The read-only student view from a ledger, and the batch list hosted by the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ReadOnlyViewsTest {

    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
    }

    /** Opens the student's ledger from the home screen's student page, then its details item. */
    private View show(MainActivity home, int row) {
        // The row index follows the student page's order; the fully filled student is saved first
        // and expected at row 0.
        Screens.row(AppTestSupport.list(Screens.studentsPage(home)), row).performClick();
        // The details item is found by its label in the ledger's overflow menu.
        AppTestSupport.overflow(home, "Student Details");
        return AppTestSupport.shown(home).getView();
    }

    @Test
    public void theStudentViewShowsWhatIsKnownAndHidesTheRest() {
        FeeStructure monthly = Screens.addFeeStructure("Monthly", 1000);
        Student full = new Student();
        full.setName("Asha");
        full.setFathername("Mohan");
        full.setMothername("Sita");
        full.setAge(12);
        full.setMobno("+919876543210");
        full.setEmail("asha@example.com");
        full.setAddress("12 Hill Road");
        full.setClassId(class1.getId());
        full.setSectionId(0L);
        full.setFeeStructureId(monthly.getId());
        // A created date is set so the view has a value to format with getDateString.
        full.setCreatedDate(System.currentTimeMillis());
        StudentService.saveStudent(AppTestSupport.app(), full, UserProfileService.getUserProfile(AppTestSupport.app()));
        // As the Excel import leaves a student: only the name, class and address.
        Student imported = new Student();
        imported.setName("Bina");
        imported.setAddress("4 Lake Street");
        imported.setClassId(class1.getId());
        imported.setSectionId(0L);
        StudentService.saveStudent(AppTestSupport.app(), imported, UserProfileService.getUserProfile(AppTestSupport.app()));
        MainActivity home = AppTestSupport.home();

        View view = show(home, 0);
        assertEquals("Mohan", AppTestSupport.text(view, R.id.tvFathername));
        assertEquals("Sita", AppTestSupport.text(view, R.id.tvMothername));
        assertEquals("12", AppTestSupport.text(view, R.id.tvAge));
        assertEquals("+919876543210", AppTestSupport.text(view, R.id.tvMobno));
        assertEquals("asha@example.com", AppTestSupport.text(view, R.id.tvEmail));
        assertEquals("Monthly", AppTestSupport.text(view, R.id.tvFeeStructureName));
        assertEquals(Utility.getDateString(home, full.getCreatedDate()), AppTestSupport.text(view, R.id.tvCreatedDate));
        assertEquals("12 Hill Road", AppTestSupport.text(view, R.id.tvAddress));

        // Two backs: one out of the details, one out of the ledger to the student page.
        home.onBackPressed();
        home.onBackPressed();
        view = show(home, 1);
        // Each layout whose value the second student lacks must be hidden, not shown empty.
        int[] hidden = {R.id.fatherNameLayout, R.id.motherNameLayout, R.id.ageLayout, R.id.mobNumberLayout,
                R.id.eMailLayout, R.id.feeStructureLayout, R.id.createdDateLayout};
        for (int id : hidden) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
        // An address was given, so its layout stays visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.addressLayout).getVisibility());
        assertEquals("4 Lake Street", AppTestSupport.text(view, R.id.tvAddress));
    }

    @Test
    public void theBatchListShowsTheSections() {
        StudentClass class2 = AppTestSupport.addClass("Class 2");
        Screens.addSection("A", class1.getId());
        Screens.addSection("B", class2.getId());
        MainActivity home = AppTestSupport.home();
        // Shown directly through replaceFragment rather than from a menu.
        home.replaceFragment(new BatchListFragment(), "BatchListFragment");
        RecyclerView list = AppTestSupport.list(AppTestSupport.shown(home));
        assertEquals(View.VISIBLE, list.getVisibility());
        // One row per section across both classes: A in class1 and B in class2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("A", AppTestSupport.text(Screens.row(list, 0), R.id.title));
        assertEquals("B", AppTestSupport.text(Screens.row(list, 1), R.id.title));
        assertEquals(Utility.replaceSectionCalledTerm(home, home.getString(R.string.section_list)), home.getTitle().toString());

        BatchListFragment batches = (BatchListFragment) AppTestSupport.shown(home);
        Section a = SectionService.getSectionByName(home, "A");
        // Opens the edit dialog for section A the way the screen would.
        batches.addEditSectionDialog(a);
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.section_name)).setText("A1");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Read straight from the DAO to confirm that the rename was stored, not just shown.
        assertEquals("A1", AppTestSupport.app().getDaoSession().getSectionDao().load(a.getId()).getName());
    }
}
