/*
 * Shows a student attendance report as a paged list, filtered by student, class, section and a
 * month period, and exports it as a PDF. Spinner listeners and the month picker update the shared
 * selection fields (selectedStudent, selectedStudentClass, selectedSection, startDate, endDate),
 * then call getAttendanceList. That call resets paging and has setAdapterData load the first page
 * into a new adapter. A scroll listener then appends later pages of 20 records up to
 * totalRecordCount. The export menu item builds a PdfReportDTO from the profile and the selection
 * and hands the loaded or per-day records to ExportDataOperation.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.StudentAttendanceViewAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.SectionService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentAttendanceService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.ExportConstant;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;
import com.github.dewinjm.monthyearpicker.MonthFormat;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StudentAttendanceReportFragment extends Fragment {
	public static final String TAG = "StudentAttendanceReportFragment";
	/**
	 * Filled by getAttendanceHashMap for a multi-student export; put replaces a student's entry on
	 * each export, and the map is kept between exports.
	 */
	HashMap<Student, List<StudentAttendance>> studentListHashMap = new HashMap<>();
	@BindView(R.id.date)
	TextView dateTv;
	StudentAttendanceViewAdapter attendanceViewAdapter;
	@BindView(R.id.recyclerDailyView)
	RecyclerView recyclerDailyView;
	@BindView(R.id.record_view)
	LinearLayout recordView;
	@BindView(R.id.report_linear_layout)
	LinearLayout reportLinearLayout;
	@BindView(R.id.record_text_view)
	TextView recordTextView;
	/**
	 * An id of 0 marks the "all students" entry that setStudentAdapter prepends; id 0 is what
	 * switches queries and export to the all-students path.
	 */
	Student selectedStudent;
	/**
	 * Null until a period is chosen; set by the period spinner or updateViews, then passed to
	 * every query and used for the export file name.
	 */
	Date startDate, endDate;
	/**
	 * Upper bound for the scroll paging window, recomputed by setAdapterData before each
	 * first-page load.
	 */
	int totalRecordCount;
	/**
	 * The first list backs the recycler and grows as pages load. The ascending list is filled only
	 * for single-student queries and is preferred by the export.
	 */
	List<StudentAttendance> studentAttendanceList, studentAttendanceListAscOrderByDate;
	private int yearSelected;
	/**
	 * Holds a Calendar.MONTH style value when set from the period spinner, so January is 0.
	 */
	private int monthSelected;
	private int currentYear;
	LinearLayoutManager linearLayoutManager;
	@BindView(R.id.mainScrollView)
	NestedScrollView nestedScrollView;
	UserProfile userProfile;
	String reportType, reportName;
	/**
	 * Stays true in this class; the all-students export passes its negation.
	 */
	boolean isSingleStudentReport = true;
	Date customDate;
	String instituteType;
	/**
	 * Number of the next page to fetch; getAttendanceList sets it back to 1 and setAdapterData
	 * moves it to 2 after a non-empty first page.
	 */
	int page = 1;
	Settings instituteSetting;
	@BindView(R.id.staffModeTiLayout)
	RelativeLayout staffModeTiLayout;
	@BindView(R.id.staffTimeTiLayout)
	RelativeLayout staffTimeTiLayout;
	@BindView(R.id.studentClassTiLayout)
	RelativeLayout studentClassTiLayout;
	@BindView(R.id.studentSectionTiLayout)
	RelativeLayout studentSectionTiLayout;
	/**
	 * After onCreateView, index 0 holds a placeholder class with id 0 that stands for all classes.
	 */
	List<StudentClass> studentClasses;
	StudentClass selectedStudentClass;
	List<String> periodList;
	/**
	 * After setStudentAdapter, index 0 holds the placeholder student with id 0.
	 */
	List<Student> studentList;
	List<Section> sectionList;
	Section selectedSection;
	@BindView(R.id.staffModeSpinner)
	Spinner staffModeSpinner;
	@BindView(R.id.staffTimeSpinner)
	Spinner staffTimeSpinner;
	@BindView(R.id.studentClassSpinner)
	Spinner studentClassSpinner;
	@BindView(R.id.studentSectionSpinner)
	Spinner studentSectionSpinner;
	@BindView(R.id.custom_date_panel)
	LinearLayout customDatePanel;
	static final boolean DATE_PICKER_CUSTOM_TITLE_FLAG = true;
	/**
	 * Because this is false, pickDate always uses createDialog, with no min or max date.
	 */
	static final boolean DATE_PICKER_DATE_RANGE_FLAG = false;
	static final boolean DATE_PICKER_SHORT_MONTH_FLAG = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_attendance_report, container, false);
		ButterKnife.bind(this, v);
		if (getArguments() != null) {
			reportName = getArguments().getString("reportTittle");
		}
		getActivity().setTitle(reportName);
		// userProfile supplies the organisation name, phone number and image path for the PDF
		// header.
		userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
		setHasOptionsMenu(true);
		instituteSetting = SettingService.getSettingByKey(getActivity().getApplicationContext(), SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
		if (instituteSetting != null) {
			instituteType = instituteSetting.getSettingValue();
		}
		studentClasses = StudentClassService.getAllBatches(getActivity());	
		// The placeholder class must be set before addDummySection runs on the next lines, because
		// that method reads selectedStudentClass.getId().
		selectedStudentClass = new StudentClass(0L, Utility.replaceClassesCalledTerms(getActivity(), getActivity().getString(R.string.all_student)));
		studentClasses.add(0, selectedStudentClass);
		selectedSection = addDummySection();
		// The match ignores case. For any other value, or no setting, the class spinner stays
		// hidden and selectedStudentClass keeps the id-0 placeholder, so queries never filter by
		// class.
		if (instituteType != null && (instituteType.equalsIgnoreCase("School") || instituteType.equalsIgnoreCase("Coaching Class") || instituteType.equalsIgnoreCase("Coaching") || instituteType.equalsIgnoreCase("Class"))) {
			studentClassTiLayout.setVisibility(View.VISIBLE);
			setClassListAdapter();
		} else {
			studentClassTiLayout.setVisibility(View.GONE);
		}
		// reportType is only passed through to ExportDataOperation.
		reportType = getArguments().getString("reportType");
		studentList = StudentService.getAllStudents(getContext());
		// This must run before any spinner callback calls getAttendanceList, which reads
		// selectedStudent.getId(). setStudentAdapter sets selectedStudent to the placeholder.
		setStudentAdapter(studentList);
		periodList = new ArrayList<>();
		// Each add inserts at the index its constant gives, so a spinner position equals the
		// matching constant. add throws IndexOutOfBoundsException if an index is greater than the
		// list's current size.
		periodList.add(DatabaseConstants.CURRENT_MONTH_SELECTION.intValue(), getString(R.string.current_month));
		periodList.add(DatabaseConstants.PREVIOUS_MONTH_SELECTION.intValue(), getString(R.string.previous_month));
		periodList.add(DatabaseConstants.CUSTOM_MONTH_SELECTION.intValue(), getString(R.string.custom_date));
		ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodList);
		periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staffTimeSpinner.setAdapter(periodAdapter);
		// Spinners report their initial selection after layout, so the first period entry is what
		// loads the first report.
		staffTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if (position == DatabaseConstants.PREVIOUS_MONTH_SELECTION.intValue()) {
					customDatePanel.setVisibility(View.GONE);
					startDate = Utility.getPreviousMonthStartDate();
					endDate = Utility.getPreviousMonthEndDate();
					getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
				} else if (position == DatabaseConstants.CURRENT_MONTH_SELECTION.intValue()) {
					customDatePanel.setVisibility(View.GONE);
					startDate = Utility.getCurrentMonthStartDate();
					endDate = Utility.getCurrentMonthEndDate();
					getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
				} else {
					// The custom period defaults to the current month and year. updateViews then
					// shows the date panel and loads that month until the user picks another.
					Calendar c = Calendar.getInstance();
					currentYear = c.get(Calendar.YEAR);
					monthSelected = c.get(Calendar.MONTH);
					yearSelected = currentYear;
					updateViews();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Tapping the date text opens the month picker.
		dateTv.setOnClickListener(view1 -> pickDate());
		return v;
	}

	/**
	 * Binds the class spinner. A class change resets the section, reloads attendance, and rebuilds
	 * either the section spinner or the student spinner.
	 */
	private void setClassListAdapter() {
		ArrayAdapter<StudentClass> studentClassArrayAdapter =
				new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClasses);
		studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		studentClassSpinner.setAdapter(studentClassArrayAdapter);
		studentClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				selectedStudentClass = studentClasses.get(position);
				// A size above 1 means at least one real class exists besides the placeholder.
				if (studentClasses.size() > 1) {
					// A section from the previous class is replaced with a new "all" placeholder,
					// so the reload that follows is not filtered by a section of another class.
					if (selectedSection != null && selectedSection.getId() > 0) {
						selectedSection = addDummySection();
					}
					getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
					if (selectedStudentClass.getId() > 0) {
						// When the class has sections, the placeholder is prepended and
						// setSectionAdapter's own selection callback reloads the students. Without
						// sections, the students are loaded by class id here.
						sectionList = SectionService.getSectionsByClass(getContext(), selectedStudentClass);
						if (sectionList != null && sectionList.size() > 0) {
							sectionList.add(0, selectedSection);
							studentSectionTiLayout.setVisibility(View.VISIBLE);
							setSectionAdapter();
						} else {
							studentList = StudentService.getStudentByClassId(getContext(), selectedStudentClass.getId());
							setStudentAdapter(studentList);
							studentSectionTiLayout.setVisibility(View.GONE);
						}
					} else {
						// The "all classes" entry restores the full student list and drops any
						// section list from an earlier class.
						studentList = StudentService.getAllStudents(getContext());
						setStudentAdapter(studentList);
						getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
						if (sectionList != null) {
							selectedSection = addDummySection();
							sectionList.clear();
						}
						studentSectionTiLayout.setVisibility(View.GONE);
					}
				} else {
					// Only the placeholder exists, so no filter applies and the user is warned
					// instead.
					studentSectionTiLayout.setVisibility(View.GONE);
					Toast.makeText(getContext(), Utility.replaceStudentCalledTerm(getContext(), getResources().getString(R.string.student_attendance_warning)), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * Builds the id-0 "all sections" entry tied to the current class id. getAttendanceList treats
	 * section id 0 as no section filter.
	 */
	private Section addDummySection() {
		return new Section(0L, Utility.replaceSectionCalledTerm(getActivity(), getActivity().getString(R.string.all_student)), selectedStudentClass.getId());
	}

	/**
	 * Binds the section spinner over sectionList, whose index 0 is the placeholder added in
	 * setClassListAdapter.
	 */
	private void setSectionAdapter() {
		ArrayAdapter<Section> sectionAdapter =
				new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sectionList);
		sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		studentSectionSpinner.setAdapter(sectionAdapter);
		studentSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				selectedSection = sectionList.get(position);
				// Runs only when real sections exist besides the placeholder. Picking the
				// placeholder lists every student of the class; a real section narrows the list to
				// that section.
				if (sectionList.size() > 1) {
					if (selectedSection.getId() > 0) {
						studentList = StudentService.getStudentBySectionAndClassId(getContext(), selectedSection.getId(), selectedStudentClass.getId());
					} else {
						studentList = StudentService.getStudentByClassId(getContext(), selectedStudentClass.getId());
					}
					setStudentAdapter(studentList);
					getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * The adapter keeps this same list instance, so the placeholder inserted after the adapter is
	 * built still shows as the first row.
	 */
	private void setStudentAdapter(List<Student> studentList) {
		ArrayAdapter<Student> arrayAdapter =
				new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentList);
		// Prepend the "all students" entry unless it is already present
		if (studentList.isEmpty() || studentList.get(0).getId() > 0) {
			// selectedStudent is reset only when the placeholder is inserted. When the list
			// already starts with an id-0 entry, the previous selection object is kept.
			selectedStudent = new Student(0L, Utility.replaceStudentsCalledTerms(getActivity(), getActivity().getString(R.string.all_student)));
			studentList.add(0, selectedStudent);
		}

		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staffModeSpinner.setAdapter(arrayAdapter);
		staffModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Any student pick also reveals the period spinner and reloads the report. A list
				// holding only the placeholder triggers the warning, but the load still runs.
				selectedStudent = studentList.get(position);
				staffTimeTiLayout.setVisibility(View.VISIBLE);
				if (studentList.size() <= 1) {
					Toast.makeText(getContext(), Utility.replaceStudentCalledTerm(getContext(), getResources().getString(R.string.student_attendance_warning)), Toast.LENGTH_LONG).show();
				}
				getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.report_menu, menu);
	}

	/**
	 * The dialog offers a single "PDF" item (which == 0). With the all-students entry selected,
	 * the per-student map is exported. For one student, the ascending list is used when it has
	 * rows, and studentAttendanceList otherwise.
	 */
	public void exportChooserDialog(final String fileNamePrefix, List<Student> studentList, HashMap<Student, List<StudentAttendance>> studentListHashMap, final Context context) {
		final CharSequence[] items = {"PDF"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.export_data)
				.setItems(items, (dialog, which) -> {
					if (which == 0) {
						// selectedStudent is always set by this point, because export requires
						// loaded records and loading needs a selection.
						if (selectedStudent.getId() == 0) {
							ExportDataOperation exportOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), studentListHashMap, studentList, !isSingleStudentReport, ExportConstant.FOR_EXPORT, reportType);
							exportOperation.execute(fileNamePrefix + "_student_attendance.pdf");
						} else {
							if (studentAttendanceListAscOrderByDate != null && !studentAttendanceListAscOrderByDate.isEmpty()) {
								ExportDataOperation exportOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), isSingleStudentReport, ExportConstant.FOR_EXPORT, studentAttendanceListAscOrderByDate, reportType);
								exportOperation.execute(fileNamePrefix + "_student_attendance.pdf");
							} else {
								ExportDataOperation exportOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), isSingleStudentReport, ExportConstant.FOR_EXPORT, studentAttendanceList, reportType);
								exportOperation.execute(fileNamePrefix + "_student_attendance.pdf");
							}

						}
					}
				})
				.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
		builder.create();
		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The export item is handled only when both storage permissions check true, a full date
		// range is set and at least one record is loaded; otherwise a not-found toast shows.
		switch (item.getItemId()) {
			case R.id.export_report:
				if (PermissionUtility.checkExternalReadPermission(getActivity()) && PermissionUtility.checkExternalWritePermission(getActivity())) {
					if (startDate != null || endDate != null) {
						if (studentAttendanceList != null && studentAttendanceList.size() > 0 && startDate != null && endDate != null) {
							// Slashes and spaces in both formatted dates become underscores,
							// giving a file-name prefix of the form start_to_end.
							String fileName = (Utility.getDateString(getContext(), startDate.getTime())).replace("/", "_").replace(" ", "_") + "_to_" + (Utility.getDateString(getContext(), endDate.getTime())).replace("/", "_").replace(" ", "_");
							exportChooserDialog(fileName, studentList, getAttendanceHashMap(studentList), getContext());
						} else {
							Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
					}
				}
				// The item is reported as handled whether or not the export went ahead.
				return true;
		}
		return false;
	}

	/**
	 * Builds one month of per-day records for every entry in studentList, including the id-0
	 * placeholder, always for the month of startDate. Each student costs one query per day.
	 */
	private HashMap<Student, List<StudentAttendance>> getAttendanceHashMap(List<Student> studentList) {
		for (Student student : studentList) {
			List<StudentAttendance> studentAttendanceList = getAttendanceListForExport(student, startDate);
			studentListHashMap.put(student, studentAttendanceList);
		}

		return studentListHashMap;
	}

	/**
	 * Returns exactly one entry per day of the month of date, in the order of dateList. A day with
	 * no stored record gets a StudentAttendance created with -1, so a 30-day month always yields
	 * 30 entries. dateList must hold at least that many dates.
	 */
	private List<StudentAttendance> getAttendanceListForExport(Student student, Date date) {
		List<StudentAttendance> monthlyStudentAttendanceList = new ArrayList<>();
		List<Date> dateList = Utility.getAllDateInLongInMonth(getContext(), date);
		for (int i = 0; i < Utility.getNumberOfDaysInMonth(date); i++) {
			StudentAttendance studentAttendance = StudentAttendanceService.getAttendanceByDay(requireContext(), Utility.getGregorianStartDate(dateList.get(i)).getTime(), Utility.getGregorianEndDate(dateList.get(i)).getTime(), student.getId());
			if (studentAttendance != null) {
				monthlyStudentAttendanceList.add(studentAttendance);
			} else {
				monthlyStudentAttendanceList.add(new StudentAttendance(DatabaseConstants.ATTENDANCE_TYPE_STUDENT, student.getId(), -1));
			}
		}
		return monthlyStudentAttendanceList;
	}

	/**
	 * Collects header data for the PDF. With both selections set, the class name reads class name,
	 * hyphen, section name, so the placeholder names appear when no real class or section is
	 * chosen.
	 */
	private PdfReportDTO getPdfReportDTO() {
		PdfReportDTO pdfReportDTO = new PdfReportDTO();
		pdfReportDTO.setInstituteName(userProfile.getOrganizationName());
		pdfReportDTO.setMobileNo(userProfile.getMobileNumber());
		pdfReportDTO.setReportName(reportName.toUpperCase());
		pdfReportDTO.setUserImage(userProfile.getUserImagePath());
		pdfReportDTO.setDate(startDate);
		if (selectedStudentClass != null && selectedSection != null) {
			pdfReportDTO.setClassName(selectedStudentClass.getName() + "-" + selectedSection.getName());
		} else if (selectedStudentClass != null) {
			pdfReportDTO.setClassName(selectedStudentClass.getName());
		}
		return pdfReportDTO;
	}

	/**
	 * Every selection change comes through here. Paging restarts at page 1, and the empty-state
	 * view stays shown until setAdapterData finds rows.
	 */
	public void getAttendanceList(Student student, StudentClass studentClass, Section section, Date startDate, Date endDate) {
		page = 1;
		recordView.setVisibility(View.VISIBLE);
		reportLinearLayout.setVisibility(View.GONE);
		// Only the case with no dates and every filter on its placeholder skips the query and
		// shows not-found directly.
		if (startDate == null && student.getId() == 0 && studentClass.getId() == 0 && section.getId() == 0) {
			recordTextView.setText(getResources().getString(R.string.record_not_found));
		} else {
			setAdapterData(student, studentClass, section, startDate, endDate);
		}

	}

	/**
	 * The count is taken first so the scroll listener can clamp its window. The first page uses
	 * offset 0 and goes into a new adapter each time. A non-empty result swaps to the report view,
	 * sets page to 2 so the next scroll fetch starts at offset 20, and installs the scroll
	 * listener, replacing any previous one.
	 */
	public void setAdapterData(Student student, StudentClass studentClass, Section section, Date startDate, Date endDate) {
		totalRecordCount = getAttendanceCount();
		studentAttendanceList = getAttendanceList(0, student, studentClass, section, startDate, endDate);
		attendanceViewAdapter = new StudentAttendanceViewAdapter(getActivity(), studentAttendanceList);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerDailyView.setLayoutManager(linearLayoutManager);
		recyclerDailyView.setAdapter(attendanceViewAdapter);
		if (studentAttendanceList.size() != 0) {
			recordView.setVisibility(View.GONE);
			reportLinearLayout.setVisibility(View.VISIBLE);
			page++;
			addOnScrollListener();
		} else {
			recordTextView.setText(getResources().getString(R.string.record_not_found));
		}
	}

	/**
	 * Picks the query from the ids: a real student id filters by student; otherwise class and
	 * section ids decide between all records, by class, and by class plus section. offSet selects
	 * the page.
	 */
	private List<StudentAttendance> getAttendanceList(int offSet, Student student, StudentClass studentClass, Section section, Date startDate, Date endDate) {
		List<StudentAttendance> studentsAttendance = new ArrayList<>();
		if (student.getId() > 0) {
			studentsAttendance = StudentAttendanceService.getAttendanceByDateAndStudentId(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), student.getId(), offSet);
			List<StudentAttendance> ascPage = StudentAttendanceService.getAttendanceByDateAndStudentIdAscOrderByDate(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), student.getId(), offSet);
			// Offset 0 starts a new ascending list; later offsets append to it, so it grows in
			// step with the pages shown in studentAttendanceList.
			if (offSet == 0 || studentAttendanceListAscOrderByDate == null) {
				studentAttendanceListAscOrderByDate = ascPage;
			} else {
				studentAttendanceListAscOrderByDate.addAll(ascPage);
			}

		} else if (student.getId() == 0 && studentClass.getId() == 0 && section.getId() == 0) {
			studentsAttendance = StudentAttendanceService.getAttendanceByDate(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), offSet);

		} else if (student.getId() == 0 && studentClass.getId() > 0 && section.getId() == 0) {
			studentsAttendance = StudentAttendanceService.getAttendanceByDateAndClassId(getActivity(), studentClass.getId(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), offSet);

		} else if (student.getId() == 0 && studentClass.getId() > 0 && section.getId() > 0) {
			studentsAttendance = StudentAttendanceService.getAttendanceByDateAndClassIdAndSectionId(getActivity(), studentClass.getId(), section.getId(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), offSet);

		} else if (studentsAttendance.size() <= 0) {
			Toast.makeText(getContext(), getResources().getString(R.string.record_not_found), Toast.LENGTH_SHORT).show();
		}

		return studentsAttendance;
	}

	/**
	 * Reads the fields rather than the arguments, so startDate, endDate and selectedStudent must
	 * be set first. Counts are by student and date, by date alone, or by student alone. With no
	 * date and the all-students entry the result is 0, which the paging clamp turns into an empty
	 * window, so no further pages load.
	 */
	private int getAttendanceCount() {
		int attendanceCount = 0;
		if (startDate != null && selectedStudent.getId() > 0) {
			attendanceCount = StudentAttendanceService.getAttendanceCountByDateAndStudentId(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), selectedStudent.getId());
		} else if (selectedStudent.getId() <= 0 && startDate != null) {
			attendanceCount = StudentAttendanceService.getAttendanceCountByDate(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime());
		} else if (startDate == null && selectedStudent.getId() > 0) {
			attendanceCount = StudentAttendanceService.getAttendanceCountByStudentId(getActivity(), selectedStudent.getId());
		}
		return attendanceCount;
	}

	private void addOnScrollListener() {
		// The listener replaces any earlier one on the scroll view, so only one paging handler is
		// active.
		nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			if (v.getChildAt(v.getChildCount() - 1) != null) {
				// Fires only while scrolling downward with the bottom of the scroll view's last
				// child reached or passed.
				if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
					int visibleItemCount = linearLayoutManager.getChildCount();
					int totalItemCount = linearLayoutManager.getItemCount();
					int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
					// Compares the rows the layout manager has on screen plus the first visible
					// position with the adapter's total before fetching another page.
					if ((visibleItemCount + pastVisibleItems) <= totalItemCount) {
						// Pages of 20 records
						int endPage = page * 20;
						// Example: page 2 gives endPage 40 and startPage 20. With totalRecordCount
						// 35, endPage becomes 35 and the query uses offset 20.
						int startPage = endPage - 20;
						endPage = (endPage > totalRecordCount) ? totalRecordCount : endPage;
						// Stops paging once the window is empty. Example: page 3 with 40 records
						// gives startPage 40, not below endPage 40, so nothing is loaded.
						if (startPage < endPage) {
							// Appends to the list the adapter already holds, so
							// notifyDataSetChanged is enough to show the new rows.
							studentAttendanceList.addAll(getAttendanceList(startPage, selectedStudent, selectedStudentClass, selectedSection, startDate, endDate));
							recyclerDailyView.getAdapter().notifyDataSetChanged();
							page++;
						}
					}
				}
			}
		});
	}

	/**
	 * updateViews runs right after the dialog opens, so the month already in monthSelected and
	 * yearSelected loads at once. The picker's listener loads again after the user chooses.
	 */
	public void pickDate() {
		displayMonthYearPickerDialogFragment(DATE_PICKER_DATE_RANGE_FLAG, DATE_PICKER_CUSTOM_TITLE_FLAG);
		updateViews();
	}

	/**
	 * Wires the picker's result into monthSelected and yearSelected. pickDate always passes false
	 * for dateRanges, so the unbounded dialog is used.
	 */
	private void displayMonthYearPickerDialogFragment(boolean dateRanges, boolean customTitles) {
		MonthYearPickerDialogFragment monthYearPickerDialogFragment;
		if (dateRanges) {
			monthYearPickerDialogFragment = createDialogWithRanges(customTitles);
		} else {
			monthYearPickerDialogFragment = createDialog(customTitles);
		}
		MonthYearPickerDialog.OnDateSetListener onDateSetListener = new MonthYearPickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int monthOfYear) {
				monthSelected = monthOfYear;
				yearSelected = year;
				updateViews();
			}
		};

		monthYearPickerDialogFragment.setOnDateSetListener(onDateSetListener);
		monthYearPickerDialogFragment.show(getChildFragmentManager(), null);
	}

	/**
	 * When customTitle is true, the title is the upper-cased custom date string; otherwise no
	 * title is passed.
	 */
	private MonthYearPickerDialogFragment createDialog(boolean customTitle) {
		return MonthYearPickerDialogFragment
				.getInstance(monthSelected, yearSelected, customTitle
						? getString(R.string.custom_date).toUpperCase() : null, MonthFormat.LONG);
	}

	private MonthYearPickerDialogFragment createDialogWithRanges(boolean customTitle) {
		// Selectable range: January 1990 to the end of the current year
		int minMonth = Calendar.JANUARY;
		// currentYear is set when the custom entry is chosen in the period spinner.
		int maxYear = currentYear;
		int minYear = 1990;

		Calendar minDate = Calendar.getInstance();
		// clear() zeroes the time fields, so the bounds fall exactly at midnight of their days.
		minDate.clear();
		minDate.set(minYear, minMonth, 1);
		long minDateValue = minDate.getTimeInMillis();
		Calendar maxDate = Calendar.getInstance();
		maxDate.clear();
		maxDate.set(maxYear, Calendar.DECEMBER, 31);
		long maxDateValue = maxDate.getTimeInMillis();
		return MonthYearPickerDialogFragment
				.getInstance(monthSelected, yearSelected, minDateValue, maxDateValue,
						customTitle
								? getString(R.string.custom_date).toUpperCase() : null, MonthFormat.LONG);
	}

	/**
	 * Turns the selected month and year into that month's first and last dates, shows the month
	 * label and reloads the report for that range with the current filters.
	 */
	private void updateViews() {
		customDatePanel.setVisibility(View.VISIBLE);
		customDate = Utility.getDateByMonthAndYear(monthSelected, yearSelected);
		startDate = Utility.getMonthStartDateFromDate(customDate);
		endDate = Utility.getMonthEndDateFromDate(customDate);
		dateTv.setText(Utility.getMonthWithYear(customDate));
		getAttendanceList(selectedStudent, selectedStudentClass, selectedSection, startDate, endDate);
	}

}
