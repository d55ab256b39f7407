/*
 * Connects the fragment's annotated fields to views in its layout and releases them again. The
 * constructor looks up each id in the source view with Utils.findRequiredViewAsType, which fails
 * with an exception naming the field when a view is missing or of another type, and stores the
 * result straight into the fragment's package-visible field. unbind clears the stored target first
 * and then nulls every field, so the fragment holds no views afterwards.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class PromoteFailStudentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null once unbind has run.
   */
  private PromoteFailStudentFragment target;

  /**
   * Needs the inflated layout, since every lookup searches source; the fragment reaches this
   * through ButterKnife.bind with its inflated view in onCreateView.
   */
  public PromoteFailStudentFragment_ViewBinding(PromoteFailStudentFragment target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.statusSpinner, "field 'statusSpinner'", Spinner.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.classSpinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.sectionSpinner, "field 'sectionSpinner'", Spinner.class);
    target.feeStructSpinner = Utils.findRequiredViewAsType(source, R.id.feeStructSpinner, "field 'feeStructSpinner'", Spinner.class);
    target.sectionSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.section_spinner_layout, "field 'sectionSpinnerLayout'", RelativeLayout.class);
    target.paymentDateSpinner = Utils.findRequiredViewAsType(source, R.id.paymentDateSpinner, "field 'paymentDateSpinner'", Spinner.class);
    // The layout id recycleView is bound to the field recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.selectAllStudentCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllStudentCheckBox, "field 'selectAllStudentCheckBox'", CheckBox.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btnProceed, "field 'btnProceed'", Button.class);
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", LinearLayout.class);
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step2_layout, "field 'step2Layout'", LinearLayout.class);
    target.step3Layout = Utils.findRequiredViewAsType(source, R.id.step3_layout, "field 'step3Layout'", LinearLayout.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.btnPrev, "field 'btnPrev'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    PromoteFailStudentFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment object itself lives on.
    target.spinner = null;
    target.statusSpinner = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.feeStructSpinner = null;
    target.sectionSpinnerLayout = null;
    target.paymentDateSpinner = null;
    target.recyclerView = null;
    target.selectAllStudentCheckBox = null;
    target.btnProceed = null;
    target.step1Layout = null;
    target.step2Layout = null;
    target.step3Layout = null;
    target.messagelayout = null;
    target.alertMessage = null;
    target.btnPrev = null;
    target.btnSave = null;
  }
}
