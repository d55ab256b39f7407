/*
 * Binds OfferListActivity's recycler view and message layout to their ids under a root view, which
 * is the decor view by default. unbind nulls both fields and the target, and throws if called
 * twice.
 */
package com.obletia.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class OfferListActivity_ViewBinding implements Unbinder {
  private OfferListActivity target;

  @UiThread
  public OfferListActivity_ViewBinding(OfferListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfferListActivity_ViewBinding(OfferListActivity target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id makes binding fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OfferListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
  }
}
