/*
 * Builds a date-range expense report. Two date fields open pickers, and each picked date reloads
 * the list, the record count and the total for the range. Rows come in batches at offsets stepping
 * by 20, and more are appended as the enclosing scroll view reaches its bottom. The export menu
 * item checks storage permissions and needs both dates set; it then fetches any remaining batches
 * and offers PDF or spreadsheet output through ExportDataOperation. The startDate and endDate
 * fields drive every query, while page, totalRecordCount, expenseList and totalExpense are shared
 * by the loader, the scroll listener and the export.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.ExpenseViewAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.Expense;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpenseReportFragment extends Fragment {

    public static final String TAG = "ExpenseReportFragment";
    @BindView(R.id.tvTotalPaidAmount)
    TextView tvTotalPaidAmount;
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
    @BindView(R.id.start_date)
    TextView startDateTv;
    @BindView(R.id.end_date)
    TextView endDateTv;
    LinearLayoutManager linearLayoutManager;
    /**
     * Built in onCreateView and handed to pickDate as the dialog callback for the start field.
     */
    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener endDateListener;
    List<Expense> expenseList;
    ExpenseViewAdapter expenseViewAdapter;
    /**
     * Next batch number for scrolling. Each reload resets it to 1.
     */
    int page = 1;
    /**
     * Export passes this value for the PDF choice and its negation for the spreadsheet choice.
     */
    boolean isPdf = true;
    String reportType;
    Date startDate;
    Date endDate;
    /**
     * Total for the whole range from ExpenseService. It is shown on screen and passed to the
     * export.
     */
    double totalExpense;
    /**
     * Title shown in the action bar and, upper-cased, in the export header.
     */
    String reportName;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Row count for the range. It limits both the scroll fetches and the export loop.
     */
    int totalRecordCount;
    UserProfile userProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_expense_report, container, false);
        ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            reportName = getArguments().getString("reportTittle");

        }
        getActivity().setTitle(reportName);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        setHasOptionsMenu(true);
        reportType = getArguments().getString("reportType");
        // Both listeners build the picked date on the current time of day, since only year, month
        // and day are set. Each then shows the date, stores it and reloads. A reload with only one
        // date set shows the date error message.
        startDateListener = (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, monthOfYear);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startDateTv.setText(Utility.getDateString(getActivity(), newDate.getTime().getTime()));
            this.startDate = newDate.getTime();
            getExpenseList(startDate, endDate);

        };

        endDateListener = (view, year, monthOfYear, dayOfMonth) -> {

            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, monthOfYear);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            endDateTv.setText(Utility.getDateString(getActivity(), newDate.getTime().getTime()));
            this.endDate = newDate.getTime();
            getExpenseList(startDate, endDate);
        };

        // Each field opens a picker seeded from its own text, and the matching listener updates
        // that same field.
        startDateTv.setOnClickListener(v -> pickDate(startDateTv, startDateListener));
        endDateTv.setOnClickListener(v -> pickDate(endDateTv, endDateListener));


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report_menu, menu);
    }

    /**
     * Item 0 of the chooser writes a .pdf and item 1 writes a .xls. Both files are named from
     * fileNameTag and built from the same header, list and total.
     */
    public void exportChooserDialog(String fileNameTag, final List<Expense> expenseList, double totalExpense, final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.export_data).setItems(R.array.export_data_array, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    new ExportDataOperation(getActivity(), dialogInterface, getPdfReportDTO(),
                            expenseList, totalExpense, isPdf, 2, reportType).execute(fileNameTag + "_" +
                            "expense.pdf");
                    break;
                case 1:
                    new ExportDataOperation(getActivity(), dialogInterface, getPdfReportDTO(),
                            expenseList, totalExpense, !isPdf, 2, reportType).execute(fileNameTag + "_" +
                            "expense.xls");
                    break;
            }
        }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create();
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.export_report:
                if (PermissionUtility.checkExternalReadPermission(getActivity())) {
                    if (PermissionUtility.checkExternalWritePermission(getActivity())) {

                        // With neither date set it shows "not found", and with only one date set
                        // it shows the date error. Only both dates plus loaded rows lead to an
                        // export.
                        if (startDate == null && endDate == null) {

                            Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                        } else if (startDate != null && endDate != null) {
                            if (expenseList != null && expenseList.size() > 0 && startDate != null && endDate != null) {
                                // The tag joins both date texts with slashes and spaces turned
                                // into underscores, e.g. "a/b c" becomes "a_b_c".
                                String tag = (startDateTv.getText().toString().replace("/", "_").replace(" ", "_") + "_to_" + endDateTv.getText().toString().replace("/", "_").replace(" ", "_"));
                                // Copying leaves the on-screen list untouched while the remaining
                                // batches are fetched. The loop ends at the record count or on an
                                // empty batch, so a count larger than the rows actually returned
                                // still stops it.
                                List<Expense> exportList = new ArrayList<>(expenseList);
                                while (exportList.size() < totalRecordCount) {
                                    List<Expense> moreExpenses = getExpenseList(exportList.size());
                                    if (moreExpenses.isEmpty()) {
                                        break;
                                    }
                                    exportList.addAll(moreExpenses);
                                }
                                exportChooserDialog(tag, exportList, totalExpense, getContext());
                            } else {
                                Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.dateError, Toast.LENGTH_LONG).show();
                        }
                    }

                }
                // The item is reported as handled even when a permission check fails and nothing
                // is shown.
                return true;
        }
        return false;
    }

    /**
     * Header for exports: organisation, phone and image from the stored profile, the upper-cased
     * report name, and the two date texts as displayed.
     */
    private PdfReportDTO getPdfReportDTO() {
        PdfReportDTO pdfReportDTO = new PdfReportDTO();
        pdfReportDTO.setInstituteName(userProfile.getOrganizationName());
        pdfReportDTO.setMobileNo(userProfile.getMobileNumber());
        pdfReportDTO.setReportName(reportName.toUpperCase());
        pdfReportDTO.setStartDate(startDateTv.getText().toString().trim());
        pdfReportDTO.setEndDate(endDateTv.getText().toString().trim());
        pdfReportDTO.setUserImage(userProfile.getUserImagePath());
        return pdfReportDTO;

    }

    /**
     * Reloads from scratch. It shows the message view first and switches to the report view only
     * when both dates are set and the first batch is not empty. A new adapter and layout manager
     * replace the old ones, and the scroll listener reads them from the fields.
     */
    public void getExpenseList(Date startDate, Date endDate) {

        page = 1;
        recordView.setVisibility(View.VISIBLE);
        reportLinearLayout.setVisibility(View.GONE);
        if (startDate == null && endDate == null) {

            recordTextView.setText(getResources().getString(R.string.record_not_found));
        } else {
            if (startDate == null || endDate == null) {
                recordTextView.setText(getResources().getString(R.string.dateError));
            }
        }
        if (startDate != null && endDate != null) {
            totalRecordCount = getExpenseCount();
            expenseList = getExpenseList(0);
            expenseViewAdapter = new ExpenseViewAdapter(getActivity(), expenseList);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerDailyView.setLayoutManager(linearLayoutManager);
            recyclerDailyView.setAdapter(expenseViewAdapter);
            if (expenseList.size() != 0) {
                recordView.setVisibility(View.GONE);
                reportLinearLayout.setVisibility(View.VISIBLE);
                // The total covers the whole range rather than just the loaded rows. It is shown
                // in red with the dr string appended.
                totalExpense = ExpenseService.getTotalExpenseByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                        Utility.getEndDate(endDate).getTime());
                tvTotalPaidAmount.setText(Utility.getAmountWithCurrency(getActivity(), totalExpense) + " " + getString(R.string.dr));
                tvTotalPaidAmount.setTextColor(getResources().getColor(R.color.colorRed));
                page++;
                // Setting the listener again replaces the previous one, so repeated reloads leave
                // a single listener.
                addOnScrollListener();

            } else {
                recordTextView.setText(getResources().getString(R.string.record_not_found));
            }

        }
    }

    /**
     * Uses the startDate and endDate fields, not the parameters of the public overload. The
     * fields, which the listeners set before reloading, define the range.
     */
    private List<Expense> getExpenseList(int offset) {
        List<Expense> expenseList = ExpenseService.getExpenseByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime(), offset);
        if (expenseList == null) {
            return new ArrayList<>();
        } else {
            return expenseList;
        }
    }

    private int getExpenseCount() {
        return ExpenseService.getExpenseCountByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime());

    }

    private void addOnScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Acts only on a downward scroll that reaches the bottom, meaning scrollY is at or
            // beyond the content child's height minus the scroll view's height.
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisibleItems) <= totalItemCount) {
                        // Same batch rule as the first load. Example: page 2 with 30 records gives
                        // end 40 and start 20, and 20 < 30 loads offset 20. On page 3, start 40 is
                        // not below 30, so nothing more loads.
                        int end = page * 20;
                        int start = end - 20;
                        if (start < (end > totalRecordCount ? totalRecordCount : end)) {
                            expenseList.addAll(getExpenseList(start));
                            recyclerDailyView.getAdapter().notifyDataSetChanged();
                            page++;
                        }
                    }
                    // The bottom layout appears only when the last loaded row is within the
                    // visible range.
                    if ((visibleItemCount + pastVisibleItems) == totalItemCount) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Opens a picker on the date in the field's text. It falls back to today when the text is
     * empty or Utility cannot turn it into a date.
     */
    public void pickDate(TextView view, DatePickerDialog.OnDateSetListener listener) {

        Calendar newCalendar = Calendar.getInstance();
        String selectedDate = view.getText().toString();
        if (selectedDate.isEmpty()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), listener, newCalendar.get(Calendar.YEAR),
                    newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        } else {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(Utility.getDateFromString(getActivity(), selectedDate));
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), listener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        }

    }
}
