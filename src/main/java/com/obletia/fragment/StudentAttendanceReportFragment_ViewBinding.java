/*
 * Binds fifteen view fields of StudentAttendanceReportFragment from the inflated layout. These are
 * the daily list, the report and record panels, the scroll view, the date text, the staff mode and
 * time spinners and their rows, the class and section spinners and their rows, and the custom date
 * panel. unbind sets them all back to null.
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

public class StudentAttendanceReportFragment_ViewBinding implements Unbinder {
  private StudentAttendanceReportFragment target;

  /**
   * Each field is looked up by its id in source and checked against the expected type. The string
   * passed along names the field in the error raised when a view is missing or of another type, so
   * a layout without one of these ids fails while binding rather than later.
   */
  public StudentAttendanceReportFragment_ViewBinding(StudentAttendanceReportFragment target,
      View source) {
    this.target = target;

    // Like the other lookups here, this writes straight into the fragment's field, so the field
    // must not be private.
    target.recyclerDailyView = Utils.findRequiredViewAsType(source, R.id.recyclerDailyView, "field 'recyclerDailyView'", RecyclerView.class);
    target.reportLinearLayout = Utils.findRequiredViewAsType(source, R.id.report_linear_layout, "field 'reportLinearLayout'", LinearLayout.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
    target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text_view, "field 'recordTextView'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.staffModeSpinner = Utils.findRequiredViewAsType(source, R.id.staffModeSpinner, "field 'staffModeSpinner'", Spinner.class);
    target.staffTimeSpinner = Utils.findRequiredViewAsType(source, R.id.staffTimeSpinner, "field 'staffTimeSpinner'", Spinner.class);
    target.studentClassSpinner = Utils.findRequiredViewAsType(source, R.id.studentClassSpinner, "field 'studentClassSpinner'", Spinner.class);
    target.studentSectionSpinner = Utils.findRequiredViewAsType(source, R.id.studentSectionSpinner, "field 'studentSectionSpinner'", Spinner.class);
    target.staffModeTiLayout = Utils.findRequiredViewAsType(source, R.id.staffModeTiLayout, "field 'staffModeTiLayout'", RelativeLayout.class);
    target.staffTimeTiLayout = Utils.findRequiredViewAsType(source, R.id.staffTimeTiLayout, "field 'staffTimeTiLayout'", RelativeLayout.class);
    target.customDatePanel = Utils.findRequiredViewAsType(source, R.id.custom_date_panel, "field 'customDatePanel'", LinearLayout.class);
    target.studentClassTiLayout = Utils.findRequiredViewAsType(source, R.id.studentClassTiLayout, "field 'studentClassTiLayout'", RelativeLayout.class);
    target.studentSectionTiLayout = Utils.findRequiredViewAsType(source, R.id.studentSectionTiLayout, "field 'studentSectionTiLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudentAttendanceReportFragment target = this.target;
    // A second unbind call, after the reference was cleared below, fails here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    // Nulling every view field lets the fragment drop its views once its layout is gone; the
    // fragment must rebind before using any of them again.
    target.recyclerDailyView = null;
    target.reportLinearLayout = null;
    target.recordView = null;
    target.recordTextView = null;
    target.nestedScrollView = null;
    target.dateTv = null;
    target.staffModeSpinner = null;
    target.staffTimeSpinner = null;
    target.studentClassSpinner = null;
    target.studentSectionSpinner = null;
    target.staffModeTiLayout = null;
    target.staffTimeTiLayout = null;
    target.customDatePanel = null;
    target.studentClassTiLayout = null;
    target.studentSectionTiLayout = null;
  }
}
