/*
 * Connects a BankAccountListFragment to its inflated view. It looks up the recycler view, message
 * layout and alert text by id and stores them, cast to their types, in the fragment's fields.
 * unbind nulls those fields and the stored target. A second unbind call throws because the target
 * is already cleared.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class BankAccountListFragment_ViewBinding implements Unbinder {
  private BankAccountListFragment target;

  public BankAccountListFragment_ViewBinding(BankAccountListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    BankAccountListFragment target = this.target;
    // The null target marks bindings already released, so repeated unbinding fails loudly instead
    // of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
