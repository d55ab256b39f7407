/*
 * Fills the three view fields of ClassListFragment by id and type from the inflated layout when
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

public class ClassListFragment_ViewBinding implements Unbinder {
  private ClassListFragment target;

  public ClassListFragment_ViewBinding(ClassListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassListFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
