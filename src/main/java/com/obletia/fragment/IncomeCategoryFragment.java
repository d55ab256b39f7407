/*
 * Lists the user's income categories in a RecyclerView and lets the user add, rename and delete
 * them through dialogs. onCreateView loads the categories for the current user profile into
 * incomeCategoryList, which the adapter displays directly. Each dialog first writes through
 * DatabaseCRUDOperations, then changes that same list and calls notifyDataSetChanged, so the
 * screen matches the store. Adding starts from the options menu, while editing and deleting start
 * from the adapter's row callbacks. A category linked to existing income cannot be deleted; its
 * dialog only explains why.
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

import com.pridetro.comlibrary.SimpleListViewAdaptor;
import com.obletia.R;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.UserProfile;
import com.obletia.services.IncomeCategoryService;
import com.obletia.services.IncomeService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class IncomeCategoryFragment extends Fragment {

    public static final String TAG = "IncomeCategoryFragment";
    @BindView(R.id.recycleView)
    RecyclerView incomeCategoryRecycleView;
    /**
     * Shared with the adapter, which is built over this list, so every add, replace or remove here
     * must be followed by notifyDataSetChanged before it appears on screen.
     */
    List<IncomeCategory> incomeCategoryList;
    SimpleListViewAdaptor simpleListViewAdaptor;
    /**
     * Loaded once in onCreateView; its mobile number is passed to every save and delete call in
     * this class.
     */
    UserProfile userProfile;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        ButterKnife.bind(this, view);

        String [] terms = {Utility.replaceClassCalledTerm(getActivity(),null),Utility.replaceStudentCalledTerm(getActivity(),null)};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), (Object[]) terms));
        getActivity().setTitle(R.string.income_category);
        // This class never makes the message layout visible again after hiding it here.
        messageLayout.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        incomeCategoryList = IncomeCategoryService.getAllIncomeCategories(getContext(),userProfile);
        simpleListViewAdaptor = new SimpleListViewAdaptor(getActivity(), incomeCategoryList);
        incomeCategoryRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        incomeCategoryRecycleView.setAdapter(simpleListViewAdaptor);

        // The edit callback passes the item's current position, found with indexOf, so the edit
        // dialog can put the renamed category back in the same slot.
        simpleListViewAdaptor.setOnEditClickListener((clickedView, item) ->
                editIncomeCategoryDialog((IncomeCategory) item, incomeCategoryList.indexOf(item)));

        simpleListViewAdaptor.setOnDeleteClickListener((clickedView, item) ->
                addDeleteIncomeDialog((IncomeCategory) item));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.section_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true, but only create_section_menu
        // opens the add dialog.
        if (item.getItemId() == R.id.create_section_menu) {
            addIncomeCategoryDialog();
        }
        return true;
    }

    public void addIncomeCategoryDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.income_category_create_dialog, null);
        builder.setView(dialogView);

        final EditText categoryName = dialogView.findViewById(R.id.category_name_et);

        // The buttons get null listeners here so the positive button's listener can be replaced
        // after show(); this keeps the dialog open when validation fails, because the default
        // handler would dismiss it.
        builder.setTitle(R.string.income_category)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only once the dialog has been shown, which is why show()
        // comes first.
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            IncomeCategory incomeCategory ;
            // A name made only of spaces counts as empty, but a valid name is stored untrimmed;
            // for example "  Fees " keeps its spaces.
            if (categoryName.getText().toString().trim().isEmpty()){
                categoryName.setError(getString(R.string.expense_category_error));
                categoryName.requestFocus();
            }else{
                incomeCategory = new IncomeCategory();
                incomeCategory.setCategoryName(categoryName.getText().toString());
                incomeCategory.setCategoryType("Income");
                // The returned id is stored on the same object that goes into the list, so that
                // object carries the id when it is later passed to saveOrUpdate or delete.
                long incomeCategoryId = new DatabaseCRUDOperations<IncomeCategory>(getActivity(), "IncomeCategory").saveOrUpdate(incomeCategory,userProfile.getMobileNumber());
                incomeCategory.setId(incomeCategoryId);
                incomeCategoryList.add(incomeCategory);
                Toast.makeText(getActivity()," \""+incomeCategory.getCategoryName()+"\" "+getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
                simpleListViewAdaptor.notifyDataSetChanged();
            }
        });
    }

    public void editIncomeCategoryDialog(final IncomeCategory incomeCategory, final int pos) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.income_category_create_dialog, null);
        builder.setView(dialogView);
        final EditText categoryName = dialogView.findViewById(R.id.category_name_et);
        // Prefills the field and places the cursor at its end; a null or empty name leaves the
        // field blank.
        if(incomeCategory.getCategoryName()!=null && !incomeCategory.getCategoryName().isEmpty()) {
            categoryName.setText(incomeCategory.getCategoryName());
            categoryName.setSelection(incomeCategory.getCategoryName().length());
        }
        builder.setTitle(R.string.edit_expense_category)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Same validation as adding. On success the category object itself is renamed and saved,
        // then set back at pos so its row keeps its place in the list.
        okButton.setOnClickListener(view -> {
            if (categoryName.getText().toString().trim().isEmpty()){
                categoryName.setError(getString(R.string.expense_category_error));
                categoryName.requestFocus();
            }else{
                incomeCategory.setCategoryName(categoryName.getText().toString());
                incomeCategory.setCategoryType("Income");
                new DatabaseCRUDOperations<IncomeCategory>(getActivity(), "IncomeCategory").saveOrUpdate(incomeCategory,userProfile.getMobileNumber());
                incomeCategoryList.remove(pos);
                incomeCategoryList.add(pos, incomeCategory);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity()," \""+incomeCategory.getCategoryName()+"\" "+getString(R.string.edited_successfully), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });
    }

    public void addDeleteIncomeDialog(final IncomeCategory incomeCategory) {
        // Checked once, when the dialog opens; the result decides both the message and what the
        // positive button does.
        boolean isCategoryAssigned = IncomeService.isCategoryAssignedToIncome(getActivity(),incomeCategory);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(),getString(R.string.delete_class)));
        // An assigned category gets only an OK button, and the click handler below just dismisses
        // because isCategoryAssigned is true.
        if (isCategoryAssigned){
            String [] terms = {"\""+incomeCategory.getCategoryName()+"\"",Utility.replaceSectionCalledTerm(getActivity(),null)};
            builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_expense_category_alert),(Object[])terms))
                    .setPositiveButton(android.R.string.ok,null);
        }else {
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + incomeCategory.getCategoryName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            if (!isCategoryAssigned) {
                new DatabaseCRUDOperations<IncomeCategory>(getActivity(), "IncomeCategory").delete(incomeCategory,userProfile.getMobileNumber());
                // The list entry is removed by object equality, after the database delete.
                incomeCategoryList.remove(incomeCategory);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity()," \""+incomeCategory.getCategoryName()+"\" "+getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            // Dismiss runs in both cases, so the assigned-category dialog also closes on OK.
            alertDialog.dismiss();
        });
    }
}
