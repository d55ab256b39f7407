/*
 * Wires StaffListFragment's list, message layout and alert text to views found by id in the given
 * root, and clears them in unbind, which throws if called a second time.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class StaffListFragment_ViewBinding implements Unbinder {
  private StaffListFragment target;

  public StaffListFragment_ViewBinding(StaffListFragment target, View source) {
    this.target = target;

    // A missing view, or one of another class, stops binding with an error that names the quoted
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messagelayout = null;
    target.alertMessage = null;
  }
}
