/*
 * Wires IncomeFragment's ten view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup casts to the field's declared type and fails with an error
 * naming the field when the id is absent or the type does not fit. unbind works once; a second
 * call throws IllegalStateException because target has already been cleared.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class IncomeFragment_ViewBinding implements Unbinder {
  private IncomeFragment target;

  @UiThread
  public IncomeFragment_ViewBinding(IncomeFragment target, View source) {
    // Kept so unbind can null the same fields; its being null marks the binding as already
    // released.
    this.target = target;

    target.accountSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.selected_account_spinner_layout, "field 'accountSpinnerLayout'", RelativeLayout.class);
    target.paymentModeSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.payment_mode_spinner_layout, "field 'paymentModeSpinnerLayout'", RelativeLayout.class);
    target.paymentModeSpinner = Utils.findRequiredViewAsType(source, R.id.payment_mode_spinner, "field 'paymentModeSpinner'", Spinner.class);
    target.incomeCategorySpinner = Utils.findRequiredViewAsType(source, R.id.income_category_spinner, "field 'incomeCategorySpinner'", Spinner.class);
    target.transactionIdTiLayout = Utils.findRequiredViewAsType(source, R.id.transactionIdTiLayout, "field 'transactionIdTiLayout'", TextInputLayout.class);
    target.accountSpinner = Utils.findRequiredViewAsType(source, R.id.account_spinner, "field 'accountSpinner'", Spinner.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etTransactionId = Utils.findRequiredViewAsType(source, R.id.etTransactionId, "field 'etTransactionId'", EditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above rejects any later call.
    this.target = null;

    target.accountSpinnerLayout = null;
    target.paymentModeSpinnerLayout = null;
    target.paymentModeSpinner = null;
    target.incomeCategorySpinner = null;
    target.transactionIdTiLayout = null;
    target.accountSpinner = null;
    target.etDate = null;
    target.etAmount = null;
    target.etTransactionId = null;
    target.notes = null;
  }
}
