/*
 * Connects a BankBalanceAdjustmentFragment to its inflated view. It looks up the amount, date and
 * notes fields and the adjustment spinner by id and stores them, cast to their types, in the
 * fragment. unbind sets those fields and the stored target back to null. Calling unbind a second
 * time throws.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class BankBalanceAdjustmentFragment_ViewBinding implements Unbinder {
  private BankBalanceAdjustmentFragment target;

  public BankBalanceAdjustmentFragment_ViewBinding(BankBalanceAdjustmentFragment target,
      View source) {
    this.target = target;

    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    target.adjustmentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.adjustment_type_spinner, "field 'adjustmentTypeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    BankBalanceAdjustmentFragment target = this.target;
    // A null target means the bindings were already released, so repeated unbinding is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etDate = null;
    target.notes = null;
    target.adjustmentTypeSpinner = null;
  }
}
