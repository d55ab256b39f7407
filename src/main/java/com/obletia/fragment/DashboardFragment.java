/*
 * Builds the home dashboard each time its view is created. onCreateView works out this month's and
 * this year's time bounds and sums fee payments and expenses from the month's first day up to now.
 * It then fills a four-column menu grid and a list of at most five bank accounts, and calls
 * loadData to write the amount labels. loadData ends in setRecentDaysFlow, which draws a six-day
 * income and expense bar chart from per-day totals fetched through getAmount. Figures are read
 * only during view creation, so they are not refreshed until the view is created again.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.DashboardAccountAdapter;
import com.obletia.adapter.ItemOffsetDecoration;
import com.obletia.adapter.NewDashboardMenuAdapter;
import com.obletia.entity.BankAccount;
import com.obletia.entity.UserProfile;
import com.obletia.models.GridViewModel;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.CustomPercentFormatter;
import com.obletia.util.Utility;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DashboardFragment extends Fragment {
    @BindView(R.id.income_amount_tv) TextView incomeAmountTv;
    @BindView(R.id.expense_amount_tv) TextView expenseAmountTv;
    @BindView(R.id.balance_amount_tv) TextView balanceAmountTv;
    @BindView(R.id.bar_chart) BarChart barChart;
    @BindView(R.id.gridRecycleView) RecyclerView gridRecycleView;
    @BindView(R.id.current_month) TextView currentMonth;
    @BindView(R.id.accountsRecycleView) RecyclerView accountsRecycleView;
    @BindView(R.id.monthlyCollection) TextView monthlyCollection;
    @BindView(R.id.tvMonthlyPaid) TextView tvMonthlyPaid;
    @BindView(R.id.tvMonthlyDue) TextView tvMonthlyDue;
    @BindView(R.id.tvYearlyPaid) TextView tvYearlyPaid;
    @BindView(R.id.tvYearlyDue) TextView tvYearlyDue;
    /**
     * Month-to-date totals set in onCreateView before loadData reads them; their difference gives
     * the balance label.
     */
    double totalIncome, totalExpense;
    UserProfile userProfile;
    List<GridViewModel> gridModelList = new ArrayList<>();
    List<BankAccount> bankAccountList;
    /**
     * Millisecond bounds of the current month and year from Utility, used for the monthly and
     * yearly paid labels.
     */
    long startYear, endYear, startMonth, endMonth;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_dashboard, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());
        monthlyCollection.requestFocus();
        Calendar calendar = Calendar.getInstance();
        startMonth = Utility.getFirstDayOfMonth(calendar).getTime();
        endMonth = Utility.getLastDayOfMonth(calendar).getTime();
        startYear = Utility.getFirstDayOfYear(calendar).getTime();
        endYear = Utility.getLastDayOfYear(calendar).getTime();
        // This window runs from the month's first date to the current instant, unlike
        // startMonth/endMonth, which cover the whole month.
        totalIncome = FeeTransactionService.getPaidAmountByDate(requireActivity(),
                Utility.getCurrentMonthFirstDate().getTime(), new Date().getTime());
        totalExpense = ExpenseService.getTotalExpenseByDate(requireActivity(),
                Utility.getCurrentMonthFirstDate().getTime(), new Date().getTime());
        // The grid items depend on the loaded profile, which is passed both to the item builder
        // and to the adapter.
        gridModelList = Utility.addGridData(requireActivity(), userProfile);
        NewDashboardMenuAdapter adapter = new NewDashboardMenuAdapter(requireActivity(), gridModelList, userProfile);
        gridRecycleView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.spacing);
        gridRecycleView.addItemDecoration(itemDecoration);
        gridRecycleView.setAdapter(adapter);
        // loadData must run after totalIncome and totalExpense are set, since it prints them
        // directly.
        loadData();
        // At most five accounts are requested for the dashboard list.
        bankAccountList = BankAccountService.getBankAccountsWithLimit(requireActivity(), 5);
        loadAccounts(bankAccountList);
        return view;
    }

    /**
     * Only calls super, so nothing is reloaded on returning to this screen; values stay as
     * computed in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        tvMonthlyPaid.setText(Utility.getAmountWithCurrency(requireActivity(), FeeTransactionService.getPaidAmountByDate(requireActivity(), startMonth, endMonth)));
        // Both due labels are filled from getTodaysDueAmount, which takes no date range.
        tvMonthlyDue.setText(Utility.getAmountWithCurrency(requireActivity(), StudentService.getTodaysDueAmount(requireActivity())));
        tvYearlyPaid.setText(Utility.getAmountWithCurrency(requireActivity(), FeeTransactionService.getPaidAmountByDate(requireActivity(), startYear, endYear)));
        tvYearlyDue.setText(Utility.getAmountWithCurrency(requireActivity(), StudentService.getTodaysDueAmount(requireActivity())));
        currentMonth.setText(getString(R.string.current_month) + " - " + Utility.getCurrentMonth());
        incomeAmountTv.setText(Utility.getAmountWithCurrency(requireActivity(), totalIncome) + " " + getString(R.string.cr));
        expenseAmountTv.setText(Utility.getAmountWithCurrency(requireActivity(), totalExpense) + " " + getString(R.string.dr));
        // The balance is shown unsigned with a credit or debit suffix. Income 500 and expense 800
        // give -300, shown as 300 with the dr label; exactly zero counts as credit.
        if (totalIncome - totalExpense >= 0) {
            balanceAmountTv.setText(Utility.getAmountWithCurrency(requireContext(), totalIncome - totalExpense) + " " + getString(R.string.cr));
        } else {
            balanceAmountTv.setText(Utility.getAmountWithCurrency(requireContext(), -(totalIncome - totalExpense)) + " " + getString(R.string.dr));
        }
        setRecentDaysFlow();
    }

    private void loadAccounts(List<BankAccount> bankAccountList) {
        DashboardAccountAdapter adapter = new DashboardAccountAdapter(requireActivity(), bankAccountList);
        accountsRecycleView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        accountsRecycleView.setAdapter(adapter);
    }

    private void setRecentDaysFlow() {
        // Labels for day offsets -5 to 0, so index 0 is five days ago and index 5 is today,
        // matching the x values of the bar entries.
        String[] days = {
                Utility.getBeforeDayFromToday(-5),
                Utility.getBeforeDayFromToday(-4),
                Utility.getBeforeDayFromToday(-3),
                Utility.getBeforeDayFromToday(-2),
                Utility.getBeforeDayFromToday(-1),
                Utility.getBeforeDayFromToday(0)
        };
        barChart.setTouchEnabled(false);
        barChart.setFitBars(true);
        barChart.setPinchZoom(false);
        Description description = new Description();
        description.setText(" ");
        barChart.setDescription(description);
        XAxis xAxis = barChart.getXAxis();
        // Six labels match the six x positions; IndexAxisValueFormatter maps x value i to days[i].
        xAxis.setLabelCount(6);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(days));
        xAxis.setTextSize(10f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setTextSize(10f);
        BarDataSet incomeBarDataSet = new BarDataSet(getIncomeEntries(), getString(R.string.income));
        BarDataSet expenseBarDataSet = new BarDataSet(getExpenseEntries(), getString(R.string.expense));
        // Both data sets share x positions 0 to 5 inside one BarData.
        BarData barData = new BarData(incomeBarDataSet, expenseBarDataSet);
        barChart.setData(barData);
        incomeBarDataSet.setColors(new int[]{ContextCompat.getColor(requireActivity(), R.color.colorGreen)});
        expenseBarDataSet.setColors(new int[]{ContextCompat.getColor(requireActivity(), R.color.colorRed)});

        barChart.getLegend().setTextSize(12f);
        barChart.getBarData().setValueTextSize(10f);
        barData.setBarWidth(0.5f);
        barData.setValueFormatter(new CustomPercentFormatter());
        barChart.animateY(Utility.GRAPH_ANIMATION_SPEED);
        // Notifies and invalidates so the chart redraws with the new data and styling.
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    /**
     * get the list of Entries
     *
     * @return list of entries
     */
    private ArrayList<BarEntry> getIncomeEntries() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // The entry at x = i holds the income of day offset i - 5, so i = 0 reads five days ago
        // and i = 5 reads today. Days with no income still get a zero bar.
        for (int i = 0; i <= 5; i++) {
            float amount = getAmount(true, (i - 5));
            entries.add(new BarEntry(i, amount));
        }
        return entries;
    }

    private ArrayList<BarEntry> getExpenseEntries() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            // Expense totals are negated so bars point below the axis. An entry is kept only when
            // the negated amount is below zero, so a day totalling 0 (giving -0f, which is not <
            // 0) is left out rather than drawn.
            float amount = -getAmount(false, (i - 5));
            if (amount < 0) {
                entries.add(new BarEntry(i, amount));
            }
        }
        return entries;
    }

    /**
     * When isIncome is true this sums fee payments, otherwise expenses, between the start and end time
     * of the given day offset.
     */
    private float getAmount(boolean isIncome, int beforeDay) {
        // Both branches query the same start and end instants for the offset, and the double sum
        // is narrowed to float for BarEntry.
        return (float) (isIncome ?
                FeeTransactionService
                        .getPaidAmountByDate(requireContext(),
                                Utility.getBeforeDayFromTodayStartTime(beforeDay),
                                Utility.getBeforeDayFromTodayEndTime(beforeDay)) :
                ExpenseService
                        .getTotalExpenseByDate(requireContext(),
                                Utility.getBeforeDayFromTodayStartTime(beforeDay),
                                Utility.getBeforeDayFromTodayEndTime(beforeDay)));
    }
}
