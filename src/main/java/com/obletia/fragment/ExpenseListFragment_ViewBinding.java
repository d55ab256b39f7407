/*
 * Connects the list fragment's three view fields to views in an inflated layout and clears them
 * again on unbind.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ExpenseListFragment_ViewBinding implements Unbinder {
  private ExpenseListFragment target;

  /**
   * Each lookup fails if the layout lacks the id or the view has another type, so the layout must
   * contain all three views.
   */
  public ExpenseListFragment_ViewBinding(ExpenseListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpenseListFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
