/*
 * Looks up the three views FeeStructureListFragment binds by id and assigns them to its fields,
 * and unbind clears them again; unbind may run only once.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class FeeStructureListFragment_ViewBinding implements Unbinder {
  private FeeStructureListFragment target;

  public FeeStructureListFragment_ViewBinding(FeeStructureListFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is not found in the layout or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    FeeStructureListFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
