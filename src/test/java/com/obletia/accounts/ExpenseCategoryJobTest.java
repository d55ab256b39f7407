/*
 * Adds, renames and deletes expense categories on the category screen opened from the drawer. It
 * also checks the cases the screen refuses: deleting a category an expense uses, editing or
 * deleting the salary category, and a blank name. The helpers read names back from
 * ExpenseCategoryService. rowNamed finds a list row by its title, and enter fills and confirms
 * whichever dialog is latest, so it must follow the tap that opened that dialog.
 */
package com.obletia.accounts;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseCategory;
import com.obletia.fragment.ExpenseCategoryFragment;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.services.ExpenseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseCategoryJobTest {

    /**
     * Reads the names fresh from the service on each call, so it reflects the latest save or
     * delete.
     */
    private static List<String> names(MainActivity home) {
        List<String> names = new ArrayList<>();
        for (ExpenseCategory category : ExpenseCategoryService.getAllExpenseCategories(home)) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    /**
     * Lays out each row in turn and matches the title text exactly; it fails if no row matches.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Accounts.row(list, i);
            if (name.equals(AppTestSupport.text(row, R.id.title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Works on the latest alert dialog, whether an add or an edit dialog opened it.
     */
    private static void enter(String text) {
        AlertDialog dialog = Accounts.dialog();
        ((EditText) dialog.findViewById(R.id.category_name_et)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addRenameAndDeleteExpenseCategory() {
        MainActivity home = Accounts.trialHome();
        ExpenseCategoryFragment screen = (ExpenseCategoryFragment) AppTestSupport.drawer(home, R.id.expense_category_menu);
        RecyclerView list = AppTestSupport.list(screen);

        // On this screen the create_section_menu item opens the add category dialog.
        AppTestSupport.menu(home, R.id.create_section_menu);
        enter("Transport");
        assertTrue(names(home).contains("Transport"));
        // The trial setup seeds four categories, so the new one makes five rows.
        assertEquals(5, list.getAdapter().getItemCount());

        rowNamed(list, "Transport").findViewById(R.id.edit_image).performClick();
        // The edit dialog opens with the current name filled in, and confirming replaces that
        // name.
        assertEquals("Transport", ((EditText) Accounts.dialog().findViewById(R.id.category_name_et)).getText().toString());
        enter("Travel");
        assertTrue(names(home).contains("Travel"));
        assertFalse(names(home).contains("Transport"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Accounts.text(R.string.edited_successfully)));

        rowNamed(list, "Travel").findViewById(R.id.delete_image).performClick();
        // Deleting asks for confirmation first, and the row count falls back to four.
        Accounts.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(names(home).contains("Travel"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void refusesToDeleteACategoryInUseOrTheSalaryOne() {
        MainActivity home = Accounts.trialHome();
        ExpenseCategoryFragment screen = (ExpenseCategoryFragment) AppTestSupport.drawer(home, R.id.expense_category_menu);
        RecyclerView list = AppTestSupport.list(screen);
        ExpenseCategory rent = null;
        for (ExpenseCategory category : ExpenseCategoryService.getAllExpenseCategories(home)) {
            if ("Rent".equals(category.getCategoryName())) rent = category;
        }
        Expense expense = new Expense();
        expense.setAmount(100);
        expense.setCategoryId(rent.getId());
        expense.setTransactionType("dr");
        // Saving a debit expense in Rent ties that category to a stored expense.
        ExpenseService.saveExpense(home, expense, AppTestSupport.profile());

        rowNamed(list, "Rent").findViewById(R.id.delete_image).performClick();
        AlertDialog dialog = Accounts.dialog();
        // Deleting a category in use opens a dialog naming it in quotes, and confirming that
        // dialog keeps the category.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Category \"Rent\" cannot be deleted"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(names(home).contains("Rent"));

        rowNamed(list, Accounts.text(R.string.salary)).findViewById(R.id.delete_image).performClick();
        // The salary category refuses both delete and edit with a toast alone, and no dialog
        // opens.
        assertEquals(Accounts.text(R.string.cannot_delete_account), ShadowToast.getTextOfLatestToast());
        rowNamed(list, Accounts.text(R.string.salary)).findViewById(R.id.edit_image).performClick();
        assertEquals(Accounts.text(R.string.cannot_edit_account), ShadowToast.getTextOfLatestToast());

        AppTestSupport.menu(home, R.id.create_section_menu);
        // A name of spaces only is refused: the add dialog stays open with an error, and the count
        // stays at four.
        enter("   ");
        AlertDialog add = Accounts.dialog();
        assertTrue(add.isShowing());
        assertEquals(Accounts.text(R.string.expense_category_error), ((EditText) add.findViewById(R.id.category_name_et)).getError());
        assertEquals(4, names(home).size());
    }
}
