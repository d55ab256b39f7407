/*
 * Shows a vertical list of report types with one row per report. Each row is a ReportDTO carrying
 * a title, a description, an icon, a type key, a new fragment instance and that fragment's tag.
 * onCreateView inflates the layout and binds the RecyclerView through ButterKnife before it builds
 * the list, because the adapter setup reads the bound view. What happens when a row is chosen is
 * left to ReportTypeListAdapter.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.ReportTypeListAdapter;
import com.obletia.models.ReportDTO;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends Fragment {

    @BindView(R.id.reportRecycleView)
    RecyclerView reportRecycleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_list_layout, container, false);
        ButterKnife.bind(this, view);

        setSummeryRecycleViewAdapter();

        return view;
    }

    /**
     * Builds five entries, and the order they are added in is the order they are shown. Class and
     * student wording goes through Utility.replaceClassCalledTerm and replaceStudentCalledTerm.
     * The fragment must be attached, since getString and getContext are called.
     */
    private List<ReportDTO> getPaidReportList() {
        List<ReportDTO> reportPaidList = new ArrayList<>();
        // Only the payment entry has a description that differs from its title; the other rows
        // reuse the title string as their description.
        reportPaidList.add(new ReportDTO(getString(R.string.payment_report), Utility.replaceClassCalledTerm(getContext(), getResources().getString(R.string.report_description_by_class)), R.drawable.ic_payment_report, "payment", new ReportWithDateAndClassFragmentPayment(), "ReportWithDateAndClassFragmentPayment"));
        reportPaidList.add(new ReportDTO(getString(R.string.income_report), getResources().getString(R.string.income_report), R.drawable.ic_income_report, "income", new IncomeReportFragment(), "IncomeReportFragment"));
        reportPaidList.add(new ReportDTO(getString(R.string.expense_report), getResources().getString(R.string.expense_report), R.drawable.ic_expense_report, "expense", new ExpenseReportFragment(), "ExpenseReportFragment"));
        reportPaidList.add(new ReportDTO(getString(R.string.attendance_report), getResources().getString(R.string.attendance_report), R.drawable.ic_staff_attendance_report, "attendance", new AttendanceReportFragment(), "AttendanceReportFragment"));
        reportPaidList.add(new ReportDTO(Utility.replaceStudentCalledTerm(getContext(), getResources().getString(R.string.student_attendance_report)), Utility.replaceStudentCalledTerm(getContext(), getResources().getString(R.string.student_attendance_report)), R.drawable.ic_students_attendance_report, "student_attendance", new StudentAttendanceReportFragment(), "StudentAttendanceReportFragment"));

        return reportPaidList;
    }

    private void setSummeryRecycleViewAdapter() {
        // The list is built once per view and nested scrolling is turned off, so the RecyclerView
        // does not pass its scrolls on to an enclosing scroll view.
        reportRecycleView.setHasFixedSize(true);
        reportRecycleView.setNestedScrollingEnabled(false);
        reportRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ReportTypeListAdapter summeryListAdapter = new ReportTypeListAdapter(getActivity(),getPaidReportList());
        reportRecycleView.setAdapter(summeryListAdapter);
    }
}
