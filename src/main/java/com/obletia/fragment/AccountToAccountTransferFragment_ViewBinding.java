/*
 * Looks up each view the fragment needs by id in the inflated layout and assigns it to the
 * fragment's package-visible fields. unbind clears those fields again, and a second unbind call
 * throws.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class AccountToAccountTransferFragment_ViewBinding implements Unbinder {
  private AccountToAccountTransferFragment target;

  public AccountToAccountTransferFragment_ViewBinding(AccountToAccountTransferFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so layout and fields must stay in sync.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    target.bankSpinner = Utils.findRequiredViewAsType(source, R.id.bank_spinner, "field 'bankSpinner'", Spinner.class);
    target.tvAccName = Utils.findRequiredViewAsType(source, R.id.acc_name, "field 'tvAccName'", TextView.class);
    target.tvAccLabel = Utils.findRequiredViewAsType(source, R.id.acc_label, "field 'tvAccLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountToAccountTransferFragment target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.etAmount = null;
    target.etDate = null;
    target.notes = null;
    target.bankSpinner = null;
    target.tvAccName = null;
    target.tvAccLabel = null;
  }
}
