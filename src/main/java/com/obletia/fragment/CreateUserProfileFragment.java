/*
 * Shows and edits the stored user profile. onCreateView loads the profile through
 * UserProfileService and fills the text fields and the round image. A tap on the image opens a
 * camera-or-gallery dialog, and onActivityResult keeps the chosen bitmap and its target path in
 * fields. Saving starts from the menu's save item or from validateProfile(viewPager); both need a
 * non-empty name before saveProfileDetail copies the fields into the profile, writes the image and
 * stores the entity. The picture is only written to disk at save time, so leaving without saving
 * discards it.
 */
package com.obletia.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.custom.NonSwipeableViewPager;
import com.obletia.entity.UserProfile;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.FileUtility;
import com.obletia.util.PermissionUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Registered as the image view's click listener in onCreateView; onClick reacts only to the image
 * id.
 */
public class CreateUserProfileFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CreateUserProfileFragment";
    private UserProfile userProfile;
    @BindView(R.id.userName) EditText etUsername;
    @BindView(R.id.contact_person) EditText etContactPerson;
    @BindView(R.id.mobNumber) EditText etMobNumber;
    @BindView(R.id.email) EditText etEmail;
    @BindView(R.id.website) EditText etWebsite;
    @BindView(R.id.address) EditText etAddress;
    @BindView(R.id.userImage) CircleImageView userImage;
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the captured photo
     * back from it, so it must outlive the trip to the camera app.
     */
    private Uri picUri;
    private File pic;
    /**
     * Request codes for startActivityForResult; onActivityResult tells camera and gallery results
     * apart by them, so they must stay distinct.
     */
    final int CAMERA_CAPTURE = 1;
    final int GALLARY_IMAGE = 3;
    /**
     * Bitmap most recently picked or captured; while it is null, saveProfileDetail leaves the
     * stored image path unchanged.
     */
    Bitmap bmp = null;
    /**
     * File path the new image will be saved to; an empty value means there is nothing to write. It
     * takes the profile's existing path when there is one, so a new picture overwrites the old
     * file.
     */
    String userImagePath = "";
    /**
     * Read from the "fromIntro" argument; when true the options menu is not enabled, so saving
     * must come through validateProfile(viewPager).
     */
    boolean fromIntro = false;

    public CreateUserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_user_profile, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            fromIntro = getArguments().getBoolean("fromIntro");
        }
        if (!fromIntro) {
            setHasOptionsMenu(true);
        }
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());
        // Any null text value is shown as an empty string, and the default drawable is used when
        // there is no image path or the file cannot be decoded into a bitmap.
        if (userProfile.getUserImagePath() != null && !userProfile.getUserImagePath().isEmpty()) {
            Bitmap bitmap = FileUtility.getBitmapImage(requireActivity(), userProfile.getUserImagePath());
            if (bitmap != null) {
                userImage.setImageBitmap(bitmap);
            } else {
                userImage.setImageResource(R.drawable.user);
            }
        } else {
            userImage.setImageResource(R.drawable.user);
        }
        etUsername.setText(userProfile.getOrganizationName() != null ? userProfile.getOrganizationName() : "");
        etContactPerson.setText(userProfile.getContactPerson() != null ? userProfile.getContactPerson() : "");
        etMobNumber.setText(userProfile.getMobileNumber() != null ? userProfile.getMobileNumber() : "");
        etEmail.setText(userProfile.getEmail() != null ? userProfile.getEmail() : "");
        etWebsite.setText(userProfile.getWebsite() != null ? userProfile.getWebsite() : "");
        etAddress.setText(userProfile.getAddress() != null ? userProfile.getAddress() : "");
        userImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_profile_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the save item; returning false leaves any other item to other handlers.
        if (item.getItemId() == R.id.save_profile) {
            validateProfile();
            return true;
        }
        return false;
    }

    /**
     * Name is the only required field: an empty name sets the error on that field, focuses it, and
     * saves nothing.
     */
    public void validateProfile() {
        if (etUsername.getText().toString().isEmpty()) {
            etUsername.setError(getString(R.string.error_username));
            etUsername.requestFocus();
        } else {
            saveProfileDetail();
        }
    }

    private void saveProfileDetail() {
        // With no loaded profile, a new one is created with id 1 and firebase id "1".
        if (userProfile == null) {
            userProfile = new UserProfile();
            userProfile.setId(1L);
            userProfile.setFirebaseId("1");
        }
        // Every text field overwrites the profile value, so a cleared field is stored as an empty
        // string rather than keeping the old value.
        userProfile.setOrganizationName(etUsername.getText().toString());
        userProfile.setContactPerson(etContactPerson.getText().toString());
        userProfile.setMobileNumber(etMobNumber.getText().toString());
        userProfile.setEmail(etEmail.getText().toString());
        userProfile.setWebsite(etWebsite.getText().toString());
        userProfile.setAddress(etAddress.getText().toString());
        // The image is written only when both a target path and a bitmap exist, that is, after a
        // camera or gallery result. Otherwise the previous image path stays on the profile.
        if (userImagePath != null && !userImagePath.isEmpty()) {
            if (bmp != null) {
                FileUtility.saveImage(bmp, userImagePath, false);
                userProfile.setUserImagePath(userImagePath);
            }
        }
        // Storage runs after the image file is written, so the saved path already points to the
        // written file.
        DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(requireActivity(), "UserProfile");
        databaseCRUDOperations.saveOrUpdate(userProfile, userProfile.getMobileNumber());
        // The header is refreshed and the screen closed only inside MainActivity; in any other
        // host the fragment stays visible after saving.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).changeProfileData();
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.userImage) {
            // The picture dialog opens only when both the camera and external read checks return
            // true; otherwise this tap does nothing further here.
            if (PermissionUtility.checkCameraPermission(requireActivity())) {
                if (PermissionUtility.checkExternalReadPermission(requireActivity())) {
                    showPictureDialog();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, keeping any earlier bitmap and path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLARY_IMAGE) {
                Uri contentURI = data.getData();
                try {
                    bmp = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(requireActivity()).getContentResolver(), contentURI);
                    // Gallery picks get a fresh timestamped path such as IMAGE_PATH + "12345.jpg",
                    // replaced by the profile's existing path when it has one. The selected bitmap
                    // is previewed unscaled.
                    userImagePath = FileUtility.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
                    if (userProfile != null && userProfile.getUserImagePath() != null
                            && !userProfile.getUserImagePath().isEmpty()) {
                        userImagePath = userProfile.getUserImagePath();
                    }
                    if (bmp != null) {
                        userImage.setImageBitmap(bmp);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_CAPTURE) {
                try {
                    // The camera wrote its photo to the picUri set in showPictureDialog. The
                    // full-size bitmap is kept for saving, and only the preview is resized.
                    bmp = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(requireActivity()).getContentResolver(), picUri);
                    if (bmp != null) {
                        userImage.setImageBitmap(FileUtility.resizeImage(bmp));
                    } else {
                        userImage.setImageResource(R.drawable.user);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showPictureDialog() {
        CharSequence[] items = {getResources().getString(R.string.takePhoto),
                getResources().getString(R.string.chooseFrom)};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getResources().getString(R.string.selectBg));
        builder.setItems(items, (dialog, which) -> {
            // The branch is chosen by comparing the tapped label with the string resources, so the
            // two labels must stay different.
            if (items[which].equals(getResources().getString(R.string.takePhoto))) {
                Intent cameraIntent = null;
                try {
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Creates the image directory first so the file at userImagePath has a parent
                    // folder.
                    if (!new File(FileUtility.IMAGE_PATH).exists()) {
                        new File(FileUtility.IMAGE_PATH).mkdirs();
                    }
                    // Temporary name like tmp_12345.jpg. An existing profile path takes priority,
                    // so the camera writes straight over that file.
                    userImagePath = FileUtility.IMAGE_PATH + "tmp_" + System.currentTimeMillis() + ".jpg";
                    if (userProfile != null && userProfile.getUserImagePath() != null
                            && !userProfile.getUserImagePath().isEmpty()) {
                        userImagePath = userProfile.getUserImagePath();
                    }
                    pic = new File(userImagePath);
                    // picUri is kept in a field because onActivityResult reads the photo back
                    // through it.
                    picUri = FileUtility.getUriFromFile(pic, requireActivity());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    cameraIntent.putExtra("return-data", true);
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);

                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            } else if (items[which].equals(getResources().getString(R.string.chooseFrom))) {
                // The gallery returns its own content URI in the result intent, so no output path
                // is set here.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(galleryIntent, getResources().getString(R.string.selectPicture)), GALLARY_IMAGE);

            }
        });
        builder.show();
    }

    /**
     * Returns the same instance this fragment edits and saves, so a caller sees the values from
     * the last save.
     */
    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Same validation as validateProfile(), but after a successful save it moves the pager to page
     * index 3; on failure the pager stays where it is.
     */
    public void validateProfile(NonSwipeableViewPager viewPager) {
        if (etUsername.getText().toString().isEmpty()) {
            etUsername.setError(getString(R.string.error_username));
            etUsername.requestFocus();
        } else {
            saveProfileDetail();
            viewPager.setCurrentItem(3);
        }
    }
}
