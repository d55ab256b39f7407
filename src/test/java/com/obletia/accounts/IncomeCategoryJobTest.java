/*
 * Drives the income-category screen of a trial-profile home under Robolectric, adding, renaming
 * and deleting categories through the menu, the row icons and their dialogs. Results are checked
 * two ways: in the local store through IncomeCategoryService, and in the Firebase copy under the
 * profile's mobile node. The helpers find a stored category by name, find a list row by its title
 * text, and type a name into the open dialog and confirm it. Each test starts its own trial home,
 * and "Rent" is the only category left in each after its steps.
 */
package com.obletia.accounts;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Income;
import com.obletia.entity.IncomeCategory;
import com.obletia.fragment.IncomeCategoryFragment;
import com.obletia.services.IncomeCategoryService;
import com.obletia.services.IncomeService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomeCategoryJobTest {

    /**
     * Scans every stored category for this profile and returns the first exact, case-sensitive
     * name match, or null. The tests use null to prove that a rename or delete removed the old
     * name.
     */
    private static IncomeCategory named(MainActivity home, String name) {
        for (IncomeCategory category : IncomeCategoryService.getAllIncomeCategories(home, AppTestSupport.profile())) {
            if (name.equals(category.getCategoryName())) return category;
        }
        return null;
    }

    /**
     * Walks adapter positions rather than the children on screen, and binds each through
     * Accounts.row. A missing row fails the test here instead of returning null.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Accounts.row(list, i);
            if (name.equals(AppTestSupport.text(row, R.id.title))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Acts on whatever dialog Accounts.dialog returns, so it must follow straight after the action
     * that opens the add or edit dialog. The positive button submits the typed name.
     */
    private static void enter(String text) {
        AlertDialog dialog = Accounts.dialog();
        ((EditText) dialog.findViewById(R.id.category_name_et)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** What the mirror holds for the category, read the way the app reads it. */
    private static Object mirrored(IncomeCategory category) {
        // A one-element array lets the anonymous listener hand back a value. The caller sees it
        // only if onDataChange has already run when the method returns; otherwise null comes back,
        // the same as for a missing node.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(AppTestSupport.MOBILE).child("IncomeCategory")
                .child(category.getFirebaseId()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        value[0] = dataSnapshot.getValue();
                    }

                    // A cancelled read leaves value[0] null.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return value[0];
    }

    @Test
    public void addRenameAndDeleteIncomeCategory() {
        MainActivity home = Accounts.trialHome();
        IncomeCategoryFragment screen = (IncomeCategoryFragment) AppTestSupport.drawer(home, R.id.income_category_menu);
        RecyclerView list = AppTestSupport.list(screen);

        AppTestSupport.menu(home, R.id.create_section_menu);
        enter("Donations");
        IncomeCategory added = named(home, "Donations");
        assertNotNull(added);
        assertEquals("Income", added.getCategoryType());
        // The new category is stored locally with type "Income" and also appears in the mirror
        // under its Firebase id.
        assertNotNull(mirrored(added));

        rowNamed(list, "Donations").findViewById(R.id.edit_image).performClick();
        enter("Grants");
        assertNull(named(home, "Donations"));
        // The renamed category keeps its local id, so the rename updated the record in place.
        assertEquals(added.getId(), named(home, "Grants").getId());

        rowNamed(list, "Grants").findViewById(R.id.delete_image).performClick();
        // Deleting asks first, and only the positive button removes the category.
        Accounts.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(named(home, "Grants"));
        // The captured object supplies the Firebase id here, because the name lookup now returns
        // null.
        assertNull(mirrored(added));
        // After the delete, only the seeded category is left in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void refusesToDeleteACategoryInUseOrToAddABlankOne() {
        MainActivity home = Accounts.trialHome();
        IncomeCategoryFragment screen = (IncomeCategoryFragment) AppTestSupport.drawer(home, R.id.income_category_menu);
        RecyclerView list = AppTestSupport.list(screen);
        // A saved 500 credit against Rent puts the category in use. The delete icon then shows a
        // refusal instead of a confirmation.
        Income income = new Income();
        income.setAmount(500);
        income.setCategoryId(named(home, "Rent").getId());
        income.setTransactionType("cr");
        IncomeService.saveIncome(home, income, AppTestSupport.profile());

        rowNamed(list, "Rent").findViewById(R.id.delete_image).performClick();
        AlertDialog dialog = Accounts.dialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Category \"Rent\" cannot be deleted"));
        // On the refusal dialog the positive button only dismisses it, so Rent stays stored.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(named(home, "Rent"));

        AppTestSupport.menu(home, R.id.create_section_menu);
        // A single space counts as blank. The dialog stays open with the error on its field, and
        // the stored count stays at one.
        enter(" ");
        AlertDialog add = Accounts.dialog();
        assertTrue(add.isShowing());
        assertEquals(Accounts.text(R.string.expense_category_error), ((EditText) add.findViewById(R.id.category_name_et)).getError());
        assertEquals(1, IncomeCategoryService.getAllIncomeCategories(home, AppTestSupport.profile()).size());
    }
}
