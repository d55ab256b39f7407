/*
 * Connects the four view fields of a FeeStructureDetailFragment to its inflated layout and clears
 * them again. Each field is looked up by id under the source view with a required lookup and cast
 * to its widget class. unbind drops the target reference and nulls all four fields, so the
 * fragment stops holding views.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class FeeStructureDetailFragment_ViewBinding implements Unbinder {
  private FeeStructureDetailFragment target;

  public FeeStructureDetailFragment_ViewBinding(FeeStructureDetailFragment target, View source) {
    this.target = target;

    target.tvFeeStructureName = Utils.findRequiredViewAsType(source, R.id.tvFeeStructureName, "field 'tvFeeStructureName'", TextView.class);
    target.tvFeeStructureMode = Utils.findRequiredViewAsType(source, R.id.tvFeeStructureMode, "field 'tvFeeStructureMode'", TextView.class);
    // The layout id is spelled tvTotalAmmount while the field is tvTotalAmount; the id must keep
    // matching the layout.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmmount, "field 'tvTotalAmount'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeeStructureDetailFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFeeStructureName = null;
    target.tvFeeStructureMode = null;
    target.tvTotalAmount = null;
    target.recycleView = null;
  }
}
