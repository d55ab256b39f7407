/*
 * Binds StaffAttendanceListFragment to its inflated layout. The constructor looks up the required
 * RecyclerView with id recycleView and the EditText with id attendance_date in source, then
 * assigns them to recyclerView and attendanceDate. unbind nulls both fields and drops the fragment
 * reference.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class StaffAttendanceListFragment_ViewBinding implements Unbinder {
  private StaffAttendanceListFragment target;

  @UiThread
  public StaffAttendanceListFragment_ViewBinding(StaffAttendanceListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.attendanceDate = Utils.findRequiredViewAsType(source, R.id.attendance_date, "field 'attendanceDate'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffAttendanceListFragment target = this.target;
    // After a first unbind, target is already null, so a repeat call throws instead of clearing
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.attendanceDate = null;
  }
}
