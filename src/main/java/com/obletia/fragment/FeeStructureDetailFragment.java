/*
 * Shows one fee structure with its mode, its fee heads and their summed total, and lets the user
 * add, edit or delete heads, delete the whole structure or open it for editing. load runs once
 * from onCreateView after the views are bound, reading the structure id from the arguments and
 * pulling the structure, mode name and head list through the service classes. The isAssigned flag
 * set there hides the add menu item and turns structure deletion into a notice with no delete.
 * Each head dialog saves through FeeStructureDetailService, then changes the same list object the
 * adapter holds, recomputes the total label and notifies the adapter.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.FeeStructureDetailAdapter;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeStructureDetailService;
import com.obletia.services.FeeStructureModeService;
import com.obletia.services.FeeStructureService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class FeeStructureDetailFragment extends Fragment {

    public static final String TAG = "FeeStructureDetailFragment";

    /**
     * Loaded in load and passed to every save and delete call; deleting the structure also uses
     * its mobile number.
     */
    UserProfile userProfile;

    @BindView(R.id.tvFeeStructureName)
    TextView tvFeeStructureName;

    @BindView(R.id.tvFeeStructureMode)
    TextView tvFeeStructureMode;

    @BindView(R.id.tvTotalAmmount)
    TextView tvTotalAmount;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    FeeStructureDetailAdapter feeStructureDetailAdapter;

    /**
     * The same list object is handed to the adapter, so adding or removing here only needs a
     * notifyDataSetChanged to show. It is null until load finds the structure and the service
     * returns a list.
     */
    List<FeeStructureDetail> feeStructureDetailList;

    /**
     * Result of the student assignment check in load; it stays false when the structure is not
     * found.
     */
    boolean isAssigned;

    FeeStructure selectedFeeStructure;

    /**
     * Boxed id read from the arguments; it is null when there are no arguments. It becomes the
     * parent id of saved heads and is passed on to the edit screen.
     */
    Long selectedFeeStructureId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_structure_detail, container, false);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        // Binding must come before load, which writes into the bound text views and the recycler
        // view.
        ButterKnife.bind(this, view);

        load();

        return view;
    }

    /**
     * Fills the screen in steps: profile, then the structure by id, then the assignment flag,
     * title, name and mode, then the head list and total. Each step runs only if the one before
     * found data, so a missing id or structure leaves the views as inflated.
     */
    private void load() {
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());

        if (getArguments() != null) {
            // Bundle.getLong returns 0 when the key is absent, so the check below also covers a
            // missing id.
            selectedFeeStructureId = getArguments().getLong("selectedFeeStructureId");
            if(selectedFeeStructureId > 0){
                selectedFeeStructure = FeeStructureService.getFeeStructureById( requireActivity(), selectedFeeStructureId);
                if(selectedFeeStructure != null){

                    isAssigned = StudentService.isFeeStructureAssignedToStudent(requireActivity(), selectedFeeStructure);

                    requireActivity().setTitle(selectedFeeStructure.getName());
                    tvFeeStructureName.setText(selectedFeeStructure.getName());
                    // A null or non-positive mode id means no mode, and the label is cleared.
                    if(selectedFeeStructure.getModeId() != null && selectedFeeStructure.getModeId() > 0){
                        tvFeeStructureMode.setText(FeeStructureModeService.getFeeStructureModeById(requireContext(), selectedFeeStructure.getModeId()).getName());
                    }
                    else {
                        tvFeeStructureMode.setText("");
                    }

                    feeStructureDetailList = FeeStructureDetailService.getFeeStructureDetailListByFeeStructureId(requireActivity(), selectedFeeStructureId);
                    if(feeStructureDetailList != null) {
                        updateTotalAmount();

                        // The adapter receives this fragment, the shared list and the assignment
                        // flag.
                        feeStructureDetailAdapter = new FeeStructureDetailAdapter(this, feeStructureDetailList, isAssigned);
                        recycleView.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        recycleView.setAdapter(feeStructureDetailAdapter);
                        feeStructureDetailAdapter.notifyDataSetChanged();
                    }
                    else {
                        // With no list there is no adapter, and the total shows zero formatted by
                        // Utility.getAmountWithCurrency.
                        tvTotalAmount.setText(Utility.getAmountWithCurrency(requireActivity(), 0d));
                    }
                }
            }
        }
    }

    /**
     * Returns the amount typed in the field, or null after marking the field when the text is not
     * a number.
     */
    private Double readAmount(EditText amountField) {
        try {
            // The text is trimmed before parsing, so " 12.5 " gives 12.5; blank or non-numeric
            // text such as "abc" throws and lands in the catch below.
            return Double.parseDouble(amountField.getText().toString().trim());
        } catch (NumberFormatException e) {
            amountField.setError(getString(R.string.amount));
            amountField.requestFocus();
            return null;
        }
    }

    /**
     * Adds up every head's amount and shows the sum with currency, for example heads of 500.0 and
     * 250.5 show as 750.5. It needs feeStructureDetailList to be non-null.
     */
    private void updateTotalAmount() {
        double totalAmount = 0d;
        for (FeeStructureDetail structureDetail : feeStructureDetailList) {
            totalAmount += structureDetail.getAmount();
        }
        tvTotalAmount.setText(Utility.getAmountWithCurrency(requireActivity(), totalAmount));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fee_structure_detail_fragment_menu, menu);
        // A structure already assigned to students cannot get new heads, so the add item is
        // hidden.
        if(isAssigned){
            menu.findItem(R.id.add_menu).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_menu) {
            addDeleteFeeStructureDialog(selectedFeeStructure);
            return true;
        }
        else if (item.getItemId() == R.id.add_menu) {
            addCreateFeeStructureDetailDialog();
            return true;
        }
        else if (item.getItemId() == R.id.edit_fee_structure){
            FeeStructureFragment fragment = new FeeStructureFragment();
            Bundle bundle = new Bundle();
            // The edit screen gets the same id and the assignment flag under the keys it is given
            // here.
            bundle.putLong("selectedFeeStructureId", selectedFeeStructureId);
            bundle.putBoolean("isAssigned", isAssigned);
            fragment.setArguments(bundle);
            ((MainActivity) requireActivity()).replaceFragment(fragment, "FeeStructureFragment");
            return true;
        }
        // Returning false lets other handlers process items this fragment does not know.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens a dialog for a new head's name and amount; on a valid save the head is stored,
     * appended to the list and added to the total.
     */
    public void addCreateFeeStructureDetailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.create_fee_structure_detail_dialog, null);
        builder.setView(dialogLayout);

        final EditText et_name = dialogLayout.findViewById(R.id.fee_structure_detail_name);
        final EditText et_amount = dialogLayout.findViewById(R.id.fee_structure_detail_amount);

        builder.setTitle(R.string.fee_head)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        // The buttons are built with null listeners and the positive one is replaced after show,
        // because a builder listener would close the dialog even when validation fails. getButton
        // returns null before show, so the order matters.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {

            // The emptiness checks do not trim, so whitespace-only amount text passes here and is
            // then rejected by readAmount.
            if (et_name.getText().toString().isEmpty()) {
                et_name.setError(getString(R.string.name));
                et_name.requestFocus();
            } else if (et_amount.getText().toString().isEmpty()) {
                et_amount.setError(getString(R.string.amount));
                et_amount.requestFocus();
            } else {

                FeeStructureDetail feeStructureDetail =  new FeeStructureDetail();
                feeStructureDetail.setName(et_name.getText().toString().trim());
                // Amount text that does not parse as a double keeps the dialog open.
                Double amount = readAmount(et_amount);
                if (amount == null) {
                    return;
                }
                feeStructureDetail.setAmount(amount);
                feeStructureDetail.setFeeStructId(selectedFeeStructureId);

                // The service returns the new row's id, which is stored on the object so later
                // edits and deletes refer to it.
                Long id = FeeStructureDetailService.saveFeeStructureDetail(requireActivity(), feeStructureDetail, userProfile);

                feeStructureDetail.setId(id);
                feeStructureDetailList.add(feeStructureDetail);
                updateTotalAmount();
                feeStructureDetailAdapter.notifyDataSetChanged();

                Toast.makeText(requireActivity(), " \"" + feeStructureDetail.getName() + "\" " + getString(R.string.inserted_successfully), Toast.LENGTH_LONG).show();

                alertDialog.dismiss();
            }
        });

    }

    /**
     * Opens the same dialog prefilled with a head's values; saving overwrites that head and moves
     * it to the end of the list.
     */
    public void addEditFeeStructureDetailDialog(final FeeStructureDetail feeStructureDetail, boolean isAssigned) {
        // Captured before any change so the old amount can be recorded on the detail through
        // setPrevAmount when saving.
        final double prevAmount = feeStructureDetail.getAmount();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.create_fee_structure_detail_dialog, null);
        builder.setView(dialogLayout);

        final EditText et_name = dialogLayout.findViewById(R.id.fee_structure_detail_name);
        final EditText et_amount = dialogLayout.findViewById(R.id.fee_structure_detail_amount);

        // When the isAssigned argument is true only the name can change; the amount field is
        // disabled.
        et_amount.setEnabled(!isAssigned);
        et_name.setText(feeStructureDetail.getName());
        et_name.setSelection(feeStructureDetail.getName().length());
        // String.valueOf gives the double form, so an amount of 500 appears as "500.0".
        et_amount.setText(String.valueOf(feeStructureDetail.getAmount()));
        et_amount.setSelection(String.valueOf(feeStructureDetail.getAmount()).length());

        builder.setTitle(R.string.edit_feeStructure_detail)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (et_name.getText().toString().isEmpty()) {
                et_name.setError(getString(R.string.name));
                et_name.requestFocus();
            } else if (et_amount.getText().toString().isEmpty()) {
                et_amount.setError(getString(R.string.amount));
                et_amount.requestFocus();
            } else {
                Double amount = readAmount(et_amount);
                if (amount == null) {
                    return;
                }

                feeStructureDetail.setPrevAmount(prevAmount);
                feeStructureDetail.setName(et_name.getText().toString().trim());
                feeStructureDetail.setAmount(amount);
                feeStructureDetail.setFeeStructId(selectedFeeStructureId);

                Long id = FeeStructureDetailService.saveFeeStructureDetail(requireActivity(), feeStructureDetail, userProfile);
                feeStructureDetail.setId(id);
                // Removing and then re-adding the object moves it to the end of the list if it was
                // there; otherwise it is just appended.
                feeStructureDetailList.remove(feeStructureDetail);
                feeStructureDetailList.add(feeStructureDetail);
                updateTotalAmount();
                feeStructureDetailAdapter.notifyDataSetChanged();

                Toast.makeText(requireActivity(), " \"" + feeStructureDetail.getName() + "\" " + getString(R.string.edited_successfully), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Asks before deleting the whole structure; when it is assigned to students the dialog only
     * explains that it cannot be deleted.
     */
    public void addDeleteFeeStructureDialog(final FeeStructure feeStructure) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.delete_fee_settings);
        if(isAssigned) {
            String[] objectArray = new String[2];
            objectArray[0] = "\"" + feeStructure.getName() + "\"";
            objectArray[1] = Utility.replaceStudentsCalledTerms(requireActivity(), null);
            // MessageFormat fills the string's placeholders with the quoted structure name and the
            // term returned by Utility.replaceStudentsCalledTerms.
            builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_fee_structure_alert), objectArray))
                    .setPositiveButton(android.R.string.ok, null);
        }
        else {
            builder.setMessage(getString(R.string.delete_fee_structure_alert) + " \"" + feeStructure.getName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        }

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // In the assigned case the positive button is OK and only closes the dialog.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if(!isAssigned) {
                // Two deletes run in turn, first through DatabaseCRUDOperations for the
                // "FeeStructures" table with the user's mobile number, then through
                // FeeStructureService.
                DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(requireActivity(), "FeeStructures");
                databaseCRUDOperations.delete(feeStructure, userProfile.getMobileNumber());

                FeeStructureService.deleteFeeStructureById(requireActivity(), selectedFeeStructure, userProfile);

                Toast.makeText(requireActivity(), " \"" + feeStructure.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
                // Leaves this screen, since the structure it shows has been deleted.
                requireActivity().onBackPressed();
            }
            else {
                alertDialog.dismiss();
            }


        });
    }

    /**
     * Deletes a single head, drops it from the list shown and recalculates the total label.
     */
    public void addDeleteFeeStructureDetailDialog(final FeeStructureDetail feeStructureDetail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.delete_fee_setting_detail);
        builder.setMessage(getString(R.string.delete_fee_structure_alert) + " \"" + feeStructureDetail.getName() + "\"")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            // The head is deleted through the service first, and only then removed from the shared
            // list and taken out of the total.
            FeeStructureDetailService.deleteFeeStructureDetail(requireContext(), feeStructureDetail, userProfile);

            feeStructureDetailList.remove(feeStructureDetail);
            updateTotalAmount();
            feeStructureDetailAdapter.notifyDataSetChanged();

            Toast.makeText(requireActivity(), " \"" + feeStructureDetail.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            alertDialog.dismiss();
        });

    }

}
