/*
 * Connects each annotated view field of AttendanceReportFragment to its view in the inflated
 * layout and releases them again. The constructor looks up every id in the source view and assigns
 * the typed view to the matching field. ButterKnife's findRequiredViewAsType throws when an id is
 * missing or has a different class, and its message names the field. unbind sets all the fields to
 * null and then refuses a second call.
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

public class AttendanceReportFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. Setting it to null is what marks the bindings as cleared.
     */
    private AttendanceReportFragment target;

    /**
     * The source is the view inflated in onCreateView. Each field must exist with the stated
     * class, or construction fails before the fragment uses it.
     */
    public AttendanceReportFragment_ViewBinding(AttendanceReportFragment target, View source) {
        this.target = target;

        target.recyclerDailyView = Utils.findRequiredViewAsType(source, R.id.recyclerDailyView, "field 'recyclerDailyView'", RecyclerView.class);
        target.reportLinearLayout = Utils.findRequiredViewAsType(source, R.id.report_linear_layout, "field 'reportLinearLayout'", LinearLayout.class);
        target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
        target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text_view, "field 'recordTextView'", TextView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
        target.staffModeSpinner = Utils.findRequiredViewAsType(source, R.id.staffModeSpinner, "field 'staffModeSpinner'", Spinner.class);
        target.staffTimeSpinner = Utils.findRequiredViewAsType(source, R.id.staffTimeSpinner, "field 'staffTimeSpinner'", Spinner.class);
        target.staffModeTiLayout = Utils.findRequiredViewAsType(source, R.id.staffModeTiLayout, "field 'staffModeTiLayout'", RelativeLayout.class);
        target.staffTimeTiLayout = Utils.findRequiredViewAsType(source, R.id.staffTimeTiLayout, "field 'staffTimeTiLayout'", RelativeLayout.class);
        target.customDatePanel = Utils.findRequiredViewAsType(source, R.id.custom_date_panel, "field 'customDatePanel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AttendanceReportFragment target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerDailyView = null;
        target.reportLinearLayout = null;
        target.recordView = null;
        target.recordTextView = null;
        target.nestedScrollView = null;
        target.dateTv = null;
        target.staffModeSpinner = null;
        target.staffTimeSpinner = null;
        target.staffModeTiLayout = null;
        target.staffTimeTiLayout = null;
        target.customDatePanel = null;
    }
}
