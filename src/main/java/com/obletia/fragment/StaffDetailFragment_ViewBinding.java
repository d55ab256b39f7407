/*
 * Fills each view field of a StaffDetailFragment by looking up its id in the inflated view and
 * checking its type, and later clears those fields again. The constructor does all the binding at
 * once, and unbind releases every reference a single time.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StaffDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind. It is null after unbind, which marks the
   * bindings as cleared.
   */
  private StaffDetailFragment target;

  /**
   * source is the root view from fragment_staff_detail. Each listed id must exist there with the
   * stated type.
   */
  public StaffDetailFragment_ViewBinding(StaffDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvStaffName, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tvSalary, "field 'tvSalary'", TextView.class);
    target.tvJoiningDate = Utils.findRequiredViewAsType(source, R.id.tvJoiningDate, "field 'tvJoiningDate'", TextView.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tvBirthDate, "field 'tvBirthDate'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tvIdCard, "field 'tvIdCard'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.tvLeave, "field 'tvLeave'", TextView.class);
    target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tvAbsent, "field 'tvAbsent'", TextView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tvPresent, "field 'tvPresent'", TextView.class);
    // The profile image must be a CircleImageView, not just any ImageView.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImage'", CircleImageView.class);
    target.layoutSalary = Utils.findRequiredViewAsType(source, R.id.layoutSalary, "field 'layoutSalary'", LinearLayout.class);
    target.layoutJoiningDate = Utils.findRequiredViewAsType(source, R.id.layoutJoiningDate, "field 'layoutJoiningDate'", LinearLayout.class);
    target.layoutBirthDate = Utils.findRequiredViewAsType(source, R.id.layoutBirthDate, "field 'layoutBirthDate'", LinearLayout.class);
    target.layoutIdCard = Utils.findRequiredViewAsType(source, R.id.layoutIdCard, "field 'layoutIdCard'", LinearLayout.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layoutAddress, "field 'layoutAddress'", LinearLayout.class);
    target.layoutContactNumber = Utils.findRequiredViewAsType(source, R.id.layoutContactNumber, "field 'layoutContactNumber'", LinearLayout.class);
  }

  /**
   * Drops the fragment's references to its views so the fragment does not keep a destroyed view
   * hierarchy alive.
   */
  @Override
  public void unbind() {
    StaffDetailFragment target = this.target;
    // A second unbind on the same binding fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call reaches the check above.
    this.target = null;

    // After this point the fragment's view fields are null, so setStaffData must not run until the
    // views are bound again.
    target.tvName = null;
    target.tvGender = null;
    target.tvContactNumber = null;
    target.tvSalary = null;
    target.tvJoiningDate = null;
    target.tvBirthDate = null;
    target.tvIdCard = null;
    target.tvAddress = null;
    target.tvCurrentMonth = null;
    target.tvLeave = null;
    target.tvAbsent = null;
    target.tvPresent = null;
    target.profileImage = null;
    target.layoutSalary = null;
    target.layoutJoiningDate = null;
    target.layoutBirthDate = null;
    target.layoutIdCard = null;
    target.layoutAddress = null;
    target.layoutContactNumber = null;
  }
}
