/*
 * Binds the report list's RecyclerView into ReportFragment.reportRecycleView by resource id and
 * clears it in unbind. A missing or wrongly typed view throws at binding, and a second unbind
 * throws because target is already null.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    target.reportRecycleView = Utils.findRequiredViewAsType(source, R.id.reportRecycleView, "field 'reportRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportRecycleView = null;
  }
}
