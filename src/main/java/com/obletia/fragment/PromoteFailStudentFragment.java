/*
 * Drives a stepped screen that moves the ticked students of one class to a new status: left,
 * failed (re-enrolled in the same class) or promoted (enrolled in a chosen class with a section,
 * fee structure and due date). onCreateView fills each spinner with a list whose index 0 is a
 * prompt entry with id 0, and each selection listener copies the picked item into a field. Those
 * fields are the shared state that onClick checks and saveStudentStatus writes. Picking a source
 * class rebuilds the student list adapter through loadFragmentDetail, and that adapter must exist
 * before Proceed or Save can tell which students are ticked. Proceed swaps step one for step two,
 * Prev swaps back, and Save persists the mappings and then leaves the screen through the
 * activity's back action.
 */
package com.obletia.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.FeeAllocationStudentListAdapter;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.UserProfile;
import com.obletia.models.StudentStatus;
import com.obletia.services.FeeStructureService;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassMappingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class PromoteFailStudentFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "PromoteFailStudentFragment";
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.statusSpinner)
    Spinner statusSpinner;
    @BindView(R.id.classSpinner)
    Spinner classSpinner;
    @BindView(R.id.sectionSpinner)
    Spinner sectionSpinner;
    @BindView(R.id.feeStructSpinner)
    Spinner feeStructSpinner;
    @BindView(R.id.section_spinner_layout)
    RelativeLayout sectionSpinnerLayout;
    @BindView(R.id.paymentDateSpinner)
    Spinner paymentDateSpinner;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.selectAllStudentCheckBox)
    CheckBox selectAllStudentCheckBox;
    @BindView(R.id.btnProceed)
    Button btnProceed;
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;
    @BindView(R.id.step2_layout)
    LinearLayout step2Layout;
    @BindView(R.id.step3_layout)
    LinearLayout step3Layout;
    @BindView(R.id.message_layout)
    LinearLayout messagelayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    @BindView(R.id.btnPrev)
    Button btnPrev;
    @BindView(R.id.btnSave)
    Button btnSave;


    /**
     * Students of the source class, replaced on each call to loadFragmentDetail.
     */
    List<Student> studentList;
    /**
     * Built in loadFragmentDetail, so it stays null until the source class spinner first reports a
     * selection; saveStudentStatus refuses to run while it is null.
     */
    FeeAllocationStudentListAdapter feeAllocationStudentListAdapter;
    /**
     * Day of month picked in the payment date spinner; 0 means no date and blocks a promotion
     * save.
     */
    int selectedDueDate = 0;
    UserProfile userProfile;
    Section selectedSection;
    FeeStructure selectedFeeStructure;
    /**
     * Sections of the destination class with the prompt at index 0; read by the section spinner
     * listener and by the promotion check in onClick.
     */
    List<Section> sectionList;
    StudentStatus selectedStudentStatus;

    /**
     * Source class; its id is 0 while the prompt entry is selected.
     */
    StudentClass prevSelectedStudentClass;
    /**
     * Destination class; reset to a fresh prompt with id 0 whenever the source class changes, so
     * Save rejects a promotion until a real class is picked.
     */
    StudentClass newSlectedStudentClass;
    /**
     * Destination choices: the same batches as the source list, minus the entry at the index
     * picked as the source.
     */
    List<StudentClass> newStudentClassList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pramote_fail_student_fragment_layout, container, false);

        getActivity().setTitle(Utility.replaceStudentCalledTerm(getActivity(), getString(R.string.promote_or_fail)));
        ButterKnife.bind(this, view);

        // The class term fills placeholder {0} and the student term fills {1} of the alert text.
        String[] strings = {Utility.replaceClassCalledTerm(getActivity(), null), Utility.replaceStudentCalledTerm(getActivity(), null)};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message),strings));

        List<StudentClass> prevStudentClassList = StudentClassService.getAllBatches(getActivity());
        List<StudentStatus> studentStatusList = Utility.getStatusList(getActivity());
        // Only one panel is shown: step one when batches exist, step two when there are none but
        // statuses exist, and otherwise the alert message.
        if (prevStudentClassList != null && !prevStudentClassList.isEmpty()) {
            // The prompt with id 0 sits at index 0, so no real class is chosen by default; the
            // Proceed check in onClick rejects id 0.
            prevSelectedStudentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
            prevStudentClassList.add(0,prevSelectedStudentClass);

            messagelayout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
        } else if (studentStatusList != null && !studentStatusList.isEmpty()) {

            messagelayout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
        } else {

            messagelayout.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
        }

        ArrayAdapter<StudentClass> dataAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, prevStudentClassList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // Each source selection, the initial prompt included, rebuilds the destination list and
        // reloads the students of the chosen class.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                prevSelectedStudentClass = prevStudentClassList.get(position);
                // A fresh list is fetched instead of reusing the source list, because entries are
                // inserted and removed here.
                newStudentClassList = StudentClassService.getAllBatches(getActivity());

                newSlectedStudentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
                newStudentClassList.add(0,newSlectedStudentClass);
                // After the prompt is inserted, this list is built by the same two steps as the
                // source list, so removing the picked index drops the source class from the
                // destination choices; e.g. picking index 2 in the source spinner removes index 2
                // here.
                newStudentClassList.remove(position);

                ArrayAdapter<StudentClass> dataAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, newStudentClassList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classSpinner.setAdapter(dataAdapter);
                // This also runs while the prompt is selected, querying students with class id 0.
                loadFragmentDetail(prevSelectedStudentClass);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // Status choices; Save treats id 0 as no status and compares other ids with the LEFT, FAIL
        // and PROMOTED constants.
        ArrayAdapter<StudentStatus> statusAdapter = new ArrayAdapter<StudentStatus>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentStatusList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                selectedStudentStatus = studentStatusList.get(position);
                // Only the entry at index 1 of the status list shows step3Layout; any other choice
                // hides it. The test compares references to the list's own element.
                if(selectedStudentStatus == studentStatusList.get(1)){
                    step3Layout.setVisibility(View.VISIBLE);
                }else{
                    step3Layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // This prompt entry has id 0. A fresh one is placed at index 0 of each class's section
        // list and stays selected until a real section is picked.
        selectedSection = new Section(0L,Utility.replaceSectionCalledTerm(getActivity(),getString(R.string.select)),0L);
        // Changing the destination class resets the section to a new prompt, so a section picked
        // for an earlier class cannot be saved with the new one.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                newSlectedStudentClass = newStudentClassList.get(position);
                selectedSection = new Section(0L,Utility.replaceSectionCalledTerm(getActivity(),getString(R.string.select)),0L);

                sectionList = SectionService.getSectionsByClass(getActivity(), newSlectedStudentClass);
                // When the class has sections, the prompt is inserted and the spinner refilled.
                // When it has none, the section row is hidden, the promotion check in onClick
                // skips the section test, and the saved section id stays the prompt's 0.
                if (sectionList != null && !sectionList.isEmpty()) {
                    sectionSpinnerLayout.setVisibility(View.VISIBLE);
                    sectionList.add(0, selectedSection);

                    ArrayAdapter<Section> dataAdapter = new ArrayAdapter<Section>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sectionList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sectionSpinner.setAdapter(dataAdapter);
                } else {
                    sectionSpinnerLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Index 0 yields the prompt, whose id 0 fails the section test in onClick.
                selectedSection = sectionList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        List<FeeStructure> allFeeStructures = FeeStructureService.getAllFeeStructures(getActivity());
        // Prompt with id 0 at the front; onClick refuses a promotion while it stays selected.
        selectedFeeStructure = new FeeStructure(0L, getString(R.string.select_fee_structure), 0L);
        allFeeStructures.add(0, selectedFeeStructure);
        ArrayAdapter<FeeStructure> feeStructureAdapter = new ArrayAdapter<FeeStructure>(getActivity(), android.R.layout.simple_spinner_dropdown_item, allFeeStructures);
        feeStructureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeStructSpinner.setAdapter(feeStructureAdapter);

        feeStructSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                selectedFeeStructure = allFeeStructures.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Entries after index 0 must parse as integers, since the listener below calls
        // Integer.parseInt on them.
        final List<String> dateList = Utility.getDateList(getActivity());

        ArrayAdapter<String> dueDateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dateList);
        dueDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentDateSpinner.setAdapter(dueDateAdapter);

        paymentDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Index 0 counts as no choice and maps to 0; any later entry is parsed as a day,
                // e.g. an entry "15" gives 15.
                if (position > 0) {
                    selectedDueDate = Integer.parseInt(dateList.get(position));
                } else {
                    selectedDueDate = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {


            }

        });

        // Ticking the select-all box reloads the class's students with a new adapter, which is
        // also handed this box; unticking does nothing here.
        selectAllStudentCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                loadFragmentDetail(prevSelectedStudentClass);
            }
        });

        btnProceed.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        return view;
    }

    /**
     * Queries the current students of the given class and binds them through a new adapter and
     * layout manager; both Proceed and Save rely on the adapter created here.
     */
    private void loadFragmentDetail(StudentClass studentClass) {
        studentList = StudentService.getAllCurrentStudentsByBatchIdForFeeGeneration(getActivity(), studentClass.getId());

        feeAllocationStudentListAdapter = new FeeAllocationStudentListAdapter(getActivity(), studentList, selectAllStudentCheckBox);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(feeAllocationStudentListAdapter);
    }

    @Override
    public void onClick(View view) {
        // Prev and Proceed only swap panels; Save checks the choices and writes.
        switch (view.getId()) {
            case R.id.btnPrev://Prev
                step2Layout.setVisibility(View.GONE);
                step1Layout.setVisibility(View.VISIBLE);
                messagelayout.setVisibility(View.GONE);
                break;
            case R.id.btnProceed://Next
                // Proceed needs a real source class (id not 0) and at least one ticked student
                // before step two is shown.
                if(prevSelectedStudentClass.getId() == 0){
                    Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getContext(),getString(R.string.please_select_class)), Toast.LENGTH_LONG).show();
                }else if (!isStudentSelected()) {
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(),getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else {
                    step2Layout.setVisibility(View.VISIBLE);
                    step1Layout.setVisibility(View.GONE);
                    messagelayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btnSave: //Save
                // Status id 0 is the prompt. Left and failed need nothing more, while promoted
                // checks in order the destination class, the section (only when the class has
                // sections), the fee structure and the due date, and shows a toast for the first
                // one missing.
                if (selectedStudentStatus.getId() == 0) {
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(),getString(R.string.please_select_status)), Toast.LENGTH_LONG).show();
                }
            else if(selectedStudentStatus.getId() == DatabaseConstants.LEFT) {
                    saveStudentStatus(getContext(), newSlectedStudentClass);
                }else if(selectedStudentStatus.getId() == DatabaseConstants.FAIL){
                    saveStudentStatus(getContext(), newSlectedStudentClass);
                }
                else if(selectedStudentStatus.getId() == DatabaseConstants.PROMOTED){
                    if (newSlectedStudentClass.getId() == 0) {
                        Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getContext(),getString(R.string.please_select_class)), Toast.LENGTH_LONG).show();
                    } else if (sectionList != null && !sectionList.isEmpty() && selectedSection.getId() == 0L) {
                        Toast.makeText(getActivity(), Utility.replaceSectionCalledTerm(getContext(),getString(R.string.select_section)), Toast.LENGTH_LONG).show();

                    }else if(selectedFeeStructure.getId() == 0L){
                            Toast.makeText(getActivity(), R.string.please_select_fee_structure, Toast.LENGTH_LONG).show();
                        }else if(selectedDueDate == 0){
                            Toast.makeText(getActivity(), R.string.please_select_due_date, Toast.LENGTH_LONG).show();
                        }else{
                        saveStudentStatus(getActivity(), newSlectedStudentClass);
                    }
                }
                break;
        }
    }

    /*
    * Method use to update the student status
    * */
    private void saveStudentStatus(Context context, StudentClass newClass) {
        // Mapping writes go to the "StudentClassesMappings" table through this one helper; each
        // save also passes the profile's mobile number.
        DatabaseCRUDOperations<StudentClassMapping> dbOperation = new DatabaseCRUDOperations<StudentClassMapping>(context, "StudentClassesMappings");
        UserProfile userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        // Covers the case where no source class selection has built the adapter yet.
        if (feeAllocationStudentListAdapter == null) {
            Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(context, getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
            return;
        }
        // Only ticked students in the adapter's selected list are written, and each shows its own
        // toast, so three ticked students give three toasts.
        for (Student st : feeAllocationStudentListAdapter.getSelectedStudentList()) {
            if(st.isChecked()) {
                // The existing mapping is found by the student's current class id; this lookup
                // must come before a promotion changes that id on the student further down.
                StudentClassMapping studentClassMapping = StudentClassMappingService.getStudentClassMappingByStudentAndClassId(getActivity(), st.getId(), st.getClassId());
                if(selectedStudentStatus.getId() == DatabaseConstants.LEFT) {
                    studentClassMapping.setStatus(DatabaseConstants.LEFT);
                    dbOperation.saveOrUpdate(studentClassMapping, userProfile.getMobileNumber());
                    Toast.makeText(getActivity(),Utility.replaceStudentCalledTerm(context, getString(R.string.student_left)), Toast.LENGTH_LONG).show();
                }else if(selectedStudentStatus.getId() == DatabaseConstants.FAIL){
                    studentClassMapping.setStatus(DatabaseConstants.FAIL);
                    dbOperation.saveOrUpdate(studentClassMapping, userProfile.getMobileNumber());
                    //Repeat class
                    StudentClassMapping repeatMapping = new StudentClassMapping();
                    repeatMapping.setStudentId(st.getId());
                    repeatMapping.setClassId(st.getClassId());
                    repeatMapping.setStatus(DatabaseConstants.CURRENT);
                    dbOperation.saveOrUpdate(repeatMapping,userProfile.getMobileNumber());
                    Toast.makeText(getActivity(),Utility.replaceStudentCalledTerm(context,getString(R.string.student_failed)), Toast.LENGTH_LONG).show();
                }else if(selectedStudentStatus.getId() == DatabaseConstants.PROMOTED){
                    studentClassMapping.setStatus(DatabaseConstants.PROMOTED);
                    dbOperation.saveOrUpdate(studentClassMapping, userProfile.getMobileNumber());
                    //Add same student to new class
                    StudentClassMapping newMapping = new StudentClassMapping();
                    newMapping.setStudentId(st.getId());
                    newMapping.setClassId(newClass.getId());
                    newMapping.setStatus(DatabaseConstants.CURRENT);
                    dbOperation.saveOrUpdate(newMapping,userProfile.getMobileNumber());

                    //Update Student class id, section id, fee structure id and due date.
                    st.setClassId(newClass.getId());
                    // A section id of 0 is stored when the destination class has no sections; the
                    // fee structure and due date were checked to be non-zero in onClick.
                    st.setSectionId(selectedSection.getId());
                    st.setFeeStructureId(selectedFeeStructure.getId());
                    st.setDayOfMonth(selectedDueDate);
                    // Student rows go to the "Students" table through a separate helper from the
                    // mapping one.
                    DatabaseCRUDOperations<Student> studentDbOperation = new DatabaseCRUDOperations<Student>(context, "Students");
                    studentDbOperation.saveOrUpdate(st, userProfile.getMobileNumber());
                    Toast.makeText(getActivity(),R.string.student_promoted_successfully, Toast.LENGTH_LONG).show();
                }
            }

        }
        // Leaves the screen once the loop ends, however many students were saved.
        getActivity().onBackPressed();
    }

    /**
     * Returns true at the first ticked student; a null or empty selected list gives false.
     */
    private boolean isStudentSelected() {
        if (feeAllocationStudentListAdapter.getSelectedStudentList() != null && !feeAllocationStudentListAdapter.getSelectedStudentList().isEmpty()) {
            for (Student st : feeAllocationStudentListAdapter.getSelectedStudentList()) {
                if(st.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }


}
