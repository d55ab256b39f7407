/*
 * Drives section management through the app's screens under Robolectric and checks both what the
 * database keeps and what the lists show. Each test starts from the institute that setUp builds,
 * and its first class is kept in class1. Sections and students are put straight into the database
 * through Screens before the home screen opens, so the screens load them. Sections are created,
 * renamed, moved between classes and deleted from three places: the drawer's section page, a
 * class's own section page and a section's student page. The last test checks which institute
 * types the drawer offers the section page to.
 */
package com.obletia.students;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.StudentClass;
import com.obletia.enums.SettingEnum;
import com.obletia.fragment.SectionListFragment;
import com.obletia.fragment.StudentListFragment;
import com.obletia.services.SectionService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * The institute's first stored class, named Class 1; the delete-class check expects it to be
     * the only class unless a test adds one.
     */
    StudentClass class1;

    @Before
    public void setUp() {
        AppTestSupport.setUpInstitute();
        // Read from the stored classes, so every test works with the class the institute setup
        // made.
        class1 = StudentClassService.getAllBatches(AppTestSupport.app()).get(0);
    }

    @Test
    public void addEditAndDeleteSectionsFromTheDrawer() {
        // A second class gives the section dialog's class spinner a second real choice, reached
        // below as position 2.
        StudentClass class2 = AppTestSupport.addClass("Class 2");
        // Morning is stored first, so it is row 0 of the section page and index 0 of the stored
        // list; Asha is put in it so it counts as a used section when deleting.
        Section used = Screens.addSection("Morning", class1.getId());
        Screens.addStudent("Asha", class1.getId(), used.getId());
        MainActivity home = AppTestSupport.home();
        // The drawer opens the section page for all classes, which at this point lists only
        // Morning.
        SectionListFragment sections = (SectionListFragment) AppTestSupport.drawer(home, R.id.section_name);
        RecyclerView list = AppTestSupport.list(sections);
        assertEquals(1, list.getAdapter().getItemCount());

        Screens.menu(home, R.id.create_section_menu);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.section_name)).setText("A");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The class is still the "select" entry: refused, the dialog stays.
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        // Spinner selection callbacks run through the main looper, so it is drained before saving;
        // position 0 is the select entry and 1 is Class 1, so 2 is Class 2, as the class check
        // below confirms.
        AppTestSupport.idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Morning comes before A, so index 1 is the new section; the open page's list is refreshed
        // without reopening it.
        List<Section> stored = SectionService.getAllSections(home);
        assertEquals(2, stored.size());
        assertEquals("A", stored.get(1).getName());
        assertEquals(class2.getId(), stored.get(1).getClassId());
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is A; its edit icon opens the dialog for that section, and moving the spinner to 1
        // reassigns it to Class 1.
        Screens.row(list, 1).findViewById(R.id.edit_image).performClick();
        dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.section_name)).setText("A1");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        AppTestSupport.idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Read again by id, so the check sees what was saved.
        Section edited = SectionService.getSectionById(home, stored.get(1).getId());
        assertEquals("A1", edited.getName());
        assertEquals(class1.getId(), edited.getClassId());

        // A section that a student is in is not deleted; an unused one is.
        Screens.row(list, 0).findViewById(R.id.delete_image).performClick();
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 0 is Morning, which Asha is in, so the confirmed delete leaves both sections.
        assertEquals(2, SectionService.getAllSections(home).size());
        Screens.row(list, 1).findViewById(R.id.delete_image).performClick();
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 1 is A1, with no students, so it goes, and the page drops its row as well.
        assertEquals(1, SectionService.getAllSections(home).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theFirstSectionAddedShowsItsNameAndClass() {
        // No section exists yet, so the one saved here becomes row 0.
        MainActivity home = AppTestSupport.home();
        RecyclerView list = AppTestSupport.list(AppTestSupport.drawer(home, R.id.section_name));
        Screens.menu(home, R.id.create_section_menu);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.section_name)).setText("Rose");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        // Drains the spinner's selection callback before the save reads the class.
        AppTestSupport.idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Each row shows a label and a value a field: the name's value view is 3, the class's 5.
        View row = Screens.row(list, 0);
        assertEquals("Rose", AppTestSupport.text(row, 3));
        // Spinner position 1 is the institute's first class.
        assertEquals("Class 1", AppTestSupport.text(row, 5));
    }

    @Test
    public void aClassAndItsStudentListManageItsSections() {
        // Class 1 already has section A, so its section page opens with one row and the new
        // section becomes row 1.
        Screens.addSection("A", class1.getId());
        MainActivity home = AppTestSupport.home();
        RecyclerView grid = home.findViewById(R.id.gridRecycleView);
        // Tile 4 of the home grid opens a page whose row 0 leads to the section page of Class 1
        // alone.
        Screens.row(grid, 4).findViewById(R.id.grid_main_layout).performClick();
        Screens.row(AppTestSupport.list(AppTestSupport.shown(home)), 0).performClick();
        SectionListFragment sections = (SectionListFragment) AppTestSupport.shown(home);
        RecyclerView list = AppTestSupport.list(sections);

        Screens.menu(home, R.id.create_section_menu);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        // Opened from the class's own page, the dialog already names the class, so saving with
        // just a name puts the section in Class 1.
        assertEquals("Class 1", ((EditText) dialog.findViewById(R.id.class_name_et)).getText().toString());
        ((EditText) dialog.findViewById(R.id.section_name)).setText("B");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<Section> stored = SectionService.getSectionsByClass(home, class1);
        assertEquals(2, stored.size());
        assertEquals(2, list.getAdapter().getItemCount());

        // The class page's menu also edits the class itself; the new name is read back from the
        // database.
        Screens.menu(home, R.id.edit_class);
        dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.class_name)).setText("Class One");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Class One", StudentClassService.getClassById(home, class1.getId()).getName());

        // The class still has sections, so its menu does not delete it.
        Screens.menu(home, R.id.delete_class);
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Class 1 keeps sections A and B, so the confirmed delete leaves the count of classes at
        // 1.
        assertEquals(1, StudentClassService.getAllBatches(home).size());

        // Row 1 is B; tapping a section opens its student page, whose menu edits and deletes that
        // section.
        Screens.row(list, 1).performClick();
        StudentListFragment students = (StudentListFragment) AppTestSupport.shown(home);
        Screens.menu(home, R.id.edit_section);
        dialog = (AlertDialog) Screens.dialog();
        ((EditText) dialog.findViewById(R.id.section_name)).setText("B2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // stored.get(1) is B, the second section in the order getSectionsByClass returned.
        assertEquals("B2", SectionService.getSectionById(home, stored.get(1).getId()).getName());
        Screens.menu(home, R.id.delete_section);
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // B has no students, so it is deleted, and Class 1 is left with A.
        assertEquals(1, SectionService.getSectionsByClass(home, class1).size());
        // The student page stays on screen after its own section is deleted.
        assertEquals(students, AppTestSupport.shown(home));
    }

    @Test
    public void theDrawerOffersSectionsOnlyToSchoolsAndGyms() {
        // The entry at each index of shown says whether the drawer should offer sections to the
        // type at the same index.
        String[] types = {"Coaching", "School", "Gym", "Dance Academy"};
        boolean[] shown = {false, true, true, false};
        for (int i = 0; i < types.length; i++) {
            Settings setting = new Settings();
            setting.setId(SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
            setting.setSettingValue(types[i]);
            // Saved before home(), so the activity built next reads the new type when it sets up
            // its drawer.
            SettingService.saveOrUpdateSetting(AppTestSupport.app(), setting, UserProfileService.getUserProfile(AppTestSupport.app()));
            MainActivity home = AppTestSupport.home();
            NavigationView navigationView = home.findViewById(R.id.nav_view);
            // The type is the assertion message, naming which institute type failed.
            assertEquals(types[i], shown[i], navigationView.getMenu().findItem(R.id.section_name).isVisible());
        }
    }
}
