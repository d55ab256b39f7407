/*
 * Binds the payment report fragment's views by resource ID when it is constructed and clears them
 * again on unbind, in the Butter Knife pattern. The constructor fills eleven fields of the target
 * from the given root view, and unbind nulls those same eleven fields so the fragment no longer
 * holds the view hierarchy.
 */
package com.obletia.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ReportWithDateAndClassFragmentPayment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind and null afterwards, which is how a second unbind is detected.
     */
    private ReportWithDateAndClassFragmentPayment target;

    /**
     * source must be the inflated root that contains every listed ID. Each lookup is required, so
     * a missing view, or one of another type, makes Butter Knife throw with the quoted field name
     * in the message.
     */
    public ReportWithDateAndClassFragmentPayment_ViewBinding(ReportWithDateAndClassFragmentPayment target, View source) {
        this.target = target;

        target.tvTotalPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalPaidAmount, "field 'tvTotalPaidAmount'", TextView.class);
        target.recyclerDailyView = Utils.findRequiredViewAsType(source, R.id.recyclerDailyView, "field 'recyclerDailyView'", RecyclerView.class);
        target.reportLinearLayout = Utils.findRequiredViewAsType(source, R.id.report_linear_layout, "field 'reportLinearLayout'", LinearLayout.class);
        target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
        target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text_view, "field 'recordTextView'", TextView.class);
        // The mainScrollView ID feeds a field with a different name; the description string names
        // the field, not the ID.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.startDateTv = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateTv'", TextView.class);
        target.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", RelativeLayout.class);
        target.classSpinner = Utils.findRequiredViewAsType(source, R.id.classSpinner, "field 'classSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        // The stored target is read and cleared before the views are nulled, so calling unbind
        // again reaches the IllegalStateException below.
        ReportWithDateAndClassFragmentPayment target = this.target;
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
        target.spinnerLayout = null;
        target.classSpinner = null;
    }
}
