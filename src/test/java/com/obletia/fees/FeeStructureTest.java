/*
 * Drives the fee structure screens as a user would. A structure with two heads is created from the
 * list's toolbar and opened from the list. Heads are then added, edited and deleted through
 * dialogs, and the structure itself is deleted. Totals are checked both in the store, through
 * FeeStructureDetailService, and on the detail screen. The other tests check the create screen's
 * refusals for a missing name, mode or head amount, and that a structure held by a student hides
 * head adding and refuses deletion. Each assertion reads the latest dialog or toast, so it must
 * follow the tap that produced it.
 */
package com.obletia.fees;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.Student;
import com.obletia.fragment.FeeStructureDetailFragment;
import com.obletia.fragment.FeeStructureFragment;
import com.obletia.fragment.FeeStructureListFragment;
import com.obletia.services.FeeStructureDetailService;
import com.obletia.services.FeeStructureService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeeStructureTest {

    /**
     * The row at position must already be in the adapter; for a missing one FeeScreens.row returns
     * null and the field lookups fail.
     */
    private static void fillHead(RecyclerView rows, int position, String name, String amount) {
        View row = FeeScreens.row(rows, position);
        ((EditText) row.findViewById(R.id.etDetail)).setText(name);
        ((EditText) row.findViewById(R.id.etAmount)).setText(amount);
    }

    /**
     * Robolectric keeps the most recently shown alert dialog, which is the one the preceding tap
     * opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Creates "Standard" (monthly) with two heads on the create screen, back on the list. */
    private static FeeStructureListFragment createStandard(MainActivity home) {
        // The drawer item opens the structure list; its toolbar item then shows the create screen.
        FeeStructureListFragment list = (FeeStructureListFragment) AppTestSupport.drawer(home, R.id.fee_setting_menu);
        FeeScreens.menu(list, R.id.create_fee_structure_menu);
        Fragment create = AppTestSupport.shown(home);
        View v = create.getView();
        ((EditText) v.findViewById(R.id.etFeeSettingName)).setText("Standard");
        // Mode entry 1 is picked; it is stored as mode id 1, and the detail screen later shows it
        // as monthly.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 1);
        RecyclerView rows = v.findViewById(R.id.recycleView);
        fillHead(rows, 0, "Tuition", "500");
        // The second row appears only because the first row is already complete.
        v.findViewById(R.id.addAmount).performClick();
        fillHead(rows, 1, "Library", "250.5");
        // Saving returns to the list, which is the fragment handed back.
        FeeScreens.menu(create, R.id.save_student_list);
        return (FeeStructureListFragment) AppTestSupport.shown(home);
    }

    @Test
    public void createViewEditHeadsAndDelete() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        FeeStructureListFragment list = createStandard(home);
        // The success toast wraps the name in quotes, with spaces around them.
        assertEquals(" \"Standard\" " + home.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());

        List<FeeStructure> all = FeeStructureService.getAllFeeStructures(home);
        assertEquals(1, all.size());
        assertEquals(Long.valueOf(1L), all.get(0).getModeId());
        // Worked: 500 + 250.5 = 750.5, the sum of the two heads.
        assertEquals(750.5, FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(home, all.get(0).getId()), 0.001);

        // open it from the list: name, mode and total of its heads
        FeeScreens.row(list.getView().findViewById(R.id.recycleView), 0).performClick();
        // Tapping the first list row opens the detail screen for that structure.
        FeeStructureDetailFragment detail = (FeeStructureDetailFragment) AppTestSupport.shown(home);
        View v = detail.getView();
        assertEquals("Standard", ((TextView) v.findViewById(R.id.tvFeeStructureName)).getText().toString());
        assertEquals(home.getString(R.string.monthly), ((TextView) v.findViewById(R.id.tvFeeStructureMode)).getText().toString());
        assertEquals(Utility.getAmountWithCurrency(home, 750.5), ((TextView) v.findViewById(R.id.tvTotalAmmount)).getText().toString());

        // add a head
        FeeScreens.menu(detail, R.id.add_menu);
        // The add menu item opens an empty head dialog, and confirming it saves the head.
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.fee_structure_detail_name)).setText("Sports");
        ((EditText) add.findViewById(R.id.fee_structure_detail_amount)).setText("100");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Worked: 750.5 + 100 = 850.5, and the screen's total is refreshed to match.
        assertEquals(850.5, FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(home, all.get(0).getId()), 0.001);
        assertEquals(Utility.getAmountWithCurrency(home, 850.5), ((TextView) v.findViewById(R.id.tvTotalAmmount)).getText().toString());

        // edit a head's amount, then delete one
        List<FeeStructureDetail> heads = FeeStructureDetailService.getFeeStructureDetailListByFeeStructureId(home, all.get(0).getId());
        // The totals below bear out that index 2 is Sports and index 1 is Library.
        FeeStructureDetail sports = heads.get(2);
        // The edit dialog is opened directly, with false as its second argument, rather than by a
        // row tap.
        detail.addEditFeeStructureDetailDialog(sports, false);
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.fee_structure_detail_amount)).setText("150");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Worked: Sports goes from 100 to 150, so 850.5 + 50 = 900.5.
        assertEquals(900.5, FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(home, all.get(0).getId()), 0.001);
        // Removing Library: 900.5 - 250.5 = 650.0.
        detail.addDeleteFeeStructureDetailDialog(heads.get(1));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(650.0, FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(home, all.get(0).getId()), 0.001);

        // delete the structure: no student has it
        FeeScreens.menu(detail, R.id.delete_menu);
        // The deletion is confirmed and the looper idled, so the posted work finishes before the
        // store is checked.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(FeeStructureService.getAllFeeStructures(home).isEmpty());
        // The structure is gone when looked up by id, as well as from the list.
        assertNull(FeeStructureService.getFeeStructureById(home, all.get(0).getId()));
    }

    @Test
    public void saveRefusesMissingNameModeOrHead() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        FeeStructureListFragment list = (FeeStructureListFragment) AppTestSupport.drawer(home, R.id.fee_setting_menu);
        FeeScreens.menu(list, R.id.create_fee_structure_menu);
        FeeStructureFragment create = (FeeStructureFragment) AppTestSupport.shown(home);
        View v = create.getView();
        EditText name = v.findViewById(R.id.etFeeSettingName);
        RecyclerView rows = v.findViewById(R.id.recycleView);

        // Saving an empty form stops at the name, which gets an error set on its field.
        FeeScreens.menu(create, R.id.save_student_list);
        assertEquals(home.getString(R.string.error_feestructure), name.getError().toString());

        name.setText("Standard");
        FeeScreens.menu(create, R.id.save_student_list);
        // With a name but no mode picked, the refusal comes as a toast instead.
        assertEquals(home.getString(R.string.please_select_fee_setting_mode), ShadowToast.getTextOfLatestToast());

        // Mode entry 2 is picked and the first head is given amount 0, which counts as missing.
        FeeScreens.pick((Spinner) v.findViewById(R.id.spinner), 2);
        fillHead(rows, 0, "Tuition", "0");
        FeeScreens.menu(create, R.id.save_student_list);
        assertEquals(home.getString(R.string.fee_setting_detail_missing), ShadowToast.getTextOfLatestToast());
        // a new row is refused while one is incomplete
        v.findViewById(R.id.addAmount).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());

        // None of the refused saves reached the store, and the create screen is still shown.
        assertTrue(FeeStructureService.getAllFeeStructures(home).isEmpty());
        assertEquals(create, AppTestSupport.shown(home));
    }

    @Test
    public void structureOfAStudentCannotBeDeletedNorGetHeads() {
        AppTestSupport.setUpInstitute();
        MainActivity home = AppTestSupport.home();
        FeeStructureListFragment list = createStandard(home);
        FeeStructure standard = FeeStructureService.getAllFeeStructures(home).get(0);
        // Asha is linked to Standard by saving the structure id on her record.
        Student asha = FeeScreens.enrol("Asha", 1L, "+919811111111", "");
        asha.setFeeStructureId(standard.getId());
        new DatabaseCRUDOperations<Student>(home, "Students").saveOrUpdate(asha, AppTestSupport.MOBILE);

        FeeScreens.row(list.getView().findViewById(R.id.recycleView), 0).performClick();
        FeeStructureDetailFragment detail = (FeeStructureDetailFragment) AppTestSupport.shown(home);
        // A fake menu is inflated through the fragment's own callback so the visibility it sets on
        // the add item can be read.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(home);
        detail.onCreateOptionsMenu(menu, home.getMenuInflater());
        // Adding heads is hidden once a student holds the structure.
        assertFalse(menu.findItem(R.id.add_menu).isVisible());

        FeeScreens.menu(detail, R.id.delete_menu);
        AlertDialog refusal = dialog();
        // The refusal names the structure in quotes and hides its negative button; the positive
        // one only closes it.
        assertTrue(((TextView) refusal.findViewById(android.R.id.message)).getText().toString().contains("\"Standard\""));
        assertEquals(View.GONE, refusal.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The structure is still stored, and the detail screen is still shown.
        assertNotNull(FeeStructureService.getFeeStructureById(home, standard.getId()));
        assertEquals(detail, AppTestSupport.shown(home));
    }
}
