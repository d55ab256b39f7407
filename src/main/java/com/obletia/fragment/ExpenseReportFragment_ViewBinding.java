/*
 * Links the report fragment's nine view fields to views in its inflated layout and later releases
 * them. The constructor looks up each field by id with its expected type. unbind detaches the
 * target and then sets the same fields back to null. The two calls must happen in that order, once
 * each.
 */
package com.obletia.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ExpenseReportFragment_ViewBinding implements Unbinder {
  private ExpenseReportFragment target;

  public ExpenseReportFragment_ViewBinding(ExpenseReportFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes the constructor fail,
    // so the layout must hold all nine views.
    target.tvTotalPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalPaidAmount, "field 'tvTotalPaidAmount'", TextView.class);
    target.recyclerDailyView = Utils.findRequiredViewAsType(source, R.id.recyclerDailyView, "field 'recyclerDailyView'", RecyclerView.class);
    target.reportLinearLayout = Utils.findRequiredViewAsType(source, R.id.report_linear_layout, "field 'reportLinearLayout'", LinearLayout.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
    target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text_view, "field 'recordTextView'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateTv'", TextView.class);
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpenseReportFragment target = this.target;
    // Clearing target before the fields makes any second call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalPaidAmount = null;
    target.recyclerDailyView = null;
    target.reportLinearLayout = null;
    target.recordView = null;
    target.recordTextView = null;
    target.nestedScrollView = null;
    target.startDateTv = null;
    target.endDateTv = null;
    target.bottomLayout = null;
  }
}
