/*
 * Edits or creates a fee structure made of a name, a payment mode picked in a spinner and a list
 * of detail rows shown through FeeStructureAdapter. onCreateView loads the stored structure and
 * its rows when a positive id argument is given; otherwise it starts with one blank row. The add
 * button appends a row only after the adapter validates the existing rows. The save menu item runs
 * validateFeeSetting, which checks the name, the mode and the rows before saveFeeDetail writes the
 * structure and its rows and goes back. Rows removed through addDeleteFeeSettingDetailDialog leave
 * the same feeSettingList that the adapter displays.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.FeeStructureAdapter;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeStructureDetailService;
import com.obletia.services.FeeStructureModeService;
import com.obletia.services.FeeStructureService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;

import java.util.ArrayList;
import java.util.List;

public class FeeStructureFragment extends Fragment {
    public static final String TAG = "FeeStructureFragment";

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.etFeeSettingName)
    EditText etFeeSettingName;
    @BindView(R.id.addAmount)
    ImageView addAmount;
    @BindView(R.id.spinner)
    Spinner spinner;

    UserProfile userProfile;
    FeeStructure selectedFeeStructure;
    /**
     * Read from the "selectedFeeStructureId" argument and 0 when there is none; 0 means create
     * mode and later picks the "added" rather than "edited" message.
     */
    long selectedFeeStructureId;
    /**
     * When true, the mode spinner is disabled, and with at least one row the add button is hidden
     * and the adapter is given true as its third argument.
     */
    boolean isAssigned;
    /**
     * Starts as the placeholder with id 0; validateFeeSetting refuses to save while the id is
     * still 0.
     */
    FeeStructureMode selectedFeeStructureMode;
    /**
     * The same list instance is handed to the adapter, so adding or removing here and then calling
     * the notify methods keeps the RecyclerView in step.
     */
    List<FeeStructureDetail> feeSettingList;

    FeeStructureAdapter feeStructureAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fee_structure_layout, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        requireActivity().setTitle(getString(R.string.fee_settings));

        if (getArguments() != null) {
            // Bundle.getLong returns 0 for a missing key, which leaves the fragment in create
            // mode.
            selectedFeeStructureId = getArguments().getLong("selectedFeeStructureId");
            isAssigned = getArguments().getBoolean("isAssigned");

            if(isAssigned)
            {
                spinner.setEnabled(false);
            }
        }

        // The profile's mobile number is passed to every delete and saveOrUpdate call below.
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());


        final List<FeeStructureMode> feeStructureModeList = FeeStructureModeService.getAllFeeStructureModes(requireActivity());
        selectedFeeStructureMode = new FeeStructureMode(0L, getString(R.string.please_select_payment_mode), 0);
        // The placeholder at index 0 shifts every stored mode down by one position in the spinner.
        feeStructureModeList.add(0, selectedFeeStructureMode);
        ArrayAdapter<FeeStructureMode> feeStructureModeArrayAdapter = new ArrayAdapter<FeeStructureMode>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, feeStructureModeList);
        feeStructureModeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(feeStructureModeArrayAdapter);
        if (selectedFeeStructureId > 0L) {
            selectedFeeStructure = FeeStructureService.getFeeStructureById(requireContext(),selectedFeeStructureId);
            if (selectedFeeStructure != null) {
                etFeeSettingName.setText(selectedFeeStructure.getName());
                // The stored mode id is used directly as the spinner position; with the
                // placeholder at index 0, mode id 1 selects index 1, the first stored mode.
                spinner.setSelection(selectedFeeStructure.getModeId().intValue());
                feeSettingList = FeeStructureDetailService.getFeeStructureDetailListByFeeStructureId(requireActivity(), selectedFeeStructureId);
                // Sets the mode from storage; the spinner listener later replaces it with the list
                // entry at the selected position.
                selectedFeeStructureMode = FeeStructureModeService.getFeeStructureModeById(requireContext(),selectedFeeStructure.getModeId());
            }
        } else {
            // A new structure starts with one empty row for the user to fill in.
            feeSettingList = new ArrayList<>();
            feeSettingList.add(new FeeStructureDetail());
        }

        // either assign fee structure hide add option as it is not create, edit case or editing
        // main fee structure
        if(isAssigned && feeSettingList.size() > 0)
        {
            addAmount.setVisibility(View.GONE);
        }
        // set adapter
        feeStructureAdapter = new FeeStructureAdapter(this, feeSettingList, isAssigned && feeSettingList.size() > 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(feeStructureAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list that includes the placeholder, so picking index 0
                // sets a mode with id 0 and blocks saving.
                selectedFeeStructureMode = feeStructureModeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The adapter returns null when any current row fails validation; a new row is added only
        // on a non-null result.
        addAmount.setOnClickListener(v->{
            // validate before adding new row
            List<FeeStructureDetail> feeStructureDetailCollection = feeStructureAdapter.getFeeStructureDetailListAfterValidation();
            if(feeStructureDetailCollection !=null) {
                // add an empty row
                feeSettingList.add(new FeeStructureDetail());
                // The new row's index is the old size; with 3 rows the inserted position is 3.
                feeStructureAdapter.notifyItemInserted(feeSettingList.size() - 1);
            }
            else
            {
                Toast.makeText(requireActivity(), R.string.make_sure_alert, Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled; returning false for others lets other handlers take them.
        if (item.getItemId() == R.id.save_student_list) {
            validateFeeSetting();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard when the user leaves this screen so it does not stay open over
        // the next one.
        hideKeyboard();
    }

    /**
     * To hide keyboard if opened already
     */
    public void hideKeyboard() {
        // The focused view supplies the window token; with no focused view nothing is hidden.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks name, then mode, then rows; the first failure shows feedback and returns, so
     * saveFeeDetail runs only when all three pass.
     */
    private void validateFeeSetting() {
        // This checks the trimmed text, the same value that is saved.
        if (etFeeSettingName.getText().toString().trim().isEmpty()) {
            etFeeSettingName.setError(getString(R.string.error_feestructure));
            etFeeSettingName.requestFocus();
            return;
        }

        // Id 0 is the placeholder entry, meaning no real mode was chosen.
        if (selectedFeeStructureMode.getId() == 0L) {
            Toast.makeText(requireActivity(),R.string.please_select_fee_setting_mode, Toast.LENGTH_LONG).show();
            return;
        }

        if (feeStructureAdapter.getFeeStructureDetailListAfterValidation() == null) {
            Toast.makeText(requireActivity(),R.string.fee_setting_detail_missing, Toast.LENGTH_LONG).show();
            return;
        }

        saveFeeDetail();
    }

    /**
     * Replaces rows instead of merging them: for an existing structure every stored detail is
     * deleted first, then the current rows are saved, so rows dropped from the list do not remain
     * stored.
     */
    private void saveFeeDetail() {
        DatabaseCRUDOperations<FeeStructureDetail> feeStructureDetailDatabaseOperations = new DatabaseCRUDOperations<>(requireActivity(), "FeeStructuresDetails");
        if (selectedFeeStructure == null) {
            selectedFeeStructure = new FeeStructure();
        } else {
            // Stored rows are read again from the database by id rather than taken from the
            // on-screen list.
            List<FeeStructureDetail> feeDetails = FeeStructureDetailService.getFeeStructureDetailListByFeeStructureId(requireActivity(), selectedFeeStructureId);
            for (FeeStructureDetail feeStructureDetail : feeDetails) {
                feeStructureDetailDatabaseOperations.delete(feeStructureDetail, userProfile.getMobileNumber());
            }
        }


        // update the structure name and mode
        selectedFeeStructure.setName(etFeeSettingName.getText().toString().trim());
        selectedFeeStructure.setModeId(selectedFeeStructureMode.getId());
        DatabaseCRUDOperations<FeeStructure> feeStructureDatabaseOperations = new DatabaseCRUDOperations<>(requireActivity(), "FeeStructures");
        // saveOrUpdate returns the row's id, which is written back so the detail rows below can
        // point to it; for a new structure this is the newly assigned id.
        Long feeStructId = feeStructureDatabaseOperations.saveOrUpdate(selectedFeeStructure, userProfile.getMobileNumber());
        selectedFeeStructure.setId(feeStructId);



        // Not checked for null here, as validateFeeSetting has just returned early on a null
        // result.
        List<FeeStructureDetail> feeStructureDetailList = feeStructureAdapter.getFeeStructureDetailListAfterValidation();
        for (FeeStructureDetail feeSetting : feeStructureDetailList) {
            feeSetting.setFeeStructId(selectedFeeStructure.getId());
            Long id = feeStructureDetailDatabaseOperations.saveOrUpdate(feeSetting, userProfile.getMobileNumber());
            // The returned id is kept on the row object.
            feeSetting.setId(id);
        }

        // This compares the id from the arguments, which is not updated by the save, so a new
        // structure still gets the "added" message.
        if(selectedFeeStructureId == 0L) {
            Toast.makeText(requireActivity()," \"" + selectedFeeStructure.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
        } else
        {
            Toast.makeText(requireActivity()," \"" + selectedFeeStructure.getName() + "\" " + getString(R.string.edited_successfully), Toast.LENGTH_LONG).show();
        }


        // go back
        requireActivity().onBackPressed();

    }

    /**
     * Asks before deleting the row at the given position. The yes button's listener is set through
     * getButton after show, so the dialog closes only through the explicit dismiss call.
     */
    public void addDeleteFeeSettingDetailDialog(int position) {
        final FeeStructureDetail feeStructureDetail = feeSettingList.get(position);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        alertDialogBuilder.setTitle(R.string.delete_fee_structure)
                .setMessage(getString(R.string.delete_fee_structure_alert) + " \"" + feeStructureDetail.getName() + "\"")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v1 -> {

            // Only rows with a positive id have been stored; a new row with a null id is just
            // removed from the list.
            if(feeStructureDetail.getId()!= null && feeStructureDetail.getId() > 0L) {
                DatabaseCRUDOperations<FeeStructureDetail> feeStructureDetailDatabaseOperations = new DatabaseCRUDOperations<>(requireActivity(), "FeeStructuresDetails");
                feeStructureDetailDatabaseOperations.delete(feeStructureDetail, userProfile.getMobileNumber());
            }
            // Removing shifts every later row down by one, and notifyItemRemoved tells the
            // RecyclerView the same position.
            feeSettingList.remove(position);
            feeStructureAdapter.notifyItemRemoved(position);
            Toast.makeText(requireActivity()," \"" + feeStructureDetail.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            alertDialog.dismiss();
        });

    }
}
