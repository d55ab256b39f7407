/*
 * Runs a one-step fee generation screen: the user picks a class, ticks students listed for fee
 * generation and taps Generate. The class spinner reloads the student list and its adapter, and
 * onClick checks the class and the checked students before saveData runs. saveData calls
 * FeeGenerationService.generateFees with the flag set to false for each selected student, then
 * shows a message and goes back. Unlike allotment, no fee structure, offer or due day is chosen
 * here.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.FeeAllocationStudentListAdapter;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for the Generate button.
 */
public class FeeGenerationFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FeeGenerationFragment";

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.selectAllStudentCheckBox)
    CheckBox selectAllStudentCheckBox;

    @BindView(R.id.btnGenerateFee)
    Button btnGenerateFee;

    /**
     * Shown when classes exist; otherwise the message layout shows instead.
     */
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;

    @BindView(R.id.message_layout)
    LinearLayout messagelayout;

    @BindView(R.id.alertMessage)
    TextView alertMessage;

    /**
     * Replaced by a fresh query each time loadFragmentDetail runs.
     */
    List<Student> studentList;



    FeeAllocationStudentListAdapter feeAllocationStudentListAdapter;
    /**
     * Starts as a placeholder with id 0 when classes exist; id 0 makes Generate refuse to
     * continue.
     */
    StudentClass selectedStudentClass;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fee_generation_layout, container, false);
        getActivity().setTitle(getString(R.string.fee_generation));
        ButterKnife.bind(this, root);

        String classTerm = Utility.replaceClassCalledTerm(getActivity(), null);
        String studentTerm = Utility.replaceStudentCalledTerm(getActivity(), null);

        // The class term fills argument 0 and the student term argument 1 of the alert text.
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), classTerm, studentTerm));
        final List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        // When classes exist, a placeholder is inserted at index 0 of the same list the adapter
        // shows, so spinner positions match list indexes.
        if (studentClassList!=null && !studentClassList.isEmpty()){
            selectedStudentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(),getString(R.string.select_class)));
            studentClassList.add(0,selectedStudentClass);
            messagelayout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
        }else {
            messagelayout.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
        }

        // A null class list falls back to an empty list for the adapter.
        ArrayAdapter<StudentClass> studentClassArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList != null ? studentClassList : new ArrayList<StudentClass>());
        studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(studentClassArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Android also reports the initial selection of position 0, so the list first
                // loads for the placeholder id 0.
                selectedStudentClass = studentClassList.get(position);
                loadFragmentDetail(selectedStudentClass);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Checking the box rebuilds the list with a new adapter that is handed this checkbox;
        // unchecking triggers no reload here.
        selectAllStudentCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                //Check all student
                loadFragmentDetail(selectedStudentClass);
            }
        });

        btnGenerateFee.setOnClickListener(this);

        return root;
    }


    private void loadFragmentDetail(StudentClass studentClass) {
        // Students come from the fee generation query for the class id, and a new adapter replaces
        // the old one on every call.
        studentList = StudentService.getAllCurrentStudentsByBatchIdForFeeGeneration(getActivity(), studentClass.getId());
        feeAllocationStudentListAdapter = new FeeAllocationStudentListAdapter(getActivity(), studentList, selectAllStudentCheckBox);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(feeAllocationStudentListAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGenerateFee:
                // Checks run in order: the class must not be the id 0 placeholder, then at least
                // one listed student must be checked.
                if (selectedStudentClass.getId() == 0) {
                    Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getContext(),getString(R.string.please_select_class)), Toast.LENGTH_LONG).show();
                } else if (!isStudentSelected()) {
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(),getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else {
                    saveData();
                }
                break;
        }
    }

    private void saveData() {
          UserProfile userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
            // When the selected list is null or empty, nothing is generated and the screen stays
            // open.
            if (feeAllocationStudentListAdapter.getSelectedStudentList()!= null && !feeAllocationStudentListAdapter.getSelectedStudentList().isEmpty()) {
                // Each selected student gets fees generated with the flag set to false.
                for (Student student: feeAllocationStudentListAdapter.getSelectedStudentList()) {
                    //generate Fee
                    FeeGenerationService.generateFees(getActivity(), student, userProfile, false);
                }
                Toast.makeText(getActivity(), R.string.fee_generated_successfully, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            }

    }

    /**
     * True as soon as one student in the adapter's selected list is checked; a null or empty list,
     * or one with no checked student, gives false.
     */
    private boolean isStudentSelected() {
        boolean result = false;
        if (feeAllocationStudentListAdapter.getSelectedStudentList() != null && !feeAllocationStudentListAdapter.getSelectedStudentList().isEmpty()) {
            for (Student student: feeAllocationStudentListAdapter.getSelectedStudentList()) {
                if (student.isChecked()) {
                    result = true;
                    break;
                } else {
                    result = false;
                    continue;
                }
            }
        }

        return result;
    }


}
