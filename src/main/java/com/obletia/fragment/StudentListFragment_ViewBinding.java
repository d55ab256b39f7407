/*
 * Binds StudentListFragment's list, message layout and alert text fields to views found by
 * resource id and type under a given root view, and unbind() sets them back to null. A missing or
 * wrongly typed view makes the constructor throw, with the field name in the message. unbind() may
 * run only once per binding.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  @UiThread
  public StudentListFragment_ViewBinding(StudentListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentListFragment target = this.target;
    // The target reference is cleared before the fields, so any second call stops here instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
