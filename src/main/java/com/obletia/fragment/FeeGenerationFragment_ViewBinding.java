/*
 * Connects the fields of a FeeGenerationFragment to the views of its inflated layout and later
 * disconnects them. The constructor looks up each view by id under the source view, casts it to
 * the widget class the field expects and stores it on the target. unbind drops the target
 * reference first and then nulls every bound field, so the fragment stops holding views after its
 * layout is gone.
 */
package com.obletia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

public class FeeGenerationFragment_ViewBinding implements Unbinder {
  private FeeGenerationFragment target;

  public FeeGenerationFragment_ViewBinding(FeeGenerationFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when an id is absent from the layout or the view is
    // not of the given class, so the binding fails here rather than leaving a null field.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.selectAllStudentCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllStudentCheckBox, "field 'selectAllStudentCheckBox'", CheckBox.class);
    target.btnGenerateFee = Utils.findRequiredViewAsType(source, R.id.btnGenerateFee, "field 'btnGenerateFee'", Button.class);
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", LinearLayout.class);
    target.messagelayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messagelayout'", LinearLayout.class);
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    FeeGenerationFragment target = this.target;
    // A null target means unbind has already run, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.recyclerView = null;
    target.selectAllStudentCheckBox = null;
    target.btnGenerateFee = null;
    target.step1Layout = null;
    target.messagelayout = null;
    target.alertMessage = null;
  }
}
