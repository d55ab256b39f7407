/*
 * Checks the home screen's student list: paging in pages of twenty rows, search, sorting and the
 * class filter. The add helper saves students through the student service before the home screen
 * opens, each owing 100 with a chosen due date. Rows are read back by laying out the list and
 * taking each row's name view. The paging test also marks every class mapping settled straight
 * through the DAO, then checks that the settled list pages through them the same way.
 */
package com.obletia.students;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.StudentClassMappingDao;
import com.obletia.fragment.StudentListFragment;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentListTest {

    /**
     * The institute's first class, as setUp finds it.
     */
    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
    }

    /**
     * No section and no fee structure; the balance of -100 keeps each student owing, and the due
     * date is what the sort orders by.
     */
    private Student add(String name, long classId, long dueDate) {
        Student student = new Student();
        student.setName(name);
        student.setClassId(classId);
        student.setSectionId(0L);
        student.setFeeStructureId(0L);
        student.setDueDate(dueDate);
        student.setBalance(-100);
        StudentService.saveStudent(AppTestSupport.app(), student, UserProfileService.getUserProfile(AppTestSupport.app()));
        return student;
    }

    /**
     * Lays the list out first, since rows exist only for laid-out positions.
     */
    private static String name(RecyclerView list, int position) {
        return AppTestSupport.text(Screens.row(list, position), R.id.name);
    }

    @Test
    public void theListPagesInTwentyRowsAtATime() {
        for (int i = 0; i < 25; i++) {
            // Names Student 00 to Student 24 with due dates 0 to 24000, so any order by due date
            // matches the name order.
            add(String.format("Student %02d", i), class1.getId(), 1000L * i);
        }
        MainActivity home = AppTestSupport.home();
        RecyclerView list = AppTestSupport.list(Screens.studentsPage(home));
        // Only the first page of 20 is loaded before any scroll.
        assertEquals(20, list.getAdapter().getItemCount());

        // A fixed size is needed before scrollBy can move the list; scrolling by 100000 pixels
        // reaches the last loaded row and loads the remaining 5.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.scrollBy(0, 100000);
        assertEquals(25, list.getAdapter().getItemCount());
        // A second scroll to the end finds nothing more to load, so the count stays at 25 with no
        // repeated page.
        list.scrollBy(0, 100000);
        assertEquals(25, list.getAdapter().getItemCount());

        // Settled, none is current any more, and the settled list pages through all of them.
        StudentClassMappingDao mappings = AppTestSupport.app().getDaoSession().getStudentClassMappingDao();
        // Each mapping is changed in the database directly, leaving none current.
        for (StudentClassMapping mapping : mappings.loadAll()) {
            mapping.setStatus(DatabaseConstants.SETTLED);
            mappings.update(mapping);
        }
        // The settled page is a fresh list, so it needs its own size before it can scroll.
        list = AppTestSupport.list(AppTestSupport.drawer(home, R.id.settle_menu));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.scrollBy(0, 100000);
        // One scroll to the end brings the settled list to all 25 as well.
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void searchSortAndFilterByClass() {
        StudentClass class2 = AppTestSupport.addClass("Class 2");
        // Due dates 3000, 1000 and 2000 are out of name order, so a sort by due date is told apart
        // from one by name.
        add("Asha", class1.getId(), 3000L);
        add("Bina", class2.getId(), 1000L);
        add("Chand", class2.getId(), 2000L);
        MainActivity home = AppTestSupport.home();
        StudentListFragment page = Screens.studentsPage(home);
        RecyclerView list = AppTestSupport.list(page);
        assertEquals(3, list.getAdapter().getItemCount());

        // The toolbar's search icon opens the search bar; typing narrows the list.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Fires the toolbar's search action, as a tap on its icon does.
        toolbar.getMenu().performIdentifierAction(R.id.action_Search, 0);
        MaterialSearchView searchView = home.findViewById(R.id.dashboard_search_view);
        assertTrue(searchView.isSearchOpen());
        // The search bar's first child is its text field.
        EditText query = (EditText) searchView.getChildAt(0);
        // Lower-case bin still matches Bina, so the search ignores case.
        query.setText("bin");
        // Lets the queued filter run before the count is read.
        AppTestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bina", name(list, 0));
        // A class name matches too: Bina and Chand are in Class 2.
        query.setText("Class 2");
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        query.setText("");
        AppTestSupport.idle();
        // Clearing the query restores all three students.
        assertEquals(3, list.getAdapter().getItemCount());
        searchView.closeSearch();

        Screens.menu(home, R.id.actionSortBy);
        AlertDialog sort = (AlertDialog) Screens.dialog();
        ((RadioButton) sort.findViewById(R.id.rbSortByDescending)).setChecked(true);
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Descending by due date: Asha 3000, Chand 2000, Bina 1000.
        assertEquals("Asha", name(list, 0));
        assertEquals("Chand", name(list, 1));
        assertEquals("Bina", name(list, 2));

        Screens.menu(home, R.id.actionSortBy);
        sort = (AlertDialog) Screens.dialog();
        ((RadioButton) sort.findViewById(R.id.rbSortByAscending)).setChecked(true);
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Ascending reverses that, with Chand in between.
        assertEquals("Bina", name(list, 0));
        assertEquals("Asha", name(list, 2));

        // Only the ticked class's students stay, still in the chosen order.
        Screens.menu(home, R.id.actionSortByAccType);
        AlertDialog classes = (AlertDialog) Screens.dialog();
        // Ticks item 1 of the classes dialog, the entry that keeps Class 2's students.
        shadowOf(classes).clickOnItem(1);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bina", name(list, 0));
        assertEquals("Chand", name(list, 1));
    }
}
