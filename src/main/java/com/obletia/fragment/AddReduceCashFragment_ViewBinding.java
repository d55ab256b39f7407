/*
 * Finds the amount, date and notes fields by id in the inflated layout and assigns them to the
 * fragment. unbind nulls them again, and a second unbind call throws.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class AddReduceCashFragment_ViewBinding implements Unbinder {
  private AddReduceCashFragment target;

  public AddReduceCashFragment_ViewBinding(AddReduceCashFragment target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or the view is not an EditText.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
  }

  @Override
  public void unbind() {
    AddReduceCashFragment target = this.target;
    // target is cleared on the first unbind, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etDate = null;
    target.notes = null;
  }
}
