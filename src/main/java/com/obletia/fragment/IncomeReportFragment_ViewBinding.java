/*
 * Connects the annotated view fields of IncomeReportFragment to a layout and disconnects them
 * again. The constructor looks up each view by id and stores it in the matching field of the
 * target; a view that is missing or of the wrong type fails with a message that names the field.
 * unbind sets every one of those fields to null and forgets the target.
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

public class IncomeReportFragment_ViewBinding implements Unbinder {
  private IncomeReportFragment target;

  public IncomeReportFragment_ViewBinding(IncomeReportFragment target, View source) {
    this.target = target;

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
    IncomeReportFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call hits the check above.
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
