/*
 * Lists expense categories and lets the user add, rename and delete them through dialogs.
 * onCreateView loads the profile and all categories and hands the list to a SimpleListViewAdaptor.
 * It routes each row's edit and delete buttons to the dialog methods, refusing rows whose id is
 * not above zero. Each dialog writes through DatabaseCRUDOperations for "ExpenseCategory", passing
 * the user's mobile number. It then updates expenseCategoryList, the list given to the adapter,
 * and calls notifyDataSetChanged, so the screen follows the database without reloading. The create
 * menu item opens the add dialog.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pridetro.comlibrary.SimpleListViewAdaptor;
import com.obletia.R;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.UserProfile;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class ExpenseCategoryFragment extends Fragment {

    public static final String TAG = "ExpenseCategoryFragment";

    @BindView(R.id.recycleView)
    RecyclerView expenseCategoryRecycleView;

    @BindView(R.id.message_layout)
    LinearLayout messageLayout;

    @BindView(R.id.alertMessage)
    TextView alertMessage;

    SimpleListViewAdaptor simpleListViewAdaptor;
    List<ExpenseCategory> expenseCategoryList;
    UserProfile userProfile;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);

        unbinder = ButterKnife.bind(this, root);

        // The two Utility term lookups fill the placeholders of alert_batch_message; the layout
        // holding this text is hidden a few lines below.
        String alertBatchMessage = MessageFormat.format(getString(R.string.alert_batch_message), Utility.replaceClassCalledTerm(getActivity(), null), Utility.replaceStudentCalledTerm(getActivity(), null));

        alertMessage.setText(alertBatchMessage);

        getActivity().setTitle(R.string.expense_category);

        messageLayout.setVisibility(View.GONE);

        setHasOptionsMenu(true);

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // Loaded once per view creation; later adds, edits and deletes are applied to this list by
        // hand.
        expenseCategoryList = ExpenseCategoryService.getAllExpenseCategories(getContext(), userProfile);

        simpleListViewAdaptor = new SimpleListViewAdaptor(getActivity(), expenseCategoryList);

        expenseCategoryRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        expenseCategoryRecycleView.setAdapter(simpleListViewAdaptor);

        simpleListViewAdaptor.setOnEditClickListener((view, item) -> {

            ExpenseCategory expenseCategory = (ExpenseCategory) item;

            // Only rows with an id above zero can be edited; others get a toast. The position
            // passed is the item's index in the list at click time.
            if (expenseCategory.getId() > 0) {
                editExpenseCategoryDialog(expenseCategory, expenseCategoryList.indexOf(item));
            } else
                Toast.makeText(getContext(), getResources().getString(R.string.cannot_edit_account), Toast.LENGTH_SHORT).show();

        });

        simpleListViewAdaptor.setOnDeleteClickListener((view, item) -> {

            ExpenseCategory expenseCategory = (ExpenseCategory) item;

            // Deletion follows the same rule: an id of zero or below only shows a toast.
            if (expenseCategory.getId() > 0) {
                addDeleteExpenseDialog(expenseCategory);
            } else
                Toast.makeText(getContext(), getResources().getString(R.string.cannot_delete_account), Toast.LENGTH_SHORT).show();

        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view references; nulling the unbinder keeps a repeat call from
        // throwing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.section_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // create_section_menu opens the add dialog; every item, including unknown ones, is
        // reported as handled.
        switch (item.getItemId()) {
            case R.id.create_section_menu:
                addExpenseCategoryDialog();
                break;
        }
        return true;
    }

    public void addExpenseCategoryDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = this.getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.expense_category_create_dialog, null);

        dialogBuilder.setView(dialogView);

        EditText categoryEditText = dialogView.findViewById(R.id.category_name_et);

        // The buttons get null listeners here so that the positive click can be replaced after
        // show.
        dialogBuilder.setTitle(R.string.expense_category).setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        // getButton returns the button only after show(). A listener set directly on it stops the
        // dialog from closing by itself, so an empty name keeps the dialog open with an error.
        Button btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        btnOk.setOnClickListener(view -> {

            // A name made only of spaces counts as empty, but a valid name is saved untrimmed.
            if (categoryEditText.getText().toString().trim().isEmpty()) {
                categoryEditText.setError(getString(R.string.expense_category_error));
                categoryEditText.requestFocus();

            } else {

                ExpenseCategory expenseCategory = new ExpenseCategory();

                expenseCategory.setCategoryName(categoryEditText.getText().toString());
                expenseCategory.setCategoryType("Expense");

                DatabaseCRUDOperations<ExpenseCategory> expenseCategoryOperations = new DatabaseCRUDOperations<>(getActivity(), "ExpenseCategory");

                // The value returned by saveOrUpdate is stored as the new id, which the row edit
                // and delete rules compare with zero.
                long resultId = expenseCategoryOperations.saveOrUpdate(expenseCategory, userProfile.getMobileNumber());

                expenseCategory.setId(resultId);

                expenseCategoryList.add(expenseCategory);

                // The name appears in quotes before the success text, e.g. "Rent" followed by the
                // added message.
                Toast.makeText(getActivity(), " \"" + expenseCategory.getCategoryName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();

                alertDialog.dismiss();

                simpleListViewAdaptor.notifyDataSetChanged();
            }
        });

    }

    public void editExpenseCategoryDialog(ExpenseCategory expenseCategory, final int position) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = this.getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.expense_category_create_dialog, null);

        dialogBuilder.setView(dialogView);

        EditText categoryNameEditText = dialogView.findViewById(R.id.category_name_et);

        // Prefills only a non-empty name and places the cursor after it.
        if (expenseCategory.getCategoryName() != null && !expenseCategory.getCategoryName().isEmpty()) {

            categoryNameEditText.setText(expenseCategory.getCategoryName());

            categoryNameEditText.setSelection(expenseCategory.getCategoryName().length());
        }

        dialogBuilder.setTitle(R.string.edit_expense_category).setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        Button btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        btnOk.setOnClickListener(view -> {

            if (categoryNameEditText.getText().toString().trim().isEmpty()) {
                categoryNameEditText.setError(getString(R.string.expense_category_error));
                categoryNameEditText.requestFocus();
            } else {
                expenseCategory.setCategoryName(categoryNameEditText.getText().toString());
                expenseCategory.setCategoryType("Expense");
                DatabaseCRUDOperations<ExpenseCategory> expenseCategoryOperations = new DatabaseCRUDOperations<>(getActivity(), "ExpenseCategory");
                expenseCategoryOperations.saveOrUpdate(expenseCategory, userProfile.getMobileNumber());
                // Replacing at the same index keeps the row in its place; the object put back is
                // the same one updated above.
                expenseCategoryList.remove(position);
                expenseCategoryList.add(position, expenseCategory);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + expenseCategory.getCategoryName() + "\" " + getString(R.string.edited_successfully), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });
    }

    public void addDeleteExpenseDialog(ExpenseCategory expenseCategory) {

        // Checked once before the dialog opens; a category that is in use gets a message with only
        // an OK button and is not deleted.
        boolean isExpensePresent = ExpenseService.isCategoryAssignedToExpense(getActivity(), expenseCategory);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.delete_class)));

        if (isExpensePresent) {

            String cannotDeleteMessage = MessageFormat.format(getString(R.string.cannot_delete_expense_category_alert), "\"" + expenseCategory.getCategoryName() + "\"", Utility.replaceSectionCalledTerm(getActivity(), null));

            dialogBuilder.setMessage(cannotDeleteMessage).setPositiveButton(android.R.string.ok, null);

        } else
            dialogBuilder.setMessage(getString(R.string.delete_class_alert) + " \"" + expenseCategory.getCategoryName() + "\"").setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        Button btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // In the in-use case, OK only dismisses; otherwise it deletes the category from the
        // database, removes it from the list and refreshes the adapter.
        btnOk.setOnClickListener(view -> {

            if (!isExpensePresent) {

                DatabaseCRUDOperations<ExpenseCategory> expenseCategoryOperations = new DatabaseCRUDOperations<ExpenseCategory>(getActivity(), "ExpenseCategory");
                expenseCategoryOperations.delete(expenseCategory, userProfile.getMobileNumber());
                // remove(Object) matches by equals against the object taken from the adapter row.
                expenseCategoryList.remove(expenseCategory);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + expenseCategory.getCategoryName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            alertDialog.dismiss();
        });
    }

}
