/*
 * Binds the offer list screen's RecyclerView, message layout and alert text into an
 * OfferListFragment by resource id, with each lookup required and type-checked. unbind clears
 * those three fields. A second unbind throws IllegalStateException, because the first call sets
 * the target to null.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class OfferListFragment_ViewBinding implements Unbinder {
  private OfferListFragment target;

  public OfferListFragment_ViewBinding(OfferListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
