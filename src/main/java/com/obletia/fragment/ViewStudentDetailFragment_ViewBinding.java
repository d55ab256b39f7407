/*
 * Connects ViewStudentDetailFragment's sixteen view fields, eight TextViews and the eight
 * LinearLayout rows the fragment shows or hides, to views under the given source view, and
 * releases them in unbind(). Each lookup uses the resource id and the expected class, and an
 * absent or mistyped view raises an error naming the field. The fragment reads these fields right
 * after binding in onCreateView. After unbind(), every field is null.
 */
package com.obletia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class ViewStudentDetailFragment_ViewBinding implements Unbinder {
  private ViewStudentDetailFragment target;

  @UiThread
  public ViewStudentDetailFragment_ViewBinding(ViewStudentDetailFragment target, View source) {
    this.target = target;

    // Ids and field names differ in case for some entries, such as tvFathername binding
    // tvFatherName and tvMobno binding tvMobNo; the id is what must match the layout.
    target.tvFatherName = Utils.findRequiredViewAsType(source, R.id.tvFathername, "field 'tvFatherName'", TextView.class);
    target.tvMotherName = Utils.findRequiredViewAsType(source, R.id.tvMothername, "field 'tvMotherName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvMobNo = Utils.findRequiredViewAsType(source, R.id.tvMobno, "field 'tvMobNo'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvFeeStructureName = Utils.findRequiredViewAsType(source, R.id.tvFeeStructureName, "field 'tvFeeStructureName'", TextView.class);
    // The row layouts are bound separately from their text views because the fragment sets row
    // visibility independently of the text.
    target.fatherNameLayout = Utils.findRequiredViewAsType(source, R.id.fatherNameLayout, "field 'fatherNameLayout'", LinearLayout.class);
    target.motherNameLayout = Utils.findRequiredViewAsType(source, R.id.motherNameLayout, "field 'motherNameLayout'", LinearLayout.class);
    target.ageLayout = Utils.findRequiredViewAsType(source, R.id.ageLayout, "field 'ageLayout'", LinearLayout.class);
    target.mobNumberLayout = Utils.findRequiredViewAsType(source, R.id.mobNumberLayout, "field 'mobNumberLayout'", LinearLayout.class);
    target.eMailLayout = Utils.findRequiredViewAsType(source, R.id.eMailLayout, "field 'eMailLayout'", LinearLayout.class);
    target.feeStructureLayout = Utils.findRequiredViewAsType(source, R.id.feeStructureLayout, "field 'feeStructureLayout'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    target.createdDateLayout = Utils.findRequiredViewAsType(source, R.id.createdDateLayout, "field 'createdDateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewStudentDetailFragment target = this.target;
    // Guards against a second unbind(); the target is dropped first, so any later call fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFatherName = null;
    target.tvMotherName = null;
    target.tvAge = null;
    target.tvMobNo = null;
    target.tvEmail = null;
    target.tvCreatedDate = null;
    target.tvAddress = null;
    target.tvFeeStructureName = null;
    target.fatherNameLayout = null;
    target.motherNameLayout = null;
    target.ageLayout = null;
    target.mobNumberLayout = null;
    target.eMailLayout = null;
    target.feeStructureLayout = null;
    target.addressLayout = null;
    target.createdDateLayout = null;
  }
}
