/*
 * Connects the student registration form's widgets to the fields of a RegisterStudentFragment and
 * later disconnects them, through ButterKnife's Unbinder contract. The constructor looks up each
 * widget in the given root view by resource id and stores it straight into the matching fragment
 * field. unbind then drops the fragment reference and sets every one of those fields to null. Both
 * methods must cover the same set of fields, so adding a widget means adding a line to each. The
 * order is fixed: the constructor first, then unbind at most once.
 */
package com.obletia.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterStudentFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind and null afterwards, which is how unbind detects a
   * second call.
   */
  private RegisterStudentFragment target;

  public RegisterStudentFragment_ViewBinding(RegisterStudentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException quoting the field text given here
    // when the id is missing from the layout or the view is not of the requested class, so a
    // layout that does not match fails at binding time rather than on first use.
    target.name = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'name'", EditText.class);
    target.studentTiLayout = Utils.findRequiredViewAsType(source, R.id.studentTiLayout, "field 'studentTiLayout'", TextInputLayout.class);
    target.fatherName = Utils.findRequiredViewAsType(source, R.id.fatherName, "field 'fatherName'", EditText.class);
    target.motherName = Utils.findRequiredViewAsType(source, R.id.motherName, "field 'motherName'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
    target.mobno = Utils.findRequiredViewAsType(source, R.id.mobno, "field 'mobno'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.offerEditText = Utils.findRequiredViewAsType(source, R.id.offerEditText, "field 'offerEditText'", EditText.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.classSpinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.sectionSpinner, "field 'sectionSpinner'", Spinner.class);
    target.feeStructSpinner = Utils.findRequiredViewAsType(source, R.id.feeStructSpinner, "field 'feeStructSpinner'", Spinner.class);
    // Some ids differ from their field names, such as section_spinner_layout here and userImage
    // below; the quoted text in an error follows the field, not the id.
    target.sectionSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.section_spinner_layout, "field 'sectionSpinnerLayout'", RelativeLayout.class);
    target.paymentDateSpinner = Utils.findRequiredViewAsType(source, R.id.paymentDateSpinner, "field 'paymentDateSpinner'", Spinner.class);
    target.ivPhoneContact = Utils.findRequiredViewAsType(source, R.id.ivPhoneContact, "field 'ivPhoneContact'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.admissionDate = Utils.findRequiredViewAsType(source, R.id.admission_date, "field 'admissionDate'", EditText.class);
    target.dueEt = Utils.findRequiredViewAsType(source, R.id.dueEt, "field 'dueEt'", EditText.class);
    target.balanceEt = Utils.findRequiredViewAsType(source, R.id.balanceEt, "field 'balanceEt'", EditText.class);
    target.civUserImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'civUserImage'", CircleImageView.class);
    target.offer_edit_text_layout = Utils.findRequiredViewAsType(source, R.id.offer_edit_text_layout, "field 'offer_edit_text_layout'", RelativeLayout.class);
    target.feeStructureSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.fee_structure_spinner_layout, "field 'feeStructureSpinnerLayout'", RelativeLayout.class);
    target.recursiveOfferCheckBox = Utils.findRequiredViewAsType(source, R.id.recursiveOfferCheckBox, "field 'recursiveOfferCheckBox'", CheckBox.class);
    target.tvCountryCodeError = Utils.findRequiredViewAsType(source, R.id.tvCountryCodeError, "field 'tvCountryCodeError'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterStudentFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding stops holding the fragment; the local copy is still used for
    // the resets below.
    this.target = null;

    // Nulling each field drops the fragment's references to views of a destroyed layout; any later
    // use of these fields in the fragment sees null.
    target.name = null;
    target.studentTiLayout = null;
    target.fatherName = null;
    target.motherName = null;
    target.age = null;
    target.mobno = null;
    target.email = null;
    target.offerEditText = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.feeStructSpinner = null;
    target.sectionSpinnerLayout = null;
    target.paymentDateSpinner = null;
    target.ivPhoneContact = null;
    target.address = null;
    target.admissionDate = null;
    target.dueEt = null;
    target.balanceEt = null;
    target.civUserImage = null;
    target.offer_edit_text_layout = null;
    target.feeStructureSpinnerLayout = null;
    target.recursiveOfferCheckBox = null;
    target.tvCountryCodeError = null;
  }
}
