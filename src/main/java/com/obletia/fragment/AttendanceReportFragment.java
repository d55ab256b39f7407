/*
 * Shows attendance records for one staff member or for all staff over a month, and exports them as
 * a PDF. The staff spinner, the period spinner and the month picker each update the shared fields
 * selectedStaff, startDate and endDate. Each then calls getAttendanceList, which resets paging and
 * has setAdapterData load the first page into the RecyclerView. Scrolling to the bottom of the
 * NestedScrollView appends further pages. The export menu item reads the same fields to build a
 * file name and a day-by-day map per staff member for ExportDataOperation, so the last reload
 * decides what gets exported.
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
import com.obletia.adapter.AttendanceViewAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.Attendance;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.AttendanceService;
import com.obletia.services.StaffService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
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

public class AttendanceReportFragment extends Fragment {

    public static final String TAG = "AttendanceReportFragment";

    /**
     * Sets whether or not to include the date range in the dialog.
     */
    static final boolean DATE_PICKER_DATE_RANGE_FLAG = false;
    /**
     * Sets whether or not to use a custom title in the dialog (as opposed to not specifying a title at all).
     */
    static final boolean DATE_PICKER_CUSTOM_TITLE_FLAG = true;
    /**
     * Sets whether or not to use short month names in the dialog.
     */
    static final boolean DATE_PICKER_SHORT_MONTH_FLAG = false;

    @BindView(R.id.recyclerDailyView)
    RecyclerView recyclerDailyView;
    @BindView(R.id.report_linear_layout)
    LinearLayout reportLinearLayout;
    @BindView(R.id.record_view)
    LinearLayout recordView;
    @BindView(R.id.record_text_view)
    TextView recordTextView;
    @BindView(R.id.mainScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.date)
    TextView dateTv;
    @BindView(R.id.staffModeSpinner)
    Spinner staffModeSpinner;
    @BindView(R.id.staffTimeSpinner)
    Spinner staffTimeSpinner;
    @BindView(R.id.staffModeTiLayout)
    RelativeLayout staffModeTiLayout;
    @BindView(R.id.staffTimeTiLayout)
    RelativeLayout staffTimeTiLayout;
    @BindView(R.id.custom_date_panel)
    LinearLayout customDatePanel;

    AttendanceViewAdapter attendanceViewAdapter;
    List<Attendance> attendanceList;
    /**
     * The same rows as attendanceList for a single staff member, but in ascending date order. It
     * is replaced on the first page and extended on later pages, and the export prefers it over
     * attendanceList.
     */
    List<Attendance> attendanceListAscOrderByDate;
    LinearLayoutManager linearLayoutManager;
    Date startDate;
    Date endDate;
    /**
     * This map is never cleared. Each export overwrites the entry for every staff member in
     * staffList, and entries for staff no longer in the list stay.
     */
    HashMap<Staff, List<Attendance>> staffAttendanceMap = new HashMap<>();
    UserProfile userProfile;
    List<Staff> staffList;
    List<String> periodList;
    String reportType,reportName;

    /**
     * Id 0 means the all-staff placeholder that onCreateView inserts at position 0, and a positive
     * id means one staff member.
     */
    Staff selectedStaff;
    Date customDate;
    /**
     * Not reassigned in this class. The all-staff export passes its negation.
     */
    boolean isSingleStaffReport = true;
    /**
     * The 1-based number of the next page to load. It is reset to 1 on every reload and becomes 2
     * once the first page has rows.
     */
    int page = 1;

    private int currentYear;
    /**
     * Zero-based, as returned by Calendar.MONTH and by the picker callback.
     */
    private int monthSelected;
    private int yearSelected;
    /**
     * The row count for the current staff and period. It caps how far addOnScrollListener pages.
     */
    int totalRecordCount;

    /**
     * Reads the report title and type from the arguments, loads the profile and staff, and wires
     * both spinners. The spinners' selection callbacks, not this method, trigger the first data
     * load.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            reportName = getArguments().getString("reportTittle");
        }
        // reportName stays null when there are no arguments. getPdfReportDTO later calls
        // toUpperCase on it, so the title argument must be supplied.
        getActivity().setTitle(reportName);

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);

        final Bundle bundle = getArguments();
        reportType = bundle.getString("reportType");
        staffList = StaffService.getAllStaff(getContext());
        // The placeholder has id 0 and sits at index 0 of the returned list, so the spinner opens
        // on all staff and every id check below treats 0 as all staff.
        selectedStaff = new Staff(0l, getActivity().getString(R.string.all_staff));
        staffList.add(0, selectedStaff);
        ArrayAdapter<Staff> staffArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, staffList);
        staffArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffModeSpinner.setAdapter(staffArrayAdapter);
        staffModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedStaff = staffList.get(i);
                staffTimeTiLayout.setVisibility(View.VISIBLE);
                // A size of 1 means the list holds only the placeholder, because no staff are
                // stored.
                if (staffList.size() <= 1) {
                    Toast.makeText(AttendanceReportFragment.this.getContext(), AttendanceReportFragment.this.getResources().getString(R.string.employee_attendance_warning), Toast.LENGTH_LONG).show();
                }
                // startDate may still be null if the period spinner has not fired yet. For all
                // staff, getAttendanceList then only shows the not-found text.
                getAttendanceList(selectedStaff, startDate, endDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        periodList = new ArrayList<>();
        // The add(index, element) calls need each constant to fit the list size at that moment.
        // The listener below compares spinner positions against the same constants, so positions
        // and constants must stay equal.
        periodList.add(DatabaseConstants.CURRENT_MONTH_SELECTION, getString(R.string.current_month));
        periodList.add(DatabaseConstants.PREVIOUS_MONTH_SELECTION, getString(R.string.previous_month));
        periodList.add(DatabaseConstants.CUSTOM_MONTH_SELECTION, getString(R.string.custom_date));
        ArrayAdapter<String> staffTimeArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodList);
        staffTimeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffTimeSpinner.setAdapter(staffTimeArrayAdapter);
        staffTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (position == DatabaseConstants.PREVIOUS_MONTH_SELECTION) {
                    customDatePanel.setVisibility(View.GONE);
                    startDate = Utility.getPreviousMonthStartDate();
                    endDate = Utility.getPreviousMonthEndDate();
                    getAttendanceList(selectedStaff, startDate, endDate);
                } else if (position == DatabaseConstants.CURRENT_MONTH_SELECTION) {
                    customDatePanel.setVisibility(View.GONE);
                    startDate = Utility.getCurrentMonthStartDate();
                    endDate = Utility.getCurrentMonthEndDate();
                    getAttendanceList(selectedStaff, startDate, endDate);
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    currentYear = calendar.get(Calendar.YEAR);
                    monthSelected = calendar.get(Calendar.MONTH);
                    yearSelected = currentYear;
                    updateViews();
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        // Opens the month/year picker. The result comes back through onDateSet into updateViews.
        dateTv.setOnClickListener(v -> pickDate());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_menu, menu);
    }

    /**
     * Offers a single "PDF" option at index 0. The choice of data depends on selectedStaff: all
     * staff export the list and map, and one staff member exports a flat list.
     */
    public void exportChooserDialog(final String fileName, final List<Staff> staffList, final HashMap<Staff, List<Attendance>> staffListHashMap, final Context context) {
        final String[] options = {"PDF"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.export_data)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        if (selectedStaff.getId() == 0) {
                            // The all-staff export passes every staff member, the day-by-day map
                            // and the negated isSingleStaffReport flag. Every branch writes
                            // fileName plus "_attendance.pdf".
                            ExportDataOperation exportDataOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), staffList, staffListHashMap, !isSingleStaffReport, 2, reportType);
                            exportDataOperation.execute(fileName + "_attendance.pdf");
                        } else if (attendanceListAscOrderByDate != null && !attendanceListAscOrderByDate.isEmpty()) {
                            final ExportDataOperation exportDataOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), attendanceListAscOrderByDate, isSingleStaffReport, 2, reportType);
                            exportDataOperation.execute(fileName + "_attendance.pdf");
                        } else {
                            final ExportDataOperation exportDataOperation = new ExportDataOperation(getActivity(), dialog, getPdfReportDTO(), attendanceList, isSingleStaffReport, 2, reportType);
                            exportDataOperation.execute(fileName + "_attendance.pdf");
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.export_report) {
            if ((PermissionUtility.checkExternalReadPermission(getActivity()))
                    && (PermissionUtility.checkExternalWritePermission(getActivity()))) {

                // No period has been chosen yet, so there is nothing to export.
                if (startDate == null && endDate == null) {
                    Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                } else if (attendanceList != null && attendanceList.size() > 0 && startDate != null && endDate != null) {
                    // Each formatted date has every "/" and " " turned into "_", and the two are
                    // joined with "_to_". For example, "a/b c" and "d/e f" become
                    // "a_b_c_to_d_e_f".
                    String fileName = Utility.getDateString(getContext(), startDate.getTime()).replace("/", "_").replace(" ", "_")
                            + "_to_" +
                            Utility.getDateString(getContext(), endDate.getTime()).replace("/", "_").replace(" ", "_");
                    // The map is built for every entry in staffList even when one staff member is
                    // selected. Each entry costs one query per day of the month.
                    this.exportChooserDialog(fileName, this.staffList, getAttendanceHashMap(this.staffList), getContext());

                } else
                    Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();

            }
            return true;
        }
        return false;
    }

    /**
     * Fills the field map rather than a new one, so the returned map is staffAttendanceMap
     * itself. The all-staff placeholder is in staffList, so it gets an entry too.
     */
    private HashMap<Staff, List<Attendance>> getAttendanceHashMap(List<Staff> staffList) {
        for (Staff staff : staffList) {
            // Only startDate is passed, so each list covers the whole calendar month of startDate
            // rather than the startDate–endDate range.
            List<Attendance> attendances = getAttendanceListForExport(staff, startDate);
            staffAttendanceMap.put(staff, attendances);
        }
        return staffAttendanceMap;
    }

    /**
     * Returns exactly one entry per day of the month containing startDate. It queries each day
     * between its Gregorian day start and end and adds a filler Attendance (id 0, last argument
     * -1) for days with no record. With a 30-day month and 6 entries in staffList, the map costs
     * 180 queries.
     */
    private List<Attendance> getAttendanceListForExport(Staff staff, Date startDate) {
        List<Attendance> attendances = new ArrayList<>();
        List<Date> dateList = Utility.getAllDateInLongInMonth(getContext(), startDate);
        // The bound comes from getNumberOfDaysInMonth while the index goes into dateList, so
        // dateList must hold at least that many dates.
        for (int i = 0; i < Utility.getNumberOfDaysInMonth(startDate); i++) {
            Attendance attendance = AttendanceService.getAttendanceByDay(getContext(), Utility.getGregorianStartDate(dateList.get(i)).getTime(), Utility.getGregorianEndDate(dateList.get(i)).getTime(), staff.getId());
            if (attendance != null) {
                attendances.add(attendance);
            } else {
                attendance = new Attendance(0, staff.getId(), staff, -1);
                attendances.add(attendance);
            }
        }
        return attendances;
    }

    /**
     * Fills the PDF header from the stored user profile. The report date is startDate, so it
     * reflects the period loaded last.
     */
    private PdfReportDTO getPdfReportDTO() {
        PdfReportDTO pdfReportDTO = new PdfReportDTO();
        pdfReportDTO.setInstituteName(userProfile.getOrganizationName());
        pdfReportDTO.setMobileNo(userProfile.getMobileNumber());
        pdfReportDTO.setReportName(reportName.toUpperCase());
        pdfReportDTO.setUserImage(userProfile.getUserImagePath());
        pdfReportDTO.setDate(startDate);
        return pdfReportDTO;
    }

    /**
     * Shows the "record" panel and hides the report before loading. setAdapterData reverses this
     * only when the first page has rows.
     */
    public void getAttendanceList(Staff selectStaff, Date from, Date to) {
        page = 1;
        recordView.setVisibility(View.VISIBLE);
        reportLinearLayout.setVisibility(View.GONE);
        // Loading is skipped only when there is no period and all staff are selected. A specific
        // staff member with no period still goes to setAdapterData.
        if (from == null && selectStaff.getId() == 0) {
            recordTextView.setText(getResources().getString(R.string.record_not_found));
        } else {
            setAdapterData(selectStaff, from, to);
        }
    }

    /**
     * getAttendanceCount reads the fields, not these parameters. Every caller passes
     * selectedStaff, startDate and endDate, so both agree.
     */
    public void setAdapterData(Staff selectStaff, Date from, Date to) {
        totalRecordCount = getAttendanceCount();
        attendanceList = getAttendanceList(0, selectStaff, from, to);
        // A new adapter and layout manager are made on every reload. The scroll listener reads
        // linearLayoutManager, so it must be reassigned here before any paging.
        attendanceViewAdapter = new AttendanceViewAdapter(getActivity(), attendanceList);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDailyView.setLayoutManager(linearLayoutManager);
        recyclerDailyView.setAdapter(attendanceViewAdapter);
        if (attendanceList.size() != 0) {
            recordView.setVisibility(View.GONE);
            reportLinearLayout.setVisibility((View.VISIBLE));
            // The first page used offset 0, so page becomes 2 and the next scroll load starts at
            // offset 20.
            page++;
            // Calling setOnScrollChangeListener again replaces the earlier listener, so reloads do
            // not stack listeners.
            addOnScrollListener();
        } else recordTextView.setText(getResources().getString(R.string.record_not_found));
    }

    /**
     * initCount is passed to the service as the start offset. A positive id also sets
     * attendanceListAscOrderByDate for the first page and appends to it for later pages. A negative id returns an
     * empty list. A toast appears whenever the result is empty, later pages included.
     */
    private List<Attendance> getAttendanceList(int initCount, Staff selectStaff, Date from, Date to) {
        List<Attendance> attendanceList = new ArrayList<>();
        if (selectStaff.getId() > 0) {
            // Both queries use the same range and offset. One feeds the on-screen list, and the
            // ascending one feeds the export.
            attendanceList = AttendanceService.getAttendanceByDateAndStaffId(getActivity(), Utility.getStartDate(from).getTime(), Utility.getEndDate(to).getTime(), selectStaff.getId(), initCount);
            List<Attendance> ascPage = AttendanceService.getAttendanceByDateAndStaffIdAscOrderByDate(getActivity(), Utility.getStartDate(from).getTime(), Utility.getEndDate(to).getTime(), selectStaff.getId(), initCount);
            if (initCount == 0 || attendanceListAscOrderByDate == null) {
                attendanceListAscOrderByDate = ascPage;
            } else if (ascPage != null) {
                attendanceListAscOrderByDate.addAll(ascPage);
            }
        } else if (selectStaff.getId() == 0) {
            // For all staff there is no ascending list, so the export uses attendanceList and the
            // map instead.
            attendanceList = AttendanceService.getAttendanceByDate(getActivity(), Utility.getStartDate(from).getTime(), Utility.getEndDate(to).getTime(), initCount);
        }
        // A null result skips the toast and is returned as is.
        if (attendanceList != null && attendanceList.size() <= 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.record_not_found), Toast.LENGTH_SHORT).show();
        }

        return attendanceList;
    }

    /**
     * The count is chosen by case: a staff member with a period, all staff with a period, or a
     * staff member without a period. All staff with no period gives 0, and then page 2 yields
     * initCount 20 against endCount 0, so no more pages load.
     */
    private int getAttendanceCount() {
        int recordCount = 0;
        if ((startDate != null) && (selectedStaff.getId() > 0)) {
            recordCount = AttendanceService.getAttendanceCountByDateAndStaffId(getActivity(),
                    Utility.getStartDate(startDate).getTime(),
                    Utility.getEndDate(endDate).getTime(),
                    selectedStaff.getId());
        } else if ((selectedStaff.getId() <= 0) && (startDate != null)) {
            recordCount = AttendanceService.getAttendanceCountByDate(getActivity(),
                    Utility.getStartDate(startDate).getTime(),
                    Utility.getEndDate(endDate).getTime());
        } else if ((startDate == null) && (selectedStaff.getId() > 0)) {
            recordCount = AttendanceService.getAttendanceCountByStaffId(getActivity(),
                    selectedStaff.getId());
        }
        return recordCount;
    }


    private void addOnScrollListener() {
        // Paging is driven by the outer NestedScrollView rather than the RecyclerView, so the
        // bottom test uses the scroll view's last child.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // This fires only when scrolling down at or past the bottom. For example, with
                // content 3000px tall in a 1000px view, it fires once scrollY reaches 2000 while
                // rising.
                if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) <= totalItemCount) {
                        // Pages hold 20 rows. For page 2 with totalRecordCount 30, initCount is 20
                        // and endCount 30, so a load runs; page 3 gives 40 against 30, so loading
                        // stops.
                        int initCount = (page * 20) - 20;
                        int endCount = (page * 20) > totalRecordCount ? totalRecordCount : (page * 20);
                        if (initCount < endCount) {
                            // Appends to the list handed to the adapter, notifies the adapter, and
                            // then advances page so the next bottom hit loads the following 20
                            // rows.
                            attendanceList.addAll(getAttendanceList(initCount, selectedStaff, startDate, endDate));
                            recyclerDailyView.getAdapter().notifyDataSetChanged();
                            page++;
                        }
                    }
                }
            }
        });
    }

    /**
     * updateViews runs right after the dialog is shown, so the month already held in monthSelected
     * and yearSelected loads before the user chooses. onDateSet reloads again with the choice.
     */
    public void pickDate() {
        displayMonthYearPickerDialogFragment(DATE_PICKER_DATE_RANGE_FLAG, DATE_PICKER_CUSTOM_TITLE_FLAG);
        updateViews();
    }

    /**
     * With the range flag false, only createDialog is used. The listener stores the chosen month
     * and year and reloads through updateViews.
     */
    private void displayMonthYearPickerDialogFragment(final boolean range, final boolean customTitle) {
        final MonthYearPickerDialogFragment fragment;
        if (range) {
            fragment = createDialogWithRanges(customTitle);
        } else {
            fragment = createDialog(customTitle);
        }
        fragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final int year, final int month) {
                monthSelected = month;
                yearSelected = year;
                updateViews();
            }
        });

        fragment.show(getChildFragmentManager(), null);
    }

    private MonthYearPickerDialogFragment createDialog(final boolean customTitle) {
        // The dialog opens on monthSelected and yearSelected. The title is the uppercased
        // custom-date string, and months use long names because the short-month flag is false.
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, customTitle ? (getString(R.string.custom_date).toUpperCase()) : null,
                DATE_PICKER_SHORT_MONTH_FLAG ? MonthFormat.SHORT : MonthFormat.LONG);
    }

    private MonthYearPickerDialogFragment createDialogWithRanges(final boolean customTitle) {
        // The range runs from 1 January 1990 to 31 December of currentYear. currentYear is set
        // only when the custom period is chosen.
        final int maxYear = currentYear;
        final Calendar minCalendar = Calendar.getInstance();
        // clear() zeroes the time fields so both limits fall at midnight, not at the current time
        // of day.
        minCalendar.clear();
        minCalendar.set(1990, Calendar.JANUARY, 1);
        final long minDate = minCalendar.getTimeInMillis();
        minCalendar.clear();
        minCalendar.set(maxYear, Calendar.DECEMBER, 31);
        final long maxDate = minCalendar.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, minDate, maxDate,
                customTitle ? (getString(R.string.custom_date).toUpperCase()) : null,
                DATE_PICKER_SHORT_MONTH_FLAG ? MonthFormat.SHORT : MonthFormat.LONG);
    }

    /**
     * Turns monthSelected and yearSelected into that month's first and last dates, shows the month
     * label, and reloads the list. It also reveals the custom-date panel, which the other period
     * choices hide.
     */
    private void updateViews() {
        customDatePanel.setVisibility(View.VISIBLE);
        customDate = Utility.getDateByMonthAndYear(monthSelected, yearSelected);
        startDate = Utility.getMonthStartDateFromDate(customDate);
        endDate = Utility.getMonthEndDateFromDate(customDate);
        dateTv.setText(Utility.getMonthWithYear(customDate));
        getAttendanceList(selectedStaff, startDate, endDate);
    }
}
