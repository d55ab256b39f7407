/*
 * Presents a form for adding or editing one staff record and saves it through StaffService.
 * onCreateView loads the record when a selectedStaffId argument above 0 is given and fills the
 * fields from it. The photo, contact and date pickers then feed values into shared fields (bmp,
 * staffImagePath, dJoiningDate, dDateOfBirth, selectedGender) through onActivityResult and the
 * picker listeners. The save menu item runs validateForm, which calls saveStaffDetail only when
 * every check passes. Saving copies the form into the Staff object, writes any chosen image, hides
 * the keyboard and pops the back stack.
 */
package com.obletia.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.services.StaffService;
import com.obletia.services.UserProfileService;
import com.obletia.util.FileUtility;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StaffFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "StaffFragment";
    @BindView(R.id.userImage)
    CircleImageView userImage;
    @BindView(R.id.staffName)
    EditText staffName;
    @BindView(R.id.ivPhoneContact)
    ImageView ivPhoneContact;
    @BindView(R.id.genderSpinner)
    Spinner genderSpinner;
    @BindView(R.id.contactNumber)
    EditText contactNumber;
    @BindView(R.id.subjectTiLayout)
    TextInputLayout subjectTiLayout;
    @BindView(R.id.subjectEt)
    EditText subjectEt;
    @BindView(R.id.salaryEt)
    EditText salaryEt;
    @BindView(R.id.joiningDate)
    EditText joiningDate;
    @BindView(R.id.dateOfBirth)
    EditText dateOfBirth;
    @BindView(R.id.idCard)
    EditText idCard;
    @BindView(R.id.addressEt)
    EditText addressEt;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker has returned.
     */
    private static final int CAMERA_CAPTURE = 1;
    private static final int GALLERY_IMAGE = 2;
    private static final int PICK_CONTACT = 3;
    /**
     * Output location handed to the camera. The CAMERA_CAPTURE branch reads the photo back from
     * this Uri, so it must be set before the capture intent starts.
     */
    private Uri picUri;
    private File pic;
    UserProfile userProfile;
    ArrayList<String> genderList;
    /**
     * Text of the current spinner entry, written by the spinner listener and stored as the staff
     * gender on save.
     */
    String selectedGender;
    DatePickerDialog.OnDateSetListener dJoiningDateListener, dDateOfBirthListener;
    /**
     * Dates chosen in the pickers or read from a loaded record; saveStaffDetail stores their
     * millisecond values.
     */
    Date dJoiningDate, dDateOfBirth;
    /**
     * Stays 0 in add mode. A value above 0 marks edit mode and selects both the title and the
     * success toast.
     */
    long selectedStaffId;
    Staff selectedStaff = null;
    /**
     * Image waiting to be saved; it is set only by a successful gallery, camera or contact-photo
     * result.
     */
    Bitmap bmp = null;
    /**
     * Starts empty, so saveStaffDetail writes no image unless a picker result has set both this
     * and bmp.
     */
    String staffImagePath = "";
    boolean imageFromContact = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff, container, false);
        ButterKnife.bind(this, view);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        // The id is read only when arguments exist; a fragment created without them stays in add
        // mode.
        if (getArguments() != null) {
            selectedStaffId = getArguments().getLong("selectedStaffId");
            selectedStaff = StaffService.getStaffById(getActivity(), selectedStaffId);
        }

        if (selectedStaffId > 0)
            getActivity().setTitle(R.string.update_staff);
        else
            getActivity().setTitle(R.string.add_staff);

        // Index 0 is the prompt entry, which validateForm refuses. The other entries are the
        // values a staff gender can hold.
        genderList = new ArrayList<>();
        genderList.add(0, getString(R.string.select_gender));
        genderList.add(1, getString(R.string.male));
        genderList.add(2, getString(R.string.female));
        genderList.add(3, getString(R.string.others));

        CustomSpinnerArrayAdapter adapter = new CustomSpinnerArrayAdapter(getActivity(), genderList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps selectedGender in step with the spinner; saveStaffDetail reads this field,
                // not the spinner.
                selectedGender = genderList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Calendar.getInstance starts at the current moment, so only year, month and day are
        // replaced and the time of day stays the current one. The month is zero-based as the
        // picker passes it, e.g. March arrives as 2.
        dJoiningDateListener = (view1, year, month, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, month);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            joiningDate.setText(Utility.getDateString(getActivity(), newDate.getTime().getTime()));
            dJoiningDate = newDate.getTime();
        };

        dDateOfBirthListener = (view12, year, month, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, month);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateOfBirth.setText(Utility.getDateString(getActivity(), newDate.getTime().getTime()));
            dDateOfBirth = newDate.getTime();
        };
        // Edit mode: each stored value is copied into its field, and a field stays empty where the
        // value is missing, empty or not above 0.
        if (selectedStaffId > 0) {
            // Falls back to the default drawable when there is no stored path or the file yields
            // no bitmap.
            if (selectedStaff.getStaffImagePath() != null && !selectedStaff.getStaffImagePath().isEmpty()) {
                Bitmap bitmapImage = FileUtility.getBitmapImage(getActivity(), selectedStaff.getStaffImagePath());
                if(bitmapImage != null)
                    userImage.setImageBitmap(bitmapImage);
                else
                    userImage.setImageResource(R.drawable.user);
            } else
                userImage.setImageResource(R.drawable.user);

            staffName.setText(selectedStaff.getName());
            if (selectedStaff.getContactNumber() != null && !selectedStaff.getContactNumber().isEmpty()) {
                contactNumber.setText(selectedStaff.getContactNumber());
            }

            if (selectedStaff.getSalary() > 0) {
                salaryEt.setText(String.valueOf(selectedStaff.getSalary()));
            }

            if (selectedStaff.getJoiningDate() > 0) {
                joiningDate.setText(Utility.getDateString(getActivity(), selectedStaff.getJoiningDate()));
                // The date is parsed back from the shown text, so dJoiningDate holds what the
                // field displays, not the raw stored value.
                dJoiningDate = Utility.getDateFromString(getActivity(), joiningDate.getText().toString());
            }

            // Selects the spinner row whose text equals the stored gender.
            genderSpinner.setSelection(getSelectedGender(genderList, selectedStaff));

            if (selectedStaff.getDateOfBirth() > 0) {
                dateOfBirth.setText(Utility.getDateString(getActivity(), selectedStaff.getDateOfBirth()));
                dDateOfBirth = Utility.getDateFromString(getActivity(), dateOfBirth.getText().toString());
            }

            if (selectedStaff.getIdCard() != null && !selectedStaff.getIdCard().isEmpty()) {
                idCard.setText(selectedStaff.getIdCard());
            }

            if (selectedStaff.getAddress() != null && !selectedStaff.getAddress().isEmpty()) {
                addressEt.setText(selectedStaff.getAddress());
            }

        }

        // All four clicks go to onClick, which branches on the view id.
        userImage.setOnClickListener(this);
        ivPhoneContact.setOnClickListener(this);
        joiningDate.setOnClickListener(this);
        dateOfBirth.setOnClickListener(this);
        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_IMAGE) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                cursor.moveToFirst();
                cursor.close();
                try {
                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    // A new record gets a name made of the current time in milliseconds plus
                    // ".jpg". An existing record that already has an image path reuses that path
                    // instead.
                    staffImagePath = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    if (selectedStaff != null && selectedStaff.getStaffImagePath() != null && !selectedStaff.getStaffImagePath().isEmpty())
                        staffImagePath = selectedStaff.getStaffImagePath();
                    if (bmp != null)
                        userImage.setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == CAMERA_CAPTURE) {
                try {
                    // The camera wrote its photo to picUri, so the result is read from there and
                    // not from the intent. The view shows a resized copy, while bmp keeps the full
                    // bitmap that saveStaffDetail writes to the path chosen in showPictureDialog.
                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                    if (bmp != null)
                        userImage.setImageBitmap(FileUtility.resizeImage(bmp));
                    else
                        userImage.setImageResource(R.drawable.user);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PICK_CONTACT) {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    staffName.setText(name);
                    // Only a contact flagged as having a phone number gets its number and photo
                    // copied; otherwise only the name is filled.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        if (phones.getCount() > 0) {
                            phones.moveToFirst();
                            // The first matching phone row is taken, trimmed, and stripped of all
                            // spaces, e.g. " 98 76 54 " becomes "987654".
                            final String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "");
                            contactNumber.setText(phoneNumber);
                            // Builds the contact's photo Uri by appending the contact id and then
                            // the photo directory to the contacts Uri.
                            Uri uri = ContactsContract.Contacts.CONTENT_URI;
                            uri = ContentUris.withAppendedId(uri, Long.parseLong(id));
                            uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                            try {
                                Cursor cursor = getActivity().getContentResolver()
                                        .query(uri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                                // The bitmap is loaded only when the photo row holds data, so a
                                // contact without a photo keeps the current image.
                                if (cursor != null && cursor.moveToFirst() && cursor.getBlob(0) != null) {
                                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                    staffImagePath = String.valueOf(System.currentTimeMillis()) + ".jpg";
                                    userImage.setImageBitmap(bmp);
                                    imageFromContact = true;
                                }
                                if (cursor != null)
                                    cursor.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        phones.close();
                    }
                }
                if (c != null)
                    c.close();
            }
        }
    }

    private void showPictureDialog() {
        // Entries are told apart by comparing their text with the same string resources in the
        // click handler below.
        final CharSequence[] optionsMenu = {getResources().getString(R.string.takePhoto), getResources().getString(R.string.chooseFrom)}; // create a menuOption Array
        // create a dialog for showing the optionsMenu
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // set the items in builder
        builder.setTitle(getResources().getString(R.string.selectBg));
        builder.setItems(optionsMenu, (dialogInterface, i) -> {
            if (optionsMenu[i].equals(getResources().getString(R.string.takePhoto))) {
                // Open the camera and get the photo
                try {
                    // Before launch, the target folder is created if it is missing, and a
                    // time-stamped file path is stored in staffImagePath and pic. saveStaffDetail
                    // later saves the returned bitmap to that same path.
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(FileUtility.IMAGE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    staffImagePath = FileUtility.IMAGE_PATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    pic = new File(staffImagePath);
                    picUri = FileUtility.getUriFromFile(pic, getActivity());
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    captureIntent.putExtra("return-data", true);

                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException cnfe) {
                    cnfe.printStackTrace();
                }

            } else if (optionsMenu[i].equals(getResources().getString(R.string.chooseFrom))) {
                // choose from  external storage
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result comes back under GALLERY_IMAGE.
                Intent intentPick = Intent.createChooser(intent, getResources().getString(R.string.selectPicture));
                startActivityForResult(intentPick, GALLERY_IMAGE);
            }
        });
        builder.show();
    }

    public void getUserContact() {
        // Nothing is started when the permission check returns false.
        if (PermissionUtility.checkReadContactPermission(getActivity())) {
            Intent getUserContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(getUserContact, PICK_CONTACT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateOfBirth:
                pickDate(dateOfBirth, dDateOfBirthListener);
                break;
            case R.id.ivPhoneContact:
                if (PermissionUtility.checkReadContactPermission(getActivity())) {
                    getUserContact();
                }
                break;
            case R.id.joiningDate:
                pickDate(joiningDate, dJoiningDateListener);
                break;
            case R.id.userImage:
                // The picture dialog opens only when the camera, external read and external write
                // checks all return true.
                if (PermissionUtility.checkCameraPermission(getActivity()) &&
                        PermissionUtility.checkExternalReadPermission(getActivity()) &&
                        PermissionUtility.checkExternalWritePermission(getActivity()))
                    showPictureDialog();
                break;
        }
    }

    /**
     * Returns the index of the first entry equal to the staff gender, or 0 (the prompt entry) when
     * none matches; e.g. a stored value equal to the female string gives 2.
     */
    private int getSelectedGender(ArrayList<String> list, Staff selectedStaff) {
        int position = 0;
        for (String gender : list) {
            if (selectedStaff.getGender().equals(gender)) {
                position = list.indexOf(gender);
                return position;
            }
        }
        return position;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the save item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_student_list:
                validateForm();
                return true;
            default:
                // Returning false lets other handlers process items this fragment does not handle.
                return false;
        }

    }

    /**
     * Only name and gender are required, and a salary, when given, must be a number. The first
     * failing check stops here without saving.
     */
    private void validateForm() {
        if (staffName.getText().toString().isEmpty()) {
            staffName.setError(getString(R.string.error_staff_name));
            staffName.requestFocus();
        } else if (genderSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), R.string.select_gender, Toast.LENGTH_LONG).show();
        } else if (!salaryEt.getText().toString().isEmpty() && !Utility.isValidAmount(salaryEt.getText().toString())) {
            salaryEt.setError(getString(R.string.amount_format_error));
            salaryEt.requestFocus();
        } else {
            saveStaffDetail();
        }
    }

    /**
     * In edit mode the loaded object is changed in place; in add mode a new one is created. The
     * result is then handed to StaffService. Fields left empty are not written, so in edit mode
     * they keep the values the record already had.
     */
    private void saveStaffDetail() {
        if (selectedStaff == null)
            selectedStaff = new Staff();

        selectedStaff.setName(staffName.getText().toString().trim());
        selectedStaff.setGender(selectedGender);
        if (!contactNumber.getText().toString().isEmpty()) {
            selectedStaff.setContactNumber(contactNumber.getText().toString());
        }

        if (!salaryEt.getText().toString().isEmpty()) {
            // validateForm has already refused salary text that does not parse as a double.
            selectedStaff.setSalary(Double.parseDouble(salaryEt.getText().toString()));
        }

        if (!joiningDate.getText().toString().isEmpty()) {
            // Non-empty joining text means dJoiningDate was set, either by the picker listener or
            // when the record was loaded.
            selectedStaff.setJoiningDate(dJoiningDate.getTime());
        }

        if (!dateOfBirth.getText().toString().isEmpty() || dDateOfBirth != null) {
            selectedStaff.setDateOfBirth(dDateOfBirth.getTime());
        }

        if (!idCard.getText().toString().isEmpty()) {
            selectedStaff.setIdCard(idCard.getText().toString());
        }

        if (!addressEt.getText().toString().isEmpty()) {
            selectedStaff.setAddress(addressEt.getText().toString());
        }

        // The image is written only when a picker result left both a path and a bitmap; otherwise
        // the stored image path stays as it was.
        if (staffImagePath != null && !staffImagePath.isEmpty() && bmp != null) {
            FileUtility.saveImage(bmp, staffImagePath, false);
            selectedStaff.setStaffImagePath(staffImagePath);
        }

        StaffService.saveStaff(getActivity(), selectedStaff, userProfile);

        if (selectedStaffId > 0)
            Toast.makeText(getActivity(), selectedStaff.getName() + " edited successfully.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), selectedStaff.getName() + " created successfully.", Toast.LENGTH_SHORT).show();


        // Hides the soft keyboard of the focused view, then returns to the previous screen through
        // the back stack.
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
            getActivity().getSupportFragmentManager().popBackStack();

        }
    }

    /**
     * Opens at today when the field is empty, otherwise at the date parsed from its text. If
     * parsing fails, the error is printed and the picker opens at today.
     */
    public void pickDate(TextView textView, DatePickerDialog.OnDateSetListener dListener) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values pass straight
        // through.
        Calendar cal = Calendar.getInstance();
        String date = textView.getText().toString();
        if (date.isEmpty()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    dListener, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            try {
                Date d = Utility.getDateFromString(getActivity(), date);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        dListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), dListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        }

    }
}
