/*
 * Fills the three view fields of BatchListFragment by id and type from the inflated layout when
 * constructed, and sets them back to null in unbind.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class BatchListFragment_ViewBinding implements Unbinder {
  private BatchListFragment target;

  public BatchListFragment_ViewBinding(BatchListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchListFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messagelayout = null;
    target.alertMessage = null;
  }
}
