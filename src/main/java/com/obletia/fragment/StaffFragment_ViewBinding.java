/*
 * Wires StaffFragment's view fields to the views of an inflated layout and releases them again.
 * Binding happens once, in the constructor, and unbind may be called at most once after that.
 */
package com.obletia.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StaffFragment_ViewBinding implements Unbinder {
  private StaffFragment target;

  /**
   * Each field is looked up by id and cast to its class. A missing view stops binding with an
   * error that names the field through the quoted description.
   */
  public StaffFragment_ViewBinding(StaffFragment target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.staffName, "field 'staffName'", EditText.class);
    target.ivPhoneContact = Utils.findRequiredViewAsType(source, R.id.ivPhoneContact, "field 'ivPhoneContact'", ImageView.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", Spinner.class);
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contactNumber, "field 'contactNumber'", EditText.class);
    target.subjectTiLayout = Utils.findRequiredViewAsType(source, R.id.subjectTiLayout, "field 'subjectTiLayout'", TextInputLayout.class);
    target.subjectEt = Utils.findRequiredViewAsType(source, R.id.subjectEt, "field 'subjectEt'", EditText.class);
    target.salaryEt = Utils.findRequiredViewAsType(source, R.id.salaryEt, "field 'salaryEt'", EditText.class);
    target.joiningDate = Utils.findRequiredViewAsType(source, R.id.joiningDate, "field 'joiningDate'", EditText.class);
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dateOfBirth'", EditText.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCard'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", EditText.class);
  }

  @Override
  public void unbind() {
    StaffFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the views are not held
    // after they are gone.
    target.userImage = null;
    target.staffName = null;
    target.ivPhoneContact = null;
    target.genderSpinner = null;
    target.contactNumber = null;
    target.subjectTiLayout = null;
    target.subjectEt = null;
    target.salaryEt = null;
    target.joiningDate = null;
    target.dateOfBirth = null;
    target.idCard = null;
    target.addressEt = null;
  }
}
