/*
 * Shows the fee payments of one class between two chosen dates, loaded 20 at a time as the user
 * scrolls, with the total paid, and exports them as PDF or XLS. The class spinner and the two date
 * pickers each store their choice in a field and call populateFeeTransactionList. That method
 * checks all three inputs, fetches the row count and the first page, and installs a scroll
 * listener that appends later pages to the same list. The export menu item reads the same fields,
 * fetches any pages not yet loaded into a copy of the list, and hands the copy and totalPaid to
 * ExportDataOperation through a chooser dialog.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.adapter.DailyViewAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.obletia.util.ExportConstant;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportWithDateAndClassFragmentPayment extends Fragment {

    @BindView(R.id.classSpinner)
    Spinner classSpinner;
    @BindView(R.id.end_date)
    TextView endDateTv;
    @BindView(R.id.start_date)
    TextView startDateTv;
    @BindView(R.id.mainScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recyclerDailyView)
    RecyclerView recyclerDailyView;
    @BindView(R.id.report_linear_layout)
    LinearLayout reportLinearLayout;
    @BindView(R.id.record_view)
    LinearLayout recordView;
    @BindView(R.id.record_text_view)
    TextView recordTextView;
    @BindView(R.id.spinner_layout)
    RelativeLayout spinnerLayout;
    @BindView(R.id.tvTotalPaidAmount)
    TextView tvTotalPaidAmount;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Null until picked in the dialogs; populateFeeTransactionList and export both refuse to load
     * while either one is null.
     */
    Date startDate, endDate;
    DatePickerDialog.OnDateSetListener endDateListener, startDateListener;
    public static final String TAG = "ReportWithDateAndClassFragmentPayment";
    LinearLayoutManager linearLayoutManager;
    DailyViewAdapter dailyViewAdapter;
    List<FeeTransaction> feeTransactionList;
    /**
     * Row count for the current filter; it stops paging on scroll and bounds the export fetch
     * loop.
     */
    int totalRecordCount;
    /**
     * Reset to 0 on each class change and set again only when the filter returns rows, so an empty
     * result leaves it at 0.
     */
    double totalPaid;
    String reportName, reportType;
    /**
     * An id of 0 or less means no class is chosen; the spinner's placeholder entry has id 0.
     */
    StudentClass selectedStudentClass = new StudentClass();
    long selectedStudentClassId;
    /**
     * Never changed here; exportChooserDialog passes it for PDF and its negation for XLS.
     */
    boolean isPdf = true;
    UserProfile userProfile;
    int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_with_date_and_class_fragment_payment, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            reportName = getArguments().getString("reportTittle");
            getActivity().setTitle(reportName);
        }

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        reportType = getArguments().getString("reportType");

        final List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        // The placeholder goes in at position 0, so the spinner starts on it; choosing it sets the
        // id to 0, and populateFeeTransactionList then shows the class error.
        selectedStudentClass = new StudentClass(0l, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
        studentClassList.add(0, selectedStudentClass);

        CustomSpinnerArrayAdapter spinnerAdapter = new CustomSpinnerArrayAdapter(getActivity(), studentClassList);
        classSpinner.setAdapter(spinnerAdapter);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Cleared before reloading so that a class with no rows does not keep the previous
                // class's total for export.
                totalPaid = 0;
                selectedStudentClass = studentClassList.get(i);
                selectedStudentClassId = selectedStudentClass.getId();
                // Uses whatever dates are already set; if a date is missing, the list shows the
                // matching message instead of loading.
                populateFeeTransactionList(startDate,endDate,selectedStudentClassId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        startDateListener = (datePicker, year, month, dayOfMonth) -> {
            // Calendar.getInstance keeps the current time of day, and only year, month and day are
            // replaced. The picker's month is 0-based, as Calendar.MONTH is, so it passes straight
            // through.
            Calendar startdateCalendar = Calendar.getInstance();
            startdateCalendar.set(Calendar.YEAR, year);
            startdateCalendar.set(Calendar.MONTH, month);
            startdateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // This formatted text is also what pickDate parses to reopen at the chosen date, and
            // what the export file name and PDF header are built from.
            startDateTv.setText(Utility.getDateString(getActivity(), startdateCalendar.getTime().getTime()));
            startDate = startdateCalendar.getTime();
            populateFeeTransactionList(startDate, endDate, selectedStudentClassId);
        };

        endDateListener = (datePicker, year, month, dayOfMonth) -> {
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.set(Calendar.YEAR, year);
            endDateCalendar.set(Calendar.MONTH, month);
            endDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            endDateTv.setText(Utility.getDateString(getActivity(), endDateCalendar.getTime().getTime()));
            endDate = endDateCalendar.getTime();
            populateFeeTransactionList(startDate, endDate, selectedStudentClassId);
        };

        // Each text view opens its own picker with its own listener, so start and end are set
        // independently and no order between them is enforced.
        startDateTv.setOnClickListener(view1 -> pickDate(startDateTv, startDateListener));
        endDateTv.setOnClickListener(view1 -> pickDate(endDateTv, endDateListener));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.export_report:
                boolean isExternalRead = PermissionUtility.checkExternalReadPermission(getActivity());
                boolean isExternalWrite = PermissionUtility.checkExternalWritePermission(getActivity());
                // Without both storage permissions the item counts as handled and no message is
                // shown.
                if (isExternalRead && isExternalWrite) {
                    // Checks go from broadest to narrowest: nothing chosen gives record not found,
                    // then a missing date gives the date error, then a missing class gives the
                    // class error.
                    if (startDate == null && endDate == null && selectedStudentClassId <= 0) {
                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    } else if (startDate == null || endDate == null) {
                        Toast.makeText(getActivity(), R.string.dateError, Toast.LENGTH_LONG).show();
                    } else if (selectedStudentClassId <= 0) {
                        Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getActivity(), getString(R.string.classError)), Toast.LENGTH_LONG).show();
                    } else {
                        // Also requires that the last load found rows; an empty list means the
                        // current filter has nothing to export.
                        if (feeTransactionList == null || feeTransactionList.size() <= 0 || startDate == null || endDate == null || selectedStudentClassId <= 0) {
                            Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                            return true;
                        } else {
                            // Built from the shown date texts and the class name, with every slash
                            // and space turned into an underscore; for example, a text of "a/b c"
                            // becomes "a_b_c".
                            String fileName = startDateTv.getText().toString().replace("/", "_").replace(" ", "_") + "_to_" + endDateTv.getText().toString().replace("/", "_").replace(" ", "_") + "_" +
                                    StudentClassService.getClassById(getActivity(), selectedStudentClassId).getName().replace(" ", "_");
                            // Copied so that the pages fetched for export are not added to the
                            // list the adapter is showing.
                            List<FeeTransaction> exportList = new ArrayList<>(feeTransactionList);
                            // Fetches further pages at an offset equal to the rows already held,
                            // until the count is reached. An empty page ends the loop early, so a
                            // count larger than the rows actually returned cannot keep it running.
                            while (exportList.size() < totalRecordCount) {
                                List<FeeTransaction> moreFeeTransactions = getFeeTransactionList(exportList.size(), selectedStudentClassId, startDate, endDate);
                                if (moreFeeTransactions.isEmpty()) {
                                    break;
                                }
                                exportList.addAll(moreFeeTransactions);
                            }
                            exportChooserDialog(fileName, exportList, totalPaid, getContext());
                        }
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads the header values when it is called, so the dates and the class come from the screen
     * as it is when a format is picked. reportName must have been set, which happens only when the
     * fragment has arguments, or toUpperCase fails.
     */
    private PdfReportDTO getPdfReportDTO() {
        PdfReportDTO pdfReportDTO = new PdfReportDTO();
        pdfReportDTO.setInstituteName(userProfile.getOrganizationName());
        pdfReportDTO.setMobileNo(userProfile.getMobileNumber());
        pdfReportDTO.setReportName(reportName.toUpperCase());
        pdfReportDTO.setStartDate(startDateTv.getText().toString().trim());
        pdfReportDTO.setEndDate(endDateTv.getText().toString().trim());
        pdfReportDTO.setClassName(StudentClassService.getClassById(getActivity(), selectedStudentClassId).getName());
        pdfReportDTO.setUserImage(userProfile.getUserImagePath());
        return pdfReportDTO;
    }

    public void exportChooserDialog(final String fileName, final List<FeeTransaction> feeTransactionList, final double totalPaid, final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // The position picked in R.array.export_data_array selects the format: 0 exports PDF and 1
        // exports XLS, each with its own file suffix. The dialog itself is passed on to
        // ExportDataOperation together with the rows and total already collected.
        alertDialogBuilder.setTitle(R.string.export_data).setItems(R.array.export_data_array, (dialog, which) -> {
            switch (which) {
                // PDF
                case 0:
                    new ExportDataOperation(getActivity(), reportType, dialog, getPdfReportDTO(), feeTransactionList, totalPaid, isPdf, ExportConstant.FOR_EXPORT).execute(fileName + "_transaction.pdf");
                    break;
                // XLS
                case 1:
                    new ExportDataOperation(getActivity(), reportType, dialog, getPdfReportDTO(), feeTransactionList, totalPaid, !isPdf, ExportConstant.FOR_EXPORT).execute(fileName + "_transaction.xls");
                    break;
                default:
                    break;
            }
        }).setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }


    public void populateFeeTransactionList(Date startDate, Date endDate, long studentClassId) {
        // Restarts paging for the new filter; the first page below is loaded at offset 0.
        page = 1;

        // Starts in message mode and switches to the report only when rows are found, so every
        // early exit leaves a message visible.
        recordView.setVisibility(View.VISIBLE);
        reportLinearLayout.setVisibility(View.GONE);
        // With no start date the message is record not found whatever the other inputs are; the
        // date error appears only when the start date is set and the end date is not.
        if (startDate == null) {
            recordTextView.setText(getResources().getString(R.string.record_not_found));
        } else if (endDate == null) {
            recordTextView.setText(getResources().getString(R.string.dateError));
        } else if (studentClassId <= 0) {
            recordTextView.setText(Utility.replaceClassCalledTerm(getActivity(), getResources().getString(R.string.classError)));
        } else {
            // The count is taken first so that the scroll listener and the export loop know where
            // to stop.
            totalRecordCount = getFeeTransactionCount(startDate, endDate, studentClassId);

            feeTransactionList = getFeeTransactionList(0, studentClassId, startDate, endDate);
            // A new adapter and layout manager are made on each reload; the scroll listener reads
            // linearLayoutManager, so it sees the new one from here on.
            dailyViewAdapter = new DailyViewAdapter(getActivity(), feeTransactionList, reportType);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerDailyView.setLayoutManager(linearLayoutManager);

            recyclerDailyView.setAdapter(dailyViewAdapter);
            if (feeTransactionList.size() != 0) {
                recordView.setVisibility(View.GONE);
                reportLinearLayout.setVisibility(View.VISIBLE);

                // The total comes from a separate query over the whole filter rather than a sum of
                // the loaded page, so it includes rows not yet scrolled in.
                totalPaid = FeeTransactionService.getPaidAmountByDateAndClass(getActivity(), Utility.getStartDate(startDate).getTime(), Utility.getEndDate(endDate).getTime(), studentClassId);
                tvTotalPaidAmount.setText(Utility.getAmountWithCurrency(getActivity(), totalPaid) + " " + getString(R.string.cr));
                tvTotalPaidAmount.setTextColor(getResources().getColor(R.color.colorGreen));

                // The first page is read at offset 0. page becomes 2, so the next scroll loads
                // from offset 20.
                page++;
                // setOnScrollChangeListener replaces any earlier listener, so repeated reloads
                // still leave a single one.
                addOnScrollListener();
            } else {
                recordTextView.setText(getResources().getString(R.string.record_not_found));
            }
        }
    }

    /**
     * Passes the bounds from Utility.getStartDate and getEndDate along with the offset. A null
     * result becomes an empty list, so callers can check its size and addAll without null checks,
     * and the export loop relies on that empty list to stop.
     */
    private List<FeeTransaction> getFeeTransactionList(int offset, long selectedStudentClassId, Date startDate, Date endDate) {
        List<FeeTransaction> pageFeeTransactionList = FeeTransactionService.getFeeTransactionsByDate(getActivity(),
                Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime(), selectedStudentClassId, offset);
        if (pageFeeTransactionList == null) {
            pageFeeTransactionList = new ArrayList<>();
        }
        return pageFeeTransactionList;
    }

    /**
     * Calls the same service method without an offset; this overload returns the number of
     * matching rows rather than a page of them.
     */
    private int getFeeTransactionCount(Date startDate, Date endDate, long selectedStudentClassId) {
        return FeeTransactionService.getFeeTransactionsByDate(getActivity(),
                Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime(), selectedStudentClassId);
    }

    public void pickDate(final TextView textView, DatePickerDialog.OnDateSetListener onDateSetListener) {
        final Calendar calendar = Calendar.getInstance();
        String shownDate = textView.getText().toString();
        // Opens at today when nothing is chosen yet, otherwise at the shown date. If that text
        // does not parse, the picker opens at today.
        if (shownDate.isEmpty()) {
            // The dialog is shown and this method returns at once; the chosen date reaches the
            // fragment only through onDateSetListener.
            new DatePickerDialog(getActivity(), onDateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            try {
                Date date = Utility.getDateFromString(getActivity(), shownDate);
                Calendar startCalender = Calendar.getInstance();
                startCalender.setTime(date);
                new DatePickerDialog(getActivity(), onDateSetListener,
                        startCalender.get(Calendar.YEAR),
                        startCalender.get(Calendar.MONTH),
                        startCalender.get(Calendar.DAY_OF_MONTH)).show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    private void addOnScrollListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Measures the last child of the scroll view, which holds the content; with no
                // child, scrolling does nothing.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only when scrolling down at the bottom of the content. For example,
                    // with content 3000 px tall in a 1000 px view, any scrollY of 2000 or more
                    // counts.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {

                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // Loads only while the visible rows plus the first visible position do not
                        // run past the item count.
                        if ((visibleItemCount + pastVisiblesItems) <= totalItemCount) {

                            // Pages hold 20 records each
                            final int to = page * 20;
                            // Example: page 2 gives to 40 and from 20 (the 21st record). With 25
                            // records, 20 < 25 loads more. Page 3 gives from 40, which is not
                            // below 25, so loading stops.
                            final int from = to - 20;

                            // The bound is the smaller of to and the count; a page is loaded only
                            // if its first offset is still below that bound.
                            if (from < (to > totalRecordCount ? totalRecordCount : to)) {
                                // Appends to the list the adapter already holds, so notifying the
                                // adapter is enough to show the new rows; page advances only after
                                // a load.
                                feeTransactionList.addAll(getFeeTransactionList(from, selectedStudentClassId, startDate, endDate));
                                recyclerDailyView.getAdapter().notifyDataSetChanged();
                                page++;
                            }

                        }
                        // Uses the counts taken before any load just above. The bottom layout
                        // shows only when the last row is in view: with first visible position 15,
                        // 5 visible rows and 20 items, 15 + 5 = 20 shows it.
                        if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
}
