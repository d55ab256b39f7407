/*
 * Connects ViewUserProfileFragment's annotated view fields to the views of an inflated layout and
 * clears them later. The constructor looks up each view by id under the source view and assigns it
 * with a type check. unbind nulls the same thirteen fields and may be called only once per
 * instance.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewUserProfileFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark this binding as spent.
     */
    private ViewUserProfileFragment target;

    public ViewUserProfileFragment_ViewBinding(ViewUserProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the requested class; the quoted field name appears in that error message.
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUsername'", TextView.class);
        target.tvContactPerson = Utils.findRequiredViewAsType(source, R.id.tvContactPerson, "field 'tvContactPerson'", TextView.class);
        target.tvMobNumber = Utils.findRequiredViewAsType(source, R.id.tvMobNumber, "field 'tvMobNumber'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tvWebsite, "field 'tvWebsite'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.profileStudentsLabel = Utils.findRequiredViewAsType(source, R.id.profile_students_label, "field 'profileStudentsLabel'", TextView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
        target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
        target.profileStudents = Utils.findRequiredViewAsType(source, R.id.profile_students, "field 'profileStudents'", TextView.class);
        target.profileValidity = Utils.findRequiredViewAsType(source, R.id.profile_validity, "field 'profileValidity'", TextView.class);
        target.profileAdFree = Utils.findRequiredViewAsType(source, R.id.profile_ad_free, "field 'profileAdFree'", TextView.class);
        target.profileadFreeLayout = Utils.findRequiredViewAsType(source, R.id.profile_ad_free_layout, "field 'profileadFreeLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViewUserProfileFragment target = this.target;
        // A second unbind fails fast here instead of nulling fields on a target that may already
        // hold newer bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references to the views of a hierarchy that is
        // being torn down.
        target.tvUsername = null;
        target.tvContactPerson = null;
        target.tvMobNumber = null;
        target.tvEmail = null;
        target.tvWebsite = null;
        target.tvAddress = null;
        target.profileStudentsLabel = null;
        target.userImage = null;
        target.profileName = null;
        target.profileStudents = null;
        target.profileValidity = null;
        target.profileAdFree = null;
        target.profileadFreeLayout = null;
    }
}
