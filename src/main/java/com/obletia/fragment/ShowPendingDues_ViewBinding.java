/*
 * Connects ShowPendingDues to its inflated layout. The constructor finds the required RecyclerView
 * with id recyclerDueView in source and stores it in the fragment's field; unbind sets that field
 * back to null.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ShowPendingDues_ViewBinding implements Unbinder {
  private ShowPendingDues target;

  @UiThread
  public ShowPendingDues_ViewBinding(ShowPendingDues target, View source) {
    this.target = target;

    target.recyclerDueView = Utils.findRequiredViewAsType(source, R.id.recyclerDueView, "field 'recyclerDueView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPendingDues target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerDueView = null;
  }
}
