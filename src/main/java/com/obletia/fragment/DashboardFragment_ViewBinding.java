/*
 * Wires the dashboard fragment's twelve view fields to views in its inflated layout and releases
 * them. ButterKnife.bind in onCreateView creates it, and unbind clears it.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;
import com.github.mikephil.charting.charts.BarChart;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * Every field is looked up as required. findRequiredViewAsType throws if the id is absent from
   * the layout or the view has another class, and the quoted field name appears in the message.
   * The fragment's fields are package-private, which lets this class in the same package assign
   * them.
   */
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    target.incomeAmountTv = Utils.findRequiredViewAsType(source, R.id.income_amount_tv, "field 'incomeAmountTv'", TextView.class);
    target.expenseAmountTv = Utils.findRequiredViewAsType(source, R.id.expense_amount_tv, "field 'expenseAmountTv'", TextView.class);
    target.balanceAmountTv = Utils.findRequiredViewAsType(source, R.id.balance_amount_tv, "field 'balanceAmountTv'", TextView.class);
    // The chart and both RecyclerViews are bound the same way as the text views, so the layout
    // must contain them with exactly these types.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.gridRecycleView = Utils.findRequiredViewAsType(source, R.id.gridRecycleView, "field 'gridRecycleView'", RecyclerView.class);
    target.currentMonth = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'currentMonth'", TextView.class);
    target.accountsRecycleView = Utils.findRequiredViewAsType(source, R.id.accountsRecycleView, "field 'accountsRecycleView'", RecyclerView.class);
    target.monthlyCollection = Utils.findRequiredViewAsType(source, R.id.monthlyCollection, "field 'monthlyCollection'", TextView.class);
    target.tvMonthlyPaid = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPaid, "field 'tvMonthlyPaid'", TextView.class);
    target.tvMonthlyDue = Utils.findRequiredViewAsType(source, R.id.tvMonthlyDue, "field 'tvMonthlyDue'", TextView.class);
    target.tvYearlyPaid = Utils.findRequiredViewAsType(source, R.id.tvYearlyPaid, "field 'tvYearlyPaid'", TextView.class);
    target.tvYearlyDue = Utils.findRequiredViewAsType(source, R.id.tvYearlyDue, "field 'tvYearlyDue'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomeAmountTv = null;
    target.expenseAmountTv = null;
    target.balanceAmountTv = null;
    target.barChart = null;
    target.gridRecycleView = null;
    target.currentMonth = null;
    target.accountsRecycleView = null;
    target.monthlyCollection = null;
    target.tvMonthlyPaid = null;
    target.tvMonthlyDue = null;
    target.tvYearlyPaid = null;
    target.tvYearlyDue = null;
  }
}
