/*
 * Shows the incomes between two picked dates as a paged list with a total, and exports them as a
 * PDF or an .xls file. Each date picker's listener stores its date field and then calls
 * getIncomeList(Date, Date). That call resets paging, loads the count, the first rows and the
 * total through IncomeService, and attaches a scroll listener that appends later rows at the
 * bottom. The private getIncomeList(int) and getIncomeCount read the startDate and endDate fields,
 * not parameters, so those fields must be set before either runs. The export menu item fetches any
 * rows not yet loaded and then opens a format chooser.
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
import com.obletia.adapter.IncomeViewAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.Income;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.IncomeService;
import com.obletia.services.UserProfileService;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomeReportFragment extends Fragment {

    public static final String TAG="IncomeReportFragment";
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
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Created in onCreateView. Each one stores its date field, shows the formatted date and
     * reloads the list.
     */
    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener endDateListener;
    /**
     * Null until a date is picked. Loading and export each check for a missing date and show a
     * message instead of querying.
     */
    Date startDate;
    Date endDate;
    IncomeViewAdapter incomeViewAdapter;
    LinearLayoutManager linearLayoutManager;
    UserProfile userProfile;
    /**
     * Row count for the whole range. It caps scroll paging and the export fetch loop.
     */
    int totalRecordCount;
    /**
     * Rows loaded so far. The same list is handed to the adapter, and scroll paging appends to it
     * and then notifies the adapter.
     */
    List<Income> incomeList;
    boolean isPdf=true;
    /**
     * Next page to load, counted from 1. It is reset to 1 on each reload and becomes 2 once the
     * first page shows.
     */
    int page=1;
    /**
     * Total for the whole range from IncomeService, not a sum of the loaded rows. It is shown on
     * screen and passed to the export.
     */
    double totalIncome;
    String reportName;
    String reportType;

    public IncomeReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_income_report, container, false);
        ButterKnife.bind(this, view);
        if(getArguments()!=null){
            // The "reportTittle" argument becomes the activity title and, in upper case, the
            // export's report name.
            reportName = getArguments().getString("reportTittle");
        }
        getActivity().setTitle(reportName);

        userProfile= UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        // Passed through to ExportDataOperation; it is null when the fragment has no arguments.
        reportType = getArguments() != null ? getArguments().getString("reportType") : null;

        // Calendar.getInstance starts at now, so only the day is replaced and the time of day
        // stays as it was at the pick.
        startDateListener = (startDatePicker, year, monthOfYear, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startDateTv.setText(Utility.getDateString(getActivity(),c.getTime().getTime()));
            startDate = c.getTime();
            // The field is assigned first because the paging and count queries read the fields.
            getIncomeList(startDate, endDate);
        };
        endDateListener = (endDatePicker, year, monthOfYear, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            endDateTv.setText(Utility.getDateString(getActivity(),c.getTime().getTime()));
            endDate = c.getTime();
            getIncomeList(startDate, endDate);
        };
        // The text view is passed in so the picker can open on the date it already shows.
        startDateTv.setOnClickListener(clickedView -> {
            pickDate(startDateTv, startDateListener);
        });
        endDateTv.setOnClickListener(clickedView -> {
            pickDate(endDateTv, endDateListener);
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.report_menu, menu);
    }

    /**
     * Item 0 of export_data_array exports a PDF, and item 1 passes !isPdf to export an .xls file.
     * Both file names end in "_income".
     */
    public void exportChooserDialog(String fileName, List<Income> incomeList, double totalIncome,  Context context){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.export_data)
                .setItems(R.array.export_data_array, (dialog, which) -> {
                    // which is the tapped row's index. Any index other than 0 or 1 does nothing.
                    switch (which) {
                        case 0:
                            // The header DTO is built at tap time from the current date texts and
                            // profile, and incomeList here is the full export list, not the field.
                            new ExportDataOperation(getActivity(),
                                    dialog, getPdfReportDTO(), totalIncome, incomeList, isPdf, 2, reportType).execute(fileName + "_income.pdf");
                            break;
                        case 1:
                            new ExportDataOperation(getActivity(),
                                    dialog, getPdfReportDTO(), totalIncome, incomeList, !isPdf, 2, reportType).execute(fileName + "_income.xls");
                            break;
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    dialog.dismiss();
                });
        AlertDialog dialog = builderSingle.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.export_report:
                // Both permission checks must pass. Otherwise the tap is consumed and nothing else
                // happens here.
                if(PermissionUtility.checkExternalReadPermission(getActivity()) &&
                        PermissionUtility.checkExternalWritePermission(getActivity())) {
                    // The checks mirror getIncomeList: no dates gives the not-found message, one
                    // date gives the date error, and a range with no rows gives not-found.
                    if(startDate==null && endDate==null){
                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    }else if(startDate==null || endDate==null){
                        Toast.makeText(getActivity(), R.string.dateError, Toast.LENGTH_LONG).show();
                    }else if(incomeList==null || incomeList.size()<=0 || startDate==null || endDate==null){
                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    }else {
                        // The file name comes from the shown date texts with slashes and spaces
                        // made underscores, so a text such as "x/y z" gives "x_y_z", and the two
                        // are joined by "_to_".
                        final String fileName = startDateTv.getText().toString().replace("/", "_")
                                .replace(" ", "_") +
                                "_to_" +
                                endDateTv.getText().toString().replace("/", "_")
                                        .replace(" ", "_");
                        // A copy is filled so that export fetching does not grow the displayed
                        // list. Each fetch uses the copy's size as the offset, and an empty result
                        // ends the loop even if the count promised more rows.
                        List<Income> exportList = new ArrayList<>(incomeList);
                        while (exportList.size() < totalRecordCount) {
                            List<Income> moreIncomes = getIncomeList(exportList.size());
                            if (moreIncomes.isEmpty()) {
                                break;
                            }
                            exportList.addAll(moreIncomes);
                        }
                        exportChooserDialog(fileName, exportList, totalIncome, getContext());
                    }
                }
                // The item counts as handled even when a message was shown or a permission check
                // failed.
                return true;

            default:
                return false;
        }
    }

    /**
     * Builds the export header from the profile and the trimmed date texts exactly as displayed.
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
     * Reloads from scratch. The record view shows a message until rows are found; then it is
     * hidden and the report layout is shown.
     */
    public void getIncomeList(Date startDate, Date endDate){
        page=1;
        recordView.setVisibility(View.VISIBLE);
        reportLinearLayout.setVisibility(View.GONE);
        if(startDate==null && endDate==null){
            recordTextView.setText(getResources().getString(R.string.record_not_found));
        }else if(startDate==null || endDate==null){
            recordTextView.setText(getResources().getString(R.string.dateError));
        }
        // Queries run only when both dates are set. With one or none, only the message set above
        // is shown.
        if(startDate!=null && endDate!=null){
            totalRecordCount = getIncomeCount();
            incomeList = getIncomeList(0);
            // A new adapter and layout manager are made on each reload, so the scroll listener's
            // layout manager and incomeList always belong to the latest load.
            incomeViewAdapter = new IncomeViewAdapter(getActivity(), incomeList);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerDailyView.setLayoutManager(linearLayoutManager);
            recyclerDailyView.setAdapter(incomeViewAdapter);
            if (incomeList.size() == 0) {
                recordTextView.setText(getResources().getString(R.string.record_not_found));
            } else {
                recordView.setVisibility(View.GONE);
                reportLinearLayout.setVisibility(View.VISIBLE);

                totalIncome = IncomeService.getTotalIncomeByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                        Utility.getEndDate(endDate).getTime());
                tvTotalPaidAmount.setText(Utility.getAmountWithCurrency(getActivity(),totalIncome) +" "+getString(R.string.cr));
                tvTotalPaidAmount.setTextColor(getResources().getColor(R.color.colorGreen));
                // The page becomes 2, so the first scroll load starts at offset 20.
                page++;
                addOnScrollListener();
            }
        }
    }

    /**
     * Utility.getStartDate and getEndDate give the range bounds from the date fields. A null
     * result becomes an empty list, so callers can call size, isEmpty or addAll without a check.
     */
    private List<Income> getIncomeList(int offset) {
        List<Income> incomeList = IncomeService.getIncomeByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime(), offset);
        if (incomeList == null) {
            incomeList = new ArrayList<>();
        }
        return incomeList;
    }

    private int getIncomeCount() {
        return IncomeService.getIncomeCountByDate(getActivity(), Utility.getStartDate(startDate).getTime(),
                Utility.getEndDate(endDate).getTime());
    }

    /**
     * setOnScrollChangeListener replaces any earlier listener, so repeated reloads do not stack
     * listeners.
     */
    private void addOnScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Guards a scroll view with no children.
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // Fires only when scrolling down at the bottom. With a 2000 px child and an 800 px
                // viewport, it fires once scrollY is 1200 or more.
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {

                    //code to fetch more data for endless scrolling
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Adds the first visible position to the number of visible rows, which gives
                    // the position just past the last visible row.
                    int total = visibleItemCount + pastVisiblesItems;
                    if (total <= totalItemCount) {
                        // Pages count as 20 rows. With page 2 and 35 records, end is 40,
                        // start is 20 and the cap is 35, so rows from offset 20 load. With
                        // exactly 20 records, 20 < 20 fails and nothing loads.
                        int end = page * 20;
                        int start = (end - 20);
                        int pageLimit = totalRecordCount > end ? end : totalRecordCount;
                        if (start < pageLimit) {
                            incomeList.addAll(getIncomeList(start));
                            recyclerDailyView.getAdapter().notifyDataSetChanged();
                            page++;
                        }
                    }
                    // Example: with 20 items, 5 visible and the first visible at 15, total is 20,
                    // so the bottom layout shows.
                    if (total == totalItemCount) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Opens the picker on the date shown in the text view, or on today when the text is empty.
     */
    public void pickDate(TextView textView, DatePickerDialog.OnDateSetListener datePickerListener){
        Calendar cal = Calendar.getInstance();
        String date = textView.getText().toString();
        if(date.isEmpty()){
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }else {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Utility.getDateFromString(getActivity(), date));
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to parse the shown text falls back to a picker on today.
                new DatePickerDialog(getActivity(), datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }
}
