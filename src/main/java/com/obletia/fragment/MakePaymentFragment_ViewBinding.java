/*
 * Wires the payment form's views into a MakePaymentFragment and later clears them. The constructor
 * looks up each view in the given root by resource id, casts it to the expected widget type and
 * stores it in the matching fragment field, and unbind nulls those same fields. Calls must be
 * paired: construct once for a bound view tree, then unbind once. A second unbind throws, because
 * the first has already cleared the held target.
 */
package com.obletia.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class MakePaymentFragment_ViewBinding implements Unbinder {
  private MakePaymentFragment target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType fails with an error naming the field
   * from its quoted description when the id is absent from source or the view has another type. A
   * layout change that drops or retypes any of these views therefore breaks binding here.
   */
  public MakePaymentFragment_ViewBinding(MakePaymentFragment target, View source) {
    this.target = target;

    target.etStudent = Utils.findRequiredViewAsType(source, R.id.etStudent, "field 'etStudent'", EditText.class);
    target.studentTiLayout = Utils.findRequiredViewAsType(source, R.id.studentTiLayout, "field 'studentTiLayout'", TextInputLayout.class);
    // Here the resource ids account_spinner and selected_account_spinner_layout differ from the
    // field names, so renaming either side means editing this line.
    target.accountSpiner = Utils.findRequiredViewAsType(source, R.id.account_spinner, "field 'accountSpiner'", Spinner.class);
    target.accountSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.selected_account_spinner_layout, "field 'accountSpinnerLayout'", RelativeLayout.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etTransactionId = Utils.findRequiredViewAsType(source, R.id.etTransactionId, "field 'etTransactionId'", EditText.class);
    target.transactionIdTiLayout = Utils.findRequiredViewAsType(source, R.id.transactionIdTiLayout, "field 'transactionIdTiLayout'", TextInputLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.cbSendReceiptByEmail = Utils.findRequiredViewAsType(source, R.id.cbSendReceiptByEmail, "field 'cbSendReceiptByEmail'", CheckBox.class);
    target.cbSendMsgByWhatsApp = Utils.findRequiredViewAsType(source, R.id.cbSendMsgByWhatsApp, "field 'cbSendMsgByWhatsApp'", CheckBox.class);
    target.cbSendSMS = Utils.findRequiredViewAsType(source, R.id.cbSendSMS, "field 'cbSendSMS'", CheckBox.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.tvPhoneError, "field 'tvPhoneError'", TextView.class);
  }

  @Override
  public void unbind() {
    MakePaymentFragment target = this.target;
    // The target is copied to a local and this.target is cleared before the fields are nulled, so
    // the first call empties it and any later call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the fragment stops holding the old view
    // tree; this list must stay in step with the constructor's list.
    target.etStudent = null;
    target.studentTiLayout = null;
    target.accountSpiner = null;
    target.accountSpinnerLayout = null;
    target.etAmount = null;
    target.etTransactionId = null;
    target.transactionIdTiLayout = null;
    target.spinner = null;
    target.cbSendReceiptByEmail = null;
    target.cbSendMsgByWhatsApp = null;
    target.cbSendSMS = null;
    target.notes = null;
    target.etDate = null;
    target.tvPhoneError = null;
  }
}
