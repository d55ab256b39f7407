/*
 * Fills a read-only profile screen from the stored user profile and the latest recorded purchase.
 * onCreateView binds the views, loads the profile and shows its image or a default drawable. It
 * copies each text field, showing null as empty, then describes the subscription plan, student
 * limit, validity date and ad-free status. When no purchase exists, or the computed expiry has
 * passed, the validity line turns red and reads expired. The options menu offers one item that
 * swaps this screen for the profile editor through MainActivity.
 */
package com.obletia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SubscriptionEnum;
import com.obletia.services.PurchaseService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class ViewUserProfileFragment extends Fragment {

    public static final String TAG = "ViewUserProfileFragment";
    @BindView(R.id.tvUserName)
    TextView tvUsername;
    @BindView(R.id.tvContactPerson)
    TextView tvContactPerson;
    @BindView(R.id.tvMobNumber)
    TextView tvMobNumber;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvWebsite)
    TextView tvWebsite;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.profile_students_label)
    TextView profileStudentsLabel;
    @BindView(R.id.userImage)
    CircleImageView userImage;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.profile_students)
    TextView profileStudents;
    @BindView(R.id.profile_validity)
    TextView profileValidity;
    @BindView(R.id.profile_ad_free)
    TextView profileAdFree;
    @BindView(R.id.profile_ad_free_layout)
    LinearLayout profileadFreeLayout;

    UserProfile userProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_user_profile, container, false);
        // Binding must happen before any annotated view below is touched, since until then those
        // fields are null.
        ButterKnife.bind(this, v);
        // Without this call onCreateOptionsMenu is not invoked and the edit item never appears.
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.institution_profile);

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // A missing or empty path and an image file that cannot be decoded both fall back to the
        // bundled user drawable.
        if (userProfile.getUserImagePath() != null && !userProfile.getUserImagePath().isEmpty()) {
            Bitmap bitmapImage = FileUtility.getBitmapImage(getActivity(), userProfile.getUserImagePath());
            if (bitmapImage != null)
                userImage.setImageBitmap(bitmapImage);
            else
                userImage.setImageResource(R.drawable.user);
        } else {
            userImage.setImageResource(R.drawable.user);
        }

        profileStudentsLabel.setText(Utility.replaceStudentsCalledTerms(getActivity(), getString(R.string.profile_student_label)));
        tvUsername.setText(userProfile.getOrganizationName() != null ? userProfile.getOrganizationName() : "");
        tvContactPerson.setText(userProfile.getContactPerson() != null ? userProfile.getContactPerson() : "");
        tvMobNumber.setText(userProfile.getMobileNumber() != null ? userProfile.getMobileNumber() : "");
        tvEmail.setText(userProfile.getEmail() != null ? userProfile.getEmail() : "");
        tvWebsite.setText(userProfile.getWebsite() != null ? userProfile.getWebsite() : "");
        tvAddress.setText(userProfile.getAddress() != null ? userProfile.getAddress() : "");


        Purchase latestPurchase = PurchaseService.getLatestPurchase(getActivity());

        if (latestPurchase != null) {
            SubscriptionEnum subscription = SubscriptionEnum.getSubscriptionBySku(latestPurchase.getSku());
            // The expiry comes from SubscriptionUtil and is compared below with the current time
            // from Date.getTime().
            long expiryTimeInSecond = SubscriptionUtil.getAdFreeSubscriptionExpiryDate(getContext(), latestPurchase);
            // The subscription value is looked up from the purchase's SKU, and the color, student
            // limit and plan name all come from it.
            profileName.setTextColor(ContextCompat.getColor(getActivity(), subscription.getColorCode()));
            profileStudents.setText(String.valueOf(subscription.getStudentLimit()));
            profileName.setText(subscription.getName());
            // An expiry later than now shows the formatted date. A free-trial purchase still reads
            // no for ad free, while a paid one reads yes.
            if (expiryTimeInSecond > new Date().getTime()) {
                profileValidity.setText(Utility.getDateString(getContext(), expiryTimeInSecond));
                if (latestPurchase.getFreeTrial()) {
                    profileAdFree.setText(getString(R.string.no));
                } else {
                    profileAdFree.setText(getString(R.string.yes));
                }
            } else {
                // A lapsed plan keeps its name and student limit from the SKU but shows expired in
                // red and no for ad free.
                profileValidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
                profileValidity.setText(getString(R.string.expired));
                profileAdFree.setText(getString(R.string.no));
            }
        } else {
            // With no purchase at all, a no-plan label and a fixed student count of 50 are shown,
            // with the same red expired and no ad-free state as a lapsed plan.
            profileName.setText(getString(R.string.no_plan));
            profileStudents.setText(String.valueOf(50));
            profileValidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
            profileValidity.setText(getString(R.string.expired));
            profileAdFree.setText(getString(R.string.no));
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The editor replaces this fragment through the hosting activity, so the cast requires
            // the host to be a MainActivity.
            case R.id.create_edit_menu:
                ((MainActivity) getActivity()).replaceFragment(new CreateUserProfileFragment(), "CreateUserProfileFragment");
                return true;
            // Returning false leaves other menu items for the activity or other fragments to
            // handle.
            default:
                return false;
        }
    }

}
