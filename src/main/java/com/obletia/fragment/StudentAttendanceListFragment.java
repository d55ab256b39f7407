/*
 * Shows the attendance records of one day and lets them be saved, optionally narrowed by class and
 * section. onCreateView loads the institute setting, the user profile and the class list, and puts
 * an "all" placeholder with id 0 at the top of that list. It then loads today's records and wires
 * the date field to a picker. The class and section spinner listeners, and the date listener,
 * update the shared fields dAttendanceDate, selectedStudentClass, selectedSection and sectionList.
 * Each then reloads through getAttendanceList and then setAdapter. The save menu item writes
 * whatever list studentAttendanceAdapter holds, stamped with dAttendanceDate and the loaded
 * profile.
 */
package com.obletia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.StudentAttendanceAdapter;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.services.SectionService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentAttendanceService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class StudentAttendanceListFragment extends Fragment {
    public static final String TAG = "StaffAttendanceListFragment";
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.attendance_date)
    EditText attendanceDate;
    @BindView(R.id.studentClassSpinner)
    Spinner studentClassSpinner;
    @BindView(R.id.studentSectionSpinner)
    Spinner studentSectionSpinner;
    @BindView(R.id.studentSectionTiLayout)
    RelativeLayout studentSectionTiLayout;
    @BindView(R.id.studentClassTiLayout)
    RelativeLayout studentClassTiLayout;
    @BindView(R.id.record_view)
    LinearLayout recordView;
    /**
     * Day currently shown. It starts as the current moment and is replaced by the picked day,
     * keeping the current time of day. Queries widen it to that day's start and end, and save uses
     * its millisecond value.
     */
    Date dAttendanceDate;
    DatePickerDialog.OnDateSetListener dAttendanceDateListener;
    List<StudentAttendance> attendanceList;
    Settings instituteSetting;
    StudentAttendanceAdapter studentAttendanceAdapter;
    String instituteType;
    UserProfile userProfile;
    List<StudentClass> studentClasses;
    /**
     * Id 0 marks the "all" placeholder and any positive id marks a real class; getAttendanceList
     * branches on this.
     */
    StudentClass selectedStudentClass;
    List<Section> sectionList;
    /**
     * Id 0 is the placeholder from addDummySection; a positive id is a section picked from
     * sectionList.
     */
    Section selectedSection;

    public StudentAttendanceListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        getActivity().setTitle(Utility.replaceStudentCalledTerm(getContext(),getString(R.string.student_attendance)));
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // The value of this setting decides below whether the class filter is offered at all; a
        // null setting leaves instituteType null and hides it.
        instituteSetting = SettingService.getSettingByKey(getActivity().getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        if (instituteSetting != null) {
            instituteType = instituteSetting.getSettingValue();
        }
        dAttendanceDate = new Date();
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        attendanceDate.setText(Utility.getDateString(getActivity(), dAttendanceDate.getTime()));
        studentClasses = StudentClassService.getAllBatches(getActivity());
        // The placeholder goes in at index 0, so the class spinner's first entry, and the initial
        // selection, means "all classes".
        selectedStudentClass=new StudentClass(Long.valueOf(0),Utility.replaceClassesCalledTerms(getActivity(),getActivity().getString(R.string.all_student)));
        studentClasses.add(0,selectedStudentClass);

        // Must run after selectedStudentClass is assigned, because addDummySection reads its id.
        selectedSection = addDummySection();
        // Case-insensitive match against four values. For any other value, class and section stay
        // at their id-0 placeholders and only the whole-day query is used.
        if (instituteType != null && (instituteType.equalsIgnoreCase("School") || instituteType.equalsIgnoreCase("Coaching Class") || instituteType.equalsIgnoreCase("Coaching") || instituteType.equalsIgnoreCase("Class"))) {
            studentClassTiLayout.setVisibility(View.VISIBLE);
            setClassListAdapter();
        } else {
            studentClassTiLayout.setVisibility(View.GONE);
        }
        // Both ids are 0 here, so this takes the whole-day branch.
        attendanceList = getAttendanceList(dAttendanceDate,selectedStudentClass,selectedSection);
        // On an empty first load, setAdapter is skipped and only a warning shows, so
        // studentAttendanceAdapter stays null until a later reload finds records.
        if (attendanceList != null && attendanceList.size() > 0) {
            setAdapter(attendanceList);
        }
        else{
            Toast.makeText(getContext(),Utility.replaceStudentCalledTerm(getContext(), getString(R.string.student_attendance_warning)), Toast.LENGTH_SHORT).show();
        }

        // Starts from the current instant and replaces only year, month and day. The month from
        // the picker is zero-based like Calendar.MONTH, so it is set as is. For example, picking
        // day 15 of month index 2 gives 15 March at the current clock time.
        dAttendanceDateListener = (view1, year, month, dayOfMonth) -> {
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            attendanceDate.setText(Utility.getDateString(getActivity(), myCalendar.getTime().getTime()));
            dAttendanceDate = myCalendar.getTime();
            setAdapter(getAttendanceList(myCalendar.getTime(),selectedStudentClass,selectedSection));
        };
        attendanceDate.setOnClickListener(view1 -> {
            pickDate(attendanceDate, dAttendanceDateListener);
        });
        return view;
    }

    /**
     * The first non-empty list creates the adapter and layout manager; later non-empty lists only
     * swap the data in the existing adapter. A null or empty list empties the adapter's data, so
     * save then sees nothing to store, and shows the "no records" panel instead of the list.
     */
    private void setAdapter(List<StudentAttendance> attendanceList) {
        if(attendanceList != null && attendanceList.size()>0) {
            recordView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (studentAttendanceAdapter == null) {

                studentAttendanceAdapter = new StudentAttendanceAdapter(getActivity(), attendanceList);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(studentAttendanceAdapter);
            } else {
                studentAttendanceAdapter.setAttendanceList(attendanceList);
            }

        }
        else{
            if (studentAttendanceAdapter != null) {
                studentAttendanceAdapter.setAttendanceList(new ArrayList<>());
            }
            recordView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(getContext(), getString(R.string.record_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the query from the two ids, always over the whole day of date. For example, class 0
     * with section 0 gives every student; class 5 with section 2 gives that class and section;
     * class 5 with section 0 gives the whole class. Class 0 with a section above 0 matches no
     * branch and returns null, which setAdapter shows as no records.
     */
    private List<StudentAttendance> getAttendanceList(Date date, StudentClass studentClass, Section section) {
        if(studentClass.getId().longValue()==0 && section.getId().longValue()==0) {
            Log.e(TAG, "getAttendanceList: inside id = 0");
            return StudentAttendanceService.getAllStudentForAttendanceByDate(getContext(),Utility.getStartDate(date).getTime(),Utility.getEndDate(date).getTime());
        }
        else if(section.getId()>0 && studentClass.getId()>0) {
            Log.e(TAG, "getAttendanceList: inside sectionId > 0");
            return StudentAttendanceService.getAllStudentForAttendanceByDateAndStudentClassIdAndSectionId(getContext(),Utility.getStartDate(date).getTime(),Utility.getEndDate(date).getTime(),studentClass.getId(), section.getId());
        }
        else if(studentClass.getId()>0) {
            Log.e(TAG, "getAttendanceList: inside classId > 0");
            return StudentAttendanceService.getAllStudentForAttendanceByDateAndClassId(getContext(),Utility.getStartDate(date).getTime(),Utility.getEndDate(date).getTime(),studentClass.getId());
        }
        else{
            return null;
        }
    }

    /**
     * The dialog opens at the date already in the field, or at today if the field is empty. If the
     * text cannot be parsed, the stack trace is printed and the dialog opens at today.
     */
    public void pickDate(TextView dateTextView, DatePickerDialog.OnDateSetListener listener) {
        // Holds today, used when the field is empty or its text fails to parse.
        Calendar myCalendar = Calendar.getInstance();
        String dateString = dateTextView.getText().toString();
        if (dateString.isEmpty()) {
            new DatePickerDialog(getActivity(), listener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            try {
                Calendar calendar = Calendar.getInstance();
                // Parses with the same Utility date format that is used to write the field.
                calendar.setTime(Utility.getDateFromString(getActivity(), dateString));
                new DatePickerDialog(getActivity(), listener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), listener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.save_student_list) {

            // Saves only when the adapter exists and holds a non-empty list, so the records
            // written are the adapter's current entries.
            if (studentAttendanceAdapter != null && studentAttendanceAdapter.getAttendanceList() != null && !studentAttendanceAdapter.getAttendanceList().isEmpty()) {
                StudentAttendanceService.saveAttendanceFromList(getContext(), studentAttendanceAdapter.getAttendanceList(), userProfile, dAttendanceDate.getTime());
            } else {
                Toast.makeText(getActivity(), R.string.no_records_found, Toast.LENGTH_LONG).show();
            }
        }
        // Returning false leaves the event unconsumed, so normal menu processing goes on.
        return false;
    }
    /**
     * Builds the id-0 "all" section and links it to the class selected when it is called.
     */
    private Section addDummySection() {
        return new Section(Long.valueOf(0),Utility.replaceSectionCalledTerm(getActivity(),getActivity().getString(R.string.all_student)),selectedStudentClass.getId());
    }

    /**
     * The class list is fixed after onCreateView, so this runs once. Selecting an entry resets the
     * section filter and either reloads or waits for a section choice.
     */
    private void setClassListAdapter() {
        ArrayAdapter<StudentClass> studentClassArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClasses);
        studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.studentClassSpinner.setAdapter(studentClassArrayAdapter);
        this.studentClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selectedStudentClass = studentClasses.get(i);
                // A size above 1 means at least one real class exists besides the placeholder;
                // otherwise the section row is hidden and a warning shows.
                if (studentClasses.size() > 1) {
                    // Switching class drops any real section, so a section id from the old class
                    // is never queried with the new class.
                    if(selectedSection!=null && selectedSection.getId()>0){
                        selectedSection = addDummySection();
                    }
                    if (selectedStudentClass.getId() > 0) {
                        // When the class has sections, the placeholder is put first and the
                        // section spinner is shown. No reload happens here; records load once a
                        // real section is chosen in setSectionAdapter.
                        sectionList = SectionService.getSectionsByClass(getContext(), selectedStudentClass);
                        if (sectionList != null && sectionList.size() > 0) {
                            sectionList.add(0,selectedSection);
                            studentSectionTiLayout.setVisibility(View.VISIBLE);
                            setSectionAdapter();
                        } else {
                            // The class has no sections, so selectedSection is the id-0
                            // placeholder and this loads the whole class.
                            setAdapter(getAttendanceList(dAttendanceDate,selectedStudentClass,selectedSection));
                            studentSectionTiLayout.setVisibility(View.GONE);
                        }
                    }
                    else{
                        // The "all classes" placeholder is chosen, so this reloads every student
                        // for the day.
                        setAdapter(getAttendanceList(dAttendanceDate,selectedStudentClass,selectedSection));
                        // Empties the old class's sections and resets the section, so the hidden
                        // section spinner holds no stale choice.
                        if(sectionList!=null){
                            selectedSection = addDummySection();
                            sectionList.clear();
                        }
                        studentSectionTiLayout.setVisibility(View.GONE);
                    }
                }
                else{
                    studentSectionTiLayout.setVisibility(View.GONE);
                    Toast.makeText(getContext(),
                            Utility.replaceStudentCalledTerm(getContext(), getResources().getString(R.string.student_attendance_warning)), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Called on each class change that finds sections, with a fresh adapter over the current
     * sectionList.
     */
    private void setSectionAdapter() {
        ArrayAdapter<Section> sectionArrayAdapter = new ArrayAdapter<Section>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sectionList);
        sectionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.studentSectionSpinner.setAdapter(sectionArrayAdapter);
        this.studentSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSection = sectionList.get(i);
                // A size above 1 means real sections follow the placeholder at index 0.
                if (sectionList.size() > 1) {
                    // A real section loads class plus section. The placeholder shows the empty
                    // panel without querying, so the list stays empty until a section is chosen.
                    if(selectedSection.getId()>0) {
                        recordView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setAdapter(getAttendanceList(dAttendanceDate,selectedStudentClass,selectedSection));
                    }
                    else{

                        recordView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),
                                R.string.no_records_found, Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
