/*
 * Looks up the four views FeeStructureFragment uses by their ids and stores them in its fields,
 * then clears those fields again in unbind, which may run only once.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class FeeStructureFragment_ViewBinding implements Unbinder {
  private FeeStructureFragment target;

  public FeeStructureFragment_ViewBinding(FeeStructureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.etFeeSettingName = Utils.findRequiredViewAsType(source, R.id.etFeeSettingName, "field 'etFeeSettingName'", EditText.class);
    target.addAmount = Utils.findRequiredViewAsType(source, R.id.addAmount, "field 'addAmount'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    FeeStructureFragment target = this.target;
    // A second unbind call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etFeeSettingName = null;
    target.addAmount = null;
    target.spinner = null;
  }
}
