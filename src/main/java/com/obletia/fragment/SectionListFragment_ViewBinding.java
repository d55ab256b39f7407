/*
 * Finds the three views that SectionListFragment needs inside a given root view and assigns them
 * to its fields, then nulls them again on unbind. A missing id or a wrong view type makes the
 * lookup fail.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class SectionListFragment_ViewBinding implements Unbinder {
  private SectionListFragment target;

  public SectionListFragment_ViewBinding(SectionListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionListFragment target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messagelayout = null;
    target.alertMessage = null;
  }
}
