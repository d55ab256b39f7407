/*
 * Binds the seven view fields of StudentAttendanceListFragment from its inflated layout;
 * ButterKnife.bind in onCreateView finds and creates this class. unbind then sets every field back
 * to null.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class StudentAttendanceListFragment_ViewBinding implements Unbinder {
  private StudentAttendanceListFragment target;

  /**
   * Each lookup's string names the field in the error raised when the view id is missing from
   * source or has a different type.
   */
  public StudentAttendanceListFragment_ViewBinding(StudentAttendanceListFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.attendanceDate = Utils.findRequiredViewAsType(source, R.id.attendance_date, "field 'attendanceDate'", EditText.class);
    target.studentClassSpinner = Utils.findRequiredViewAsType(source, R.id.studentClassSpinner, "field 'studentClassSpinner'", Spinner.class);
    target.studentSectionSpinner = Utils.findRequiredViewAsType(source, R.id.studentSectionSpinner, "field 'studentSectionSpinner'", Spinner.class);
    target.studentSectionTiLayout = Utils.findRequiredViewAsType(source, R.id.studentSectionTiLayout, "field 'studentSectionTiLayout'", RelativeLayout.class);
    target.studentClassTiLayout = Utils.findRequiredViewAsType(source, R.id.studentClassTiLayout, "field 'studentClassTiLayout'", RelativeLayout.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudentAttendanceListFragment target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binding no longer holds on to the fragment.
    this.target = null;

    target.recyclerView = null;
    target.attendanceDate = null;
    target.studentClassSpinner = null;
    target.studentSectionSpinner = null;
    target.studentSectionTiLayout = null;
    target.studentClassTiLayout = null;
    target.recordView = null;
  }
}
