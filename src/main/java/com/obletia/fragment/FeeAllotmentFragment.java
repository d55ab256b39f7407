/*
 * Runs a two-step fee allotment screen: step one picks a class and ticks students, step two picks
 * a fee structure, an optional offer and a monthly due day, then writes these onto each selected
 * student and generates their fees. Spinner listeners keep the current choices in fields that
 * onClick checks and saveFeeAllocation reads. The offer comes back from OfferListActivity through
 * onActivityResult and is checked against the total amount of the chosen structure. Next and Prev
 * only switch which step layout is visible, so the choices survive moving between the steps.
 */
package com.obletia.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.OfferListActivity;
import com.obletia.adapter.FeeAllocationStudentListAdapter;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.FeeStructureDetailService;
import com.obletia.services.FeeStructureService;
import com.obletia.services.OfferService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

/**
 * One onClick serves Next, Prev and Allocate and tells them apart by view id.
 */
public class FeeAllotmentFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FeeAllotmentFragment";

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.selectAllStudentCheckBox)
    CheckBox selectAllStudentCheckBox;

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.step1_layout)
    RelativeLayout step1Layout;

    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;

    @BindView(R.id.feeStructSpinner)
    Spinner feeStructSpinner;

    @BindView(R.id.paymentDateSpinner)
    Spinner paymentDateSpinner;

    @BindView(R.id.btnPrev)
    Button btnPrev;

    @BindView(R.id.btnAllocate)
    Button btnAllocate;

    /**
     * Shown instead of both steps when there are no classes to choose from.
     */
    @BindView(R.id.message_layout)
    LinearLayout messagelayout;

    //Select Offer and Recursive option
    @BindView(R.id.offer_edit_text_layout)
    RelativeLayout offer_edit_text_layout;

    @BindView(R.id.recursiveOfferCheckBox)
    CheckBox recursiveOfferCheckBox;

    @BindView(R.id.offerEditText)
    EditText offerEditText;

    /**
     * Filled in onCreateView with the class and student terms.
     */
    @BindView(R.id.alertMessage)
    TextView alertMessage;

    /**
     * Replaced by a fresh query each time loadFragmentDetail runs.
     */
    List<Student> studentList;

    FeeAllocationStudentListAdapter feeAllocationStudentListAdapter;
    /**
     * Starts as a placeholder with id 0 when classes exist; id 0 makes Next refuse to continue.
     */
    StudentClass selectedStudentClass;
    /**
     * Placeholder id 0 makes Allocate refuse to continue.
     */
    FeeStructure selectedFeeStructure;
    /**
     * The chosen offer and its id are set together from the picker result and cleared together
     * when the offer is rejected or the placeholder structure is chosen.
     */
    Offer selectedOffer;
    Long selectedOfferId;
    /**
     * Sum of the chosen structure's fee details, or 0 for the placeholder; flat offers are checked
     * against it and saveFeeAllocation lowers it by the offer.
     */
    double amount;
    /**
     * Request code for the offer picker, matched again in onActivityResult.
     */
    final int OFFER_RESULT = 2;

    /**
     * Day of the month for payment; 0 means none chosen and blocks Allocate.
     */
    int selectedDueDate = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fee_allotment, container, false);
        getActivity().setTitle(getString(R.string.fee_allotment));
        ButterKnife.bind(this, root);
        String classTerm = Utility.replaceClassCalledTerm(getActivity(), null);
        String studentTerm = Utility.replaceStudentCalledTerm(getActivity(), null);

        // The class term fills argument 0 and the student term argument 1 of the alert text.
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), classTerm, studentTerm));
        final List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        // The placeholder goes into index 0 of the same list the adapter shows, so the spinner
        // opens on the prompt and positions match list indexes.
        if (studentClassList!=null && !studentClassList.isEmpty()){
            selectedStudentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
            studentClassList.add(0,selectedStudentClass);
            messagelayout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
        }else {
            messagelayout.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
        }
        ArrayAdapter<StudentClass> studentClassArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(studentClassArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Android also reports the initial selection of position 0, so the list first
                // loads for the placeholder id 0 and an adapter exists before any button is
                // tapped.
                selectedStudentClass = studentClassList.get(position);
                loadFragmentDetail(selectedStudentClass);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        final List<FeeStructure> feeStructures = FeeStructureService.getAllFeeStructures(getActivity());
        selectedFeeStructure = new FeeStructure(0L, getString(R.string.select_fee_structure),0L);
        // Same placeholder pattern as the class spinner: id 0 at position 0.
        feeStructures.add(0,selectedFeeStructure);

        ArrayAdapter<FeeStructure> feeStructureArrayAdapter = new ArrayAdapter<FeeStructure>(getActivity(), android.R.layout.simple_spinner_dropdown_item, feeStructures);
        feeStructureArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeStructSpinner.setAdapter(feeStructureArrayAdapter);
        feeStructSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedFeeStructure = feeStructures.get(position);
                // A real structure loads its total and shows the offer input. The placeholder
                // clears and hides the offer input, drops the chosen offer and zeroes amount.
                if (selectedFeeStructure.getId() > 0L) {
                    //Calculate Total Amount
                    amount = FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(getActivity(), selectedFeeStructure.getId());
                    offer_edit_text_layout.setVisibility(View.VISIBLE);
                }else {
                    selectedOfferId = null;
                    selectedOffer = null;
                    recursiveOfferCheckBox.setChecked(false);
                    offerEditText.setText("");
                    offer_edit_text_layout.setVisibility(View.GONE);
                    amount = 0l;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        List<String> dateList = Utility.getDateList(getActivity());
        ArrayAdapter<String> dateArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, dateList);
        dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentDateSpinner.setAdapter(dateArrayAdapter);
        paymentDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the prompt and leaves the day at 0; any other entry is parsed as a
                // number, e.g. "15" gives 15.
                if (position > 0) {
                    selectedDueDate = Integer.parseInt(dateList.get(position));
                }else {
                    selectedDueDate = 0;
                }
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

        // Tapping the offer field clears an earlier error and opens the picker with the current
        // offer id under "selectedOfferId".
        offerEditText.setOnClickListener(view -> {
            offerEditText.setError(null);
            Intent populateOfferIntent = new Intent(getActivity(), OfferListActivity.class);
            populateOfferIntent.putExtra("selectedOfferId", selectedOfferId);
            startActivityForResult(populateOfferIntent, OFFER_RESULT);
        });
        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnAllocate.setOnClickListener(this);

        return root;
    }


    private void loadFragmentDetail(StudentClass studentClass) {
        // Each call builds a new adapter over a new student list, replacing the previous one in
        // the RecyclerView.
        studentList = StudentService.getAllCurrentStudentsByBatchForFeeAllotment(getActivity(), studentClass.getId());
        feeAllocationStudentListAdapter = new FeeAllocationStudentListAdapter(getActivity(), studentList, selectAllStudentCheckBox);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(feeAllocationStudentListAdapter);

    }

    //Offer Selection
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case OFFER_RESULT:
                    // getLongExtra yields 0 when the picker sends no "offerId".
                    selectedOfferId = data.getLongExtra("offerId", 0L);
                    //Get Offer value
                    selectedOffer = OfferService.getOfferById(getContext(), selectedOfferId);

                    // Rejects the result when no offer is found for the id, or when a flat-amount
                    // offer is not smaller than the total; e.g. with a total of 1000, a flat 1000
                    // is rejected and a flat 500 kept, while percentage offers always pass.
                    if (selectedOffer == null || (selectedOffer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT)) &&  ((selectedOffer != null) &&
                            (selectedOffer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT)) && !(amount > selectedOffer.getValue()))) {
                        selectedOffer = null;
                        selectedOfferId = null;
                        offerEditText.setText("");
                        Toast.makeText(getActivity(), R.string.offer_amount_error, Toast.LENGTH_LONG).show();
                        offerEditText.setError(getString(R.string.offer_amount_error));
                        offerEditText.requestFocus();
                        return;
                    }

                    // Only an accepted offer gets its name shown in the field.
                    offerEditText.setText(selectedOffer.getName());

                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Checks run in order: the class must not be the id 0 placeholder, then at least
                // one listed student must be checked, and only then does step two show.
                if (selectedStudentClass.getId() == 0) {
                    Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getContext(),getString(R.string.please_select_class)), Toast.LENGTH_LONG).show();
                } else if (!isStudentSelected()) {
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(),getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else {
                    step2Layout.setVisibility(View.VISIBLE);
                    step1Layout.setVisibility(View.GONE);
                    messagelayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btnPrev:
                // Going back keeps every choice made in step two.
                step2Layout.setVisibility(View.GONE);
                step1Layout.setVisibility(View.VISIBLE);
                messagelayout.setVisibility(View.GONE);
                break;
            case R.id.btnAllocate:
                // Checks run in order: fee structure, due day, then offer size; the first failure
                // shows its message and stops.
                if (selectedFeeStructure.getId() == 0) {
                    Toast.makeText(getActivity(), R.string.please_select_fee_structure, Toast.LENGTH_LONG).show();
                } else if (selectedDueDate == 0) {
                    Toast.makeText(getActivity(), R.string.please_select_due_date, Toast.LENGTH_LONG).show();
                } else if  ((selectedOffer != null) &&
                        (selectedOffer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT)) && amount < selectedOffer.getValue()){
                    // Reached when a flat offer is larger than the total, e.g. total 500 and offer
                    // 600; an offer equal to the total passes here.
                    offerEditText.setError(getString(R.string.offer_amount_error));
                    offerEditText.requestFocus();
                    return;
                } else {
                    saveFeeAllocation();
                }
                break;
        }
    }

    private void saveFeeAllocation() {
         // 0 is stored as the offer id when no offer is chosen.
         Long offerId = 0L;
          if (selectedOffer != null) {
              offerId = selectedOffer.getId();
              // A percentage offer takes that share off the total, e.g. 10 on 2000 gives 2000 -
              // 200 = 1800; a flat offer of 300 on 2000 gives 1700.
              if (selectedOffer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_PERCENTAGE)) {
                  amount = amount - ((selectedOffer.getValue() / 100.0) * amount);
              } else {  //Flat Amount
                  amount = amount - selectedOffer.getValue();
              }
          }

          UserProfile userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
          DatabaseCRUDOperations<Student> studentOperations = new DatabaseCRUDOperations<Student>(getActivity(), "Students");
          // For each selected student the fee settings are stored first and only then are fees
          // generated for that student, with the flag set to true.
          for (Student student : feeAllocationStudentListAdapter.getSelectedStudentList()) {
              student.setFeeStructureId(selectedFeeStructure.getId());
              student.setOfferId(offerId);
              // Repeating is set only when an offer exists and its checkbox is ticked.
              student.setRepeating(selectedOffer != null && recursiveOfferCheckBox.isChecked());
              student.setDayOfMonth(selectedDueDate);
              // The due date is derived from the chosen day by Utility.getDateByDay.
              student.setDueDate(Utility.getDateByDay(selectedDueDate));
              studentOperations.saveOrUpdate(student, userProfile.getMobileNumber());
              //generate Fee
              FeeGenerationService.generateFees(getActivity(), student, userProfile, true);
          }
          Toast.makeText(getActivity(), R.string.fee_allocated_successfully, Toast.LENGTH_LONG).show();
          // After every student is processed, the screen reports success and goes back.
          getActivity().onBackPressed();
      }


    /**
     * True as soon as one student in the adapter's selected list is checked; a null or empty list,
     * or one with no checked student, gives false.
     */
    private boolean isStudentSelected() {
        boolean result = false;
        if (feeAllocationStudentListAdapter.getSelectedStudentList() != null && !feeAllocationStudentListAdapter.getSelectedStudentList().isEmpty()) {
            for (Student student : feeAllocationStudentListAdapter.getSelectedStudentList()) {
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
