/*
 * Connects the profile fragment's view fields to the views of its inflated layout and clears them
 * again; ButterKnife.bind in onCreateView creates this binding.
 */
package com.obletia.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateUserProfileFragment_ViewBinding implements Unbinder {
    private CreateUserProfileFragment target;

    /**
     * Each lookup finds the view by id and casts it. findRequiredViewAsType throws, naming the
     * field, when a view is missing or has another type. The image click listener is not set here;
     * the fragment sets it.
     */
    public CreateUserProfileFragment_ViewBinding(CreateUserProfileFragment target, View source) {
        this.target = target;

        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.userName, "field 'etUsername'", EditText.class);
        target.etContactPerson = Utils.findRequiredViewAsType(source, R.id.contact_person, "field 'etContactPerson'", EditText.class);
        target.etMobNumber = Utils.findRequiredViewAsType(source, R.id.mobNumber, "field 'etMobNumber'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", EditText.class);
        target.etWebsite = Utils.findRequiredViewAsType(source, R.id.website, "field 'etWebsite'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'etAddress'", EditText.class);
    }

    @Override
    public void unbind() {
        CreateUserProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.etUsername = null;
        target.etContactPerson = null;
        target.etMobNumber = null;
        target.etEmail = null;
        target.etWebsite = null;
        target.etAddress = null;
    }
}
