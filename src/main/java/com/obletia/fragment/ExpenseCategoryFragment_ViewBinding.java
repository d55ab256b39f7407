/*
 * Finds the recycler view, message layout and alert text view in the inflated layout, assigns them
 * to the fragment's fields, and sets them back to null on unbind.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ExpenseCategoryFragment_ViewBinding implements Unbinder {
  private ExpenseCategoryFragment target;

  public ExpenseCategoryFragment_ViewBinding(ExpenseCategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is missing from the layout or the
    // view has another type.
    target.expenseCategoryRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'expenseCategoryRecycleView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpenseCategoryFragment target = this.target;
    // The target is cleared first, so unbind works once; the fragment's onDestroyView nulls its
    // Unbinder after calling it, which keeps it from calling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expenseCategoryRecycleView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
