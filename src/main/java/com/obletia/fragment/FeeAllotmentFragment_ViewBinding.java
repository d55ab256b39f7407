/*
 * Connects each view field of FeeAllotmentFragment to its view in the inflated layout and clears
 * those fields again on unbind. ButterKnife.bind in the fragment's onCreateView builds this binder
 * from the root view, so every field is set before the rest of onCreateView uses it.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class FeeAllotmentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private FeeAllotmentFragment target;

  public FeeAllotmentFragment_ViewBinding(FeeAllotmentFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given type; the quoted
    // field name is used in the error raised when the view is missing.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.selectAllStudentCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllStudentCheckBox, "field 'selectAllStudentCheckBox'", CheckBox.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", RelativeLayout.class);
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step2_layout, "field 'step2Layout'", LinearLayout.class);
    target.feeStructSpinner = Utils.findRequiredViewAsType(source, R.id.feeStructSpinner, "field 'feeStructSpinner'", Spinner.class);
    target.paymentDateSpinner = Utils.findRequiredViewAsType(source, R.id.paymentDateSpinner, "field 'paymentDateSpinner'", Spinner.class);
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.btnPrev, "field 'btnPrev'", Button.class);
    target.btnAllocate = Utils.findRequiredViewAsType(source, R.id.btnAllocate, "field 'btnAllocate'", Button.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.offer_edit_text_layout = Utils.findRequiredViewAsType(source, R.id.offer_edit_text_layout, "field 'offer_edit_text_layout'", RelativeLayout.class);
    target.recursiveOfferCheckBox = Utils.findRequiredViewAsType(source, R.id.recursiveOfferCheckBox, "field 'recursiveOfferCheckBox'", CheckBox.class);
    target.offerEditText = Utils.findRequiredViewAsType(source, R.id.offerEditText, "field 'offerEditText'", EditText.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    FeeAllotmentFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binder no longer refers to the fragment.
    this.target = null;

    // Every bound field is set back to null, so the fragment holds no references to the old views.
    target.spinner = null;
    target.recyclerView = null;
    target.selectAllStudentCheckBox = null;
    target.btnNext = null;
    target.step1Layout = null;
    target.step2Layout = null;
    target.feeStructSpinner = null;
    target.paymentDateSpinner = null;
    target.btnPrev = null;
    target.btnAllocate = null;
    target.messagelayout = null;
    target.offer_edit_text_layout = null;
    target.recursiveOfferCheckBox = null;
    target.offerEditText = null;
    target.alertMessage = null;
  }
}
