/*
 * Fills IncomeCategoryFragment's recycler view, message layout and alert text fields from the
 * views with ids recycleView, message_layout and alertMessage, failing if one is missing or of the
 * wrong type. unbind sets those fields to null and refuses a second call.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class IncomeCategoryFragment_ViewBinding implements Unbinder {
  private IncomeCategoryFragment target;

  @UiThread
  public IncomeCategoryFragment_ViewBinding(IncomeCategoryFragment target, View source) {
    this.target = target;

    target.incomeCategoryRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'incomeCategoryRecycleView'", RecyclerView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.incomeCategoryRecycleView = null;
    target.messageLayout = null;
    target.alertMessage = null;
  }
}
