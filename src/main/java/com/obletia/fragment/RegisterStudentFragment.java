/*
 * Adds or edits one student and writes the student row, the opening-balance transaction and the
 * first fee together. onCreateView reads the arguments and, in edit mode, the stored student
 * before it builds the class, section, fee structure and due day spinners, because each spinner
 * preselects its row from that data. Spinner listeners and onActivityResult keep the shared
 * selection fields up to date: class, section, fee structure, offer, total amount, image bitmap
 * and image path. The save menu item runs validateForm, which hands over to saveStudentDetail,
 * which in turn calls saveOpeningBalance and fee generation before leaving the screen through the
 * back stack.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.OfferListActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Offer;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.FeeGenerationService;
import com.obletia.services.FeeStructureDetailService;
import com.obletia.services.FeeStructureService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.OfferService;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.FileUtility;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for adding or editing one student. A "selectedStudentId" argument above 0 selects edit
 * mode; otherwise a new student is built on save, with the class and section given by
 * "selectedClassId" and "selectedSectionId" chosen in advance. Only the name and the class are
 * required. A fee structure needs a due day, and it may carry an offer picked in
 * OfferListActivity. A prior balance or a prior due is kept as the student's opening-balance
 * FeeTransaction, the same way imported students get theirs.
 */
public class RegisterStudentFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "RegisterStudentFragment";

    @BindView(R.id.studentName)
    EditText name;
    @BindView(R.id.studentTiLayout)
    TextInputLayout studentTiLayout;
    @BindView(R.id.fatherName)
    EditText fatherName;
    @BindView(R.id.motherName)
    EditText motherName;
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.mobno)
    EditText mobno;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.offerEditText)
    EditText offerEditText;
    @BindView(R.id.classSpinner)
    Spinner classSpinner;
    @BindView(R.id.sectionSpinner)
    Spinner sectionSpinner;
    @BindView(R.id.feeStructSpinner)
    Spinner feeStructSpinner;
    @BindView(R.id.section_spinner_layout)
    RelativeLayout sectionSpinnerLayout;
    @BindView(R.id.paymentDateSpinner)
    Spinner paymentDateSpinner;
    @BindView(R.id.ivPhoneContact)
    ImageView ivPhoneContact;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.admission_date)
    EditText admissionDate;
    @BindView(R.id.dueEt)
    EditText dueEt;
    @BindView(R.id.balanceEt)
    EditText balanceEt;
    @BindView(R.id.userImage)
    CircleImageView civUserImage;
    @BindView(R.id.offer_edit_text_layout)
    RelativeLayout offer_edit_text_layout;
    @BindView(R.id.fee_structure_spinner_layout)
    RelativeLayout feeStructureSpinnerLayout;
    @BindView(R.id.recursiveOfferCheckBox)
    CheckBox recursiveOfferCheckBox;
    @BindView(R.id.tvCountryCodeError)
    TextView tvCountryCodeError;

    /**
     * Request codes that tell the results apart in onActivityResult; they must stay distinct.
     */
    private static final int CAMERA_CAPTURE = 1;
    private static final int GALLERY_IMAGE = 2;
    private static final int PICK_CONTACT = 3;
    private static final int OFFER_RESULT = 4;
    /**
     * The number form WhatsApp needs, the same pattern StudentDetailFragment and
     * MakePaymentFragment check before sending.
     */
    String regexStr = "^[+][0-9]{10,13}$";
    /**
     * Target the camera is told to write its photo to; showPictureDialog sets it and
     * onActivityResult reads the photo back from it under CAMERA_CAPTURE.
     */
    private Uri picUri;
    /**
     * File behind picUri, at the path also kept in studentImagePath.
     */
    private File pic;
    /**
     * Loaded once in onCreateView; the service saves take the whole profile and the generic save
     * takes its mobile number.
     */
    UserProfile userProfile;
    /**
     * Bundle.getLong gives 0 for a missing key, so with no arguments all three are 0. In edit mode
     * the class and section ids are then replaced by the stored student's.
     */
    long selectedStudentId, selectedClassId, selectedSectionId;
    /**
     * Non-null only in edit mode; validateForm and saveStudentDetail use this to tell adding from
     * editing.
     */
    Student selectedStudent = null;
    /**
     * Never null once setClassSpinner has run: it is the placeholder with id 0 until a real class
     * is matched or picked.
     */
    StudentClass selectedStudentClass;
    /**
     * Null while the section row is hidden, otherwise the placeholder (id 0) or the picked
     * section.
     */
    Section selectedSection;
    /**
     * Never null once setFeeStructureSpinner has run; id 0 means no structure, which the save path
     * tests with getId() > 0.
     */
    FeeStructure selectedFeeStructure;
    /**
     * The offer accepted so far; validateForm and saveStudentDetail read this object, not
     * selectedOfferId.
     */
    Offer selectedOffer;
    /**
     * Sent to OfferListActivity as the current choice. onActivityResult sets it before checking
     * the returned offer and puts back the accepted offer's id when the offer is refused.
     */
    Long selectedOfferId;
    /**
     * Total of the chosen fee structure, or 0 for the placeholder; a flat offer must stay below it.
     */
    double amount;
    /**
     * 0 means no due day has been chosen.
     */
    int selectedDueDate = 0;
    /**
     * Set by the date listener or parsed back from the shown text; saveStudentDetail stores it
     * only while the field is not empty.
     */
    Date dAdmissionDate;
    DatePickerDialog.OnDateSetListener dAdmissionDateListener;
    /**
     * The opening-balance row of the student being edited. It can be changed only while the
     * student has no other transaction, since later rows are built on it.
     */
    FeeTransaction priorFeeTransaction;
    /**
     * Stays true for a new student. In edit mode it turns false once any non-opening transaction
     * exists, which disables the due and balance fields and makes saveStudentDetail skip the
     * opening row.
     */
    boolean openingBalanceEditable = true;
    /**
     * The image loaded in this session from the camera, the gallery or a contact; while it is null
     * no image file is written on save.
     */
    Bitmap bmp = null;
    /**
     * Name under which bmp is saved: the gallery and contact paths use the current time in
     * milliseconds plus ".jpg", and the camera path uses a full path under FileUtility.IMAGE_PATH.
     */
    String studentImagePath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_student, container, false);
        ButterKnife.bind(this, view);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        // With no arguments all ids stay 0, which means add mode with nothing preselected.
        if (getArguments() != null) {
            selectedStudentId = getArguments().getLong("selectedStudentId");
            selectedClassId = getArguments().getLong("selectedClassId");
            selectedSectionId = getArguments().getLong("selectedSectionId");
        }
        if (selectedStudentId > 0) {
            // In edit mode the stored class and section replace the argument ids; a null stored id
            // becomes 0, which selects the placeholder.
            selectedStudent = StudentService.getStudentById(getActivity(), selectedStudentId);
            selectedClassId = selectedStudent.getClassId() != null ? selectedStudent.getClassId() : 0;
            selectedSectionId = selectedStudent.getSectionId() != null ? selectedStudent.getSectionId() : 0;
            getActivity().setTitle(Utility.replaceStudentCalledTerm(getActivity(), getString(R.string.update_student)));
        } else {
            getActivity().setTitle(Utility.replaceStudentCalledTerm(getActivity(), getString(R.string.add_student)));
        }
        studentTiLayout.setHint(Utility.replaceStudentCalledTerm(getActivity(), getString(R.string.student_name)));

        // These run after the student is loaded because they preselect from selectedClassId,
        // selectedSectionId and selectedStudent. setClassSpinner also builds the section spinner.
        setClassSpinner();
        setFeeStructureSpinner();
        setDueDateSpinner();

        // Keeps the field text and dAdmissionDate in step. month arrives 0-based, which is the
        // same convention Calendar.MONTH uses, so it is set unchanged.
        dAdmissionDateListener = (view1, year, month, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, month);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            admissionDate.setText(Utility.getDateString(getActivity(), newDate.getTime().getTime()));
            dAdmissionDate = newDate.getTime();
        };

        // The hint shows while the number lacks the +country code that WhatsApp needs. It does
        // not block saving: calls and SMS work without it.
        mobno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCountryCodeError(s.toString().trim());
            }
        });

        // A new student gets today's date; dAdmissionDate is parsed back from the text, so it
        // holds exactly the date the field shows.
        if (selectedStudent != null) {
            setStudentData(selectedStudent);
        } else {
            civUserImage.setImageResource(R.drawable.user);
            admissionDate.setText(Utility.getDateString(getActivity(), new Date().getTime()));
            dAdmissionDate = Utility.getDateFromString(getActivity(), admissionDate.getText().toString());
        }
        // Sets the hint for the text the field starts with, which is empty for a new student and
        // therefore hidden.
        showCountryCodeError(mobno.getText().toString().trim());

        // Passes the current offer id, null when none is picked; the choice comes back through
        // onActivityResult under OFFER_RESULT.
        offerEditText.setOnClickListener(v -> {
            offerEditText.setError(null);
            Intent populateOfferIntent = new Intent(getActivity(), OfferListActivity.class);
            populateOfferIntent.putExtra("selectedOfferId", selectedOfferId);
            startActivityForResult(populateOfferIntent, OFFER_RESULT);
        });
        // All three clicks go to onClick, which tells them apart by view id.
        civUserImage.setOnClickListener(this);
        ivPhoneContact.setOnClickListener(this);
        admissionDate.setOnClickListener(this);
        return view;
    }

    /**
     * Fills the form from the stored student. Empty stored values keep the hints.
     */
    private void setStudentData(Student student) {
        // An image path whose file gives no bitmap falls back to the default picture, just as a
        // missing path does.
        if (student.getUserImagePath() != null && !student.getUserImagePath().isEmpty()) {
            Bitmap bitmapImage = FileUtility.getBitmapImage(getActivity(), student.getUserImagePath());
            if (bitmapImage != null)
                civUserImage.setImageBitmap(bitmapImage);
            else
                civUserImage.setImageResource(R.drawable.user);
        } else
            civUserImage.setImageResource(R.drawable.user);

        name.setText(student.getName());
        fatherName.setText(student.getFathername());
        motherName.setText(student.getMothername());
        // An age of null or 0 leaves the field empty, so the hint stays visible.
        if (student.getAge() != null && student.getAge() > 0) {
            age.setText(String.valueOf(student.getAge()));
        }
        mobno.setText(student.getMobno());
        email.setText(student.getEmail());
        address.setText(student.getAddress());
        if (student.getAdmissionDate() != null && student.getAdmissionDate() > 0) {
            admissionDate.setText(Utility.getDateString(getActivity(), student.getAdmissionDate()));
            dAdmissionDate = Utility.getDateFromString(getActivity(), admissionDate.getText().toString());
        }

        // An offer id that no longer finds an offer leaves the offer field empty and the repeat
        // box unchecked.
        if (student.getOfferId() != null && student.getOfferId() > 0) {
            selectedOffer = OfferService.getOfferById(getActivity(), student.getOfferId());
            if (selectedOffer != null) {
                selectedOfferId = selectedOffer.getId();
                offerEditText.setText(selectedOffer.getName());
                recursiveOfferCheckBox.setChecked(student.getRepeating());
            }
        }

        // A deleted opening row counts as none.
        priorFeeTransaction = FeeTransactionService.getPriorFeeTransactionByStudentId(getActivity(), student.getId());
        if (priorFeeTransaction.getId() != null && !priorFeeTransaction.getDeleted()) {
            // The sign of the paid amount tells the two cases apart: 250.0 fills the balance
            // field, and -250.0 fills the due field as 250.0. An amount of 0 fills neither.
            if (priorFeeTransaction.getPaidAmount() > 0) {
                balanceEt.setText(String.valueOf(priorFeeTransaction.getPaidAmount()));
            } else if (priorFeeTransaction.getPaidAmount() < 0) {
                dueEt.setText(String.valueOf(-priorFeeTransaction.getPaidAmount()));
            }
        }
        // The same check both decides the flag and locks the two fields, so the screen and the
        // save path agree.
        openingBalanceEditable = !FeeTransactionService.isNonPriorFeeTransactionExistsByStudentId(getActivity(), student.getId());
        dueEt.setEnabled(openingBalanceEditable);
        balanceEt.setEnabled(openingBalanceEditable);
    }

    /**
     * Class list with the placeholder (id 0) at index 0, so spinner positions equal list indexes.
     * The class given in the arguments, or the edited student's class, is selected.
     */
    private void setClassSpinner() {
        // A null class list is treated as empty, so only the placeholder is offered.
        List<StudentClass> batches = StudentClassService.getAllBatches(getActivity());
        final List<StudentClass> studentClassList = batches != null ? batches : new ArrayList<>();
        selectedStudentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
        // The placeholder goes in first, so the id match below can select it when selectedClassId
        // is 0.
        studentClassList.add(0, selectedStudentClass);
        ArrayAdapter<StudentClass> classArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        classArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classArrayAdapter);
        // getId() returns a Long, and comparing it with the long selectedClassId unboxes it, so
        // the ids compare by value. When nothing matches, the placeholder stays selected.
        for (int i = 0; i < studentClassList.size(); i++) {
            if (studentClassList.get(i).getId() == selectedClassId) {
                classSpinner.setSelection(i);
                selectedStudentClass = studentClassList.get(i);
                break;
            }
        }
        // Sections for the preselected class are built here, because the listener below ignores a
        // report of the class that is already selected.
        setSectionSpinner(selectedStudentClass);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                StudentClass studentClass = studentClassList.get(position);
                // The spinner also reports its first selection; the sections are only rebuilt when
                // the class really changes, so the preselected section is kept.
                if (!studentClass.getId().equals(selectedStudentClass.getId())) {
                    selectedStudentClass = studentClass;
                    setSectionSpinner(selectedStudentClass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The section row shows only when the chosen class has sections. Choosing none leaves the
     * student without a section (id 0), as the import does.
     */
    private void setSectionSpinner(StudentClass studentClass) {
        selectedSection = null;
        // The placeholder class (id 0) loads no sections, which hides the row.
        List<Section> sections = studentClass.getId() > 0 ? SectionService.getSectionsByClass(getActivity(), studentClass) : null;
        if (sections == null || sections.isEmpty()) {
            sectionSpinnerLayout.setVisibility(View.GONE);
            return;
        }
        final List<Section> sectionList = new ArrayList<>(sections);
        // The placeholder section carries the class id and id 0, and saving that id means no
        // section.
        sectionList.add(0, new Section(0L, Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.select_section)), studentClass.getId()));
        ArrayAdapter<Section> sectionArrayAdapter = new ArrayAdapter<Section>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sectionList);
        sectionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(sectionArrayAdapter);
        // Starts from the placeholder, so a section id with no match saves as no section.
        selectedSection = sectionList.get(0);
        for (int i = 0; i < sectionList.size(); i++) {
            if (sectionList.get(i).getId() == selectedSectionId) {
                sectionSpinner.setSelection(i);
                selectedSection = sectionList.get(i);
                break;
            }
        }
        // The listener is set after the preselection, and it only copies the picked position into
        // selectedSection.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedSection = sectionList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The row is shown only after its adapter and selection are in place.
        sectionSpinnerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fee structures with the placeholder (id 0) at index 0. The whole fee row is hidden when no
     * structure exists. A real structure shows the offer input; the placeholder clears the offer.
     */
    private void setFeeStructureSpinner() {
        // The placeholder is inserted straight into this returned list; positions in the spinner
        // match indexes in this list.
        final List<FeeStructure> feeStructures = FeeStructureService.getAllFeeStructures(getActivity());
        selectedFeeStructure = new FeeStructure(0L, getString(R.string.select_fee_structure), 0L);
        // Visibility is decided before the placeholder is added, so a store with no structures
        // hides the row even though the spinner holds the placeholder.
        feeStructureSpinnerLayout.setVisibility(feeStructures.isEmpty() ? View.GONE : View.VISIBLE);
        feeStructures.add(0, selectedFeeStructure);
        ArrayAdapter<FeeStructure> feeStructureArrayAdapter = new ArrayAdapter<FeeStructure>(getActivity(), android.R.layout.simple_spinner_dropdown_item, feeStructures);
        feeStructureArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeStructSpinner.setAdapter(feeStructureArrayAdapter);
        // In edit mode a stored id of 0 matches the placeholder at index 0; with no match, index 0
        // stays selected.
        if (selectedStudent != null && selectedStudent.getFeeStructureId() != null) {
            for (int i = 0; i < feeStructures.size(); i++) {
                if (feeStructures.get(i).getId().equals(selectedStudent.getFeeStructureId())) {
                    feeStructSpinner.setSelection(i);
                    break;
                }
            }
        }
        feeStructSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedFeeStructure = feeStructures.get(position);
                if (selectedFeeStructure.getId() > 0L) {
                    // Total of the structure's detail rows, used to check flat offers against it.
                    amount = FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(getActivity(), selectedFeeStructure.getId());
                    offer_edit_text_layout.setVisibility(View.VISIBLE);
                } else {
                    // Picking the placeholder drops any offer, so a student without a structure
                    // saves offer 0 and repeating false.
                    selectedOffer = null;
                    selectedOfferId = null;
                    recursiveOfferCheckBox.setChecked(false);
                    offerEditText.setText("");
                    offer_edit_text_layout.setVisibility(View.GONE);
                    amount = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Position 0 is the prompt and every later position equals its day, so a stored day selects
     * itself.
     */
    private void setDueDateSpinner() {
        final List<String> dateList = Utility.getDateList(getActivity());
        ArrayAdapter<String> dateArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, dateList);
        dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentDateSpinner.setAdapter(dateArrayAdapter);
        // A stored day is preselected only inside the list's range; 0 or a day past the last entry
        // leaves the prompt and a due day of 0.
        if (selectedStudent != null && selectedStudent.getDayOfMonth() > 0 && selectedStudent.getDayOfMonth() < dateList.size()) {
            paymentDateSpinner.setSelection(selectedStudent.getDayOfMonth());
            selectedDueDate = selectedStudent.getDayOfMonth();
        }
        paymentDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > 0) {
                    // The entry text is parsed, so position 15 holding "15" gives a due day of 15.
                    selectedDueDate = Integer.parseInt(dateList.get(position));
                } else {
                    selectedDueDate = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Shows the hint only for non-empty text that fails regexStr. A plus sign followed by 12
     * digits passes, while ten digits with no plus shows the hint.
     */
    private void showCountryCodeError(String number) {
        if (!number.isEmpty() && !number.matches(regexStr)) {
            tvCountryCodeError.setVisibility(View.VISIBLE);
        } else {
            tvCountryCodeError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the form as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Each request code has its own branch; an unknown code with RESULT_OK changes nothing.
        if (requestCode == OFFER_RESULT) {
            // A missing extra reads as 0, and the lookup below then decides whether the offer is
            // accepted.
            selectedOfferId = data.getLongExtra("offerId", 0L);
            Offer offer = OfferService.getOfferById(getContext(), selectedOfferId);
            // As in FeeAllotmentFragment: an offer that is not found, or a flat offer not below
            // the structure's total, is refused.
            if (offer == null || (offer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT) && !(amount > offer.getValue()))) {
                // Goes back to the previously accepted offer's id, or null, and leaves its name in
                // the field.
                selectedOfferId = selectedOffer != null ? selectedOffer.getId() : null;
                Toast.makeText(getActivity(), R.string.offer_amount_error, Toast.LENGTH_LONG).show();
                offerEditText.setError(getString(R.string.offer_amount_error));
                offerEditText.requestFocus();
                return;
            }
            // Only an accepted offer replaces selectedOffer and the shown name.
            selectedOffer = offer;
            offerEditText.setText(selectedOffer.getName());
        } else if (requestCode == GALLERY_IMAGE) {
            // The gallery bitmap is shown and later saved at full size; only the camera path is
            // resized for the preview.
            Uri selectedImage = data.getData();
            try {
                bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                // The name is set before the existing-path check, so a student with no stored
                // image gets a new timestamped name.
                studentImagePath = String.valueOf(System.currentTimeMillis()) + ".jpg";
                // An existing student keeps its stored path, so saving overwrites that file.
                if (selectedStudent != null && selectedStudent.getUserImagePath() != null && !selectedStudent.getUserImagePath().isEmpty())
                    studentImagePath = selectedStudent.getUserImagePath();
                if (bmp != null)
                    civUserImage.setImageBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_CAPTURE) {
            try {
                // The camera wrote the photo to picUri; studentImagePath was set before it started.
                bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                // Only the preview is resized; saveStudentDetail writes the full bitmap held in
                // bmp.
                if (bmp != null)
                    civUserImage.setImageBitmap(FileUtility.resizeImage(bmp));
                else
                    civUserImage.setImageResource(R.drawable.user);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_CONTACT) {
            // Contact data goes to readContact, which may fill the name, the number and the photo.
            readContact(data.getData());
        }
    }

    /**
     * Takes the contact's name when the name field is still empty, its first phone number, and
     * its photo when it has one. A ten-digit number without a country code gets the Indian code,
     * so WhatsApp can reach it.
     */
    private void readContact(Uri contactData) {
        // Reads the picked contact row for its id, name and phone flag.
        Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
        if (c == null) {
            return;
        }
        if (c.moveToFirst()) {
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is "1" when the contact has at least one phone number, which is the
            // test below.
            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            // A name the user already typed is kept.
            if (name.getText().toString().trim().isEmpty()) {
                name.setText(contactName);
            }
            if ("1".equalsIgnoreCase(hasPhone)) {
                Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                if (phones != null) {
                    if (phones.moveToFirst()) {
                        // Spaces and dashes are removed first, so "98765-43210" becomes ten digits
                        // and gets the country code below.
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "").replace("-", "");
                        // Numbers of any other length, including any that already start with +,
                        // are stored as they are.
                        if (phoneNumber.matches("^[0-9]{10}$")) {
                            phoneNumber = "+" + Utility.INDIA_COUNTRY_CODE + phoneNumber;
                        }
                        mobno.setText(phoneNumber);
                    }
                    phones.close();
                }
                // Builds the contact's photo directory URI from its numeric id.
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                try {
                    Cursor cursor = getActivity().getContentResolver()
                            .query(uri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                    if (cursor != null) {
                        // A contact without a photo leaves the image and its path unchanged.
                        if (cursor.moveToFirst() && cursor.getBlob(0) != null) {
                            // The photo is read as a bitmap and gets a new timestamped name, so
                            // saving writes it as a new file.
                            bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                            studentImagePath = String.valueOf(System.currentTimeMillis()) + ".jpg";
                            civUserImage.setImageBitmap(bmp);
                        }
                        cursor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closed on every path after the null check, including when the cursor has no row.
        c.close();
    }

    /**
     * Option 0 captures with the camera into a new file under FileUtility.IMAGE_PATH; any other
     * option opens the gallery picker.
     */
    private void showPictureDialog() {
        final CharSequence[] optionsMenu = {getResources().getString(R.string.takePhoto), getResources().getString(R.string.chooseFrom)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.selectBg));
        builder.setItems(optionsMenu, (dialogInterface, i) -> {
            if (i == 0) {
                try {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(FileUtility.IMAGE_PATH);
                    // The folder has to exist before the camera is told to write into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The path is set before the camera starts, because the CAMERA_CAPTURE branch
                    // reads only picUri and leaves the path as set here.
                    studentImagePath = FileUtility.IMAGE_PATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    pic = new File(studentImagePath);
                    // The file is handed to the camera as a URI from FileUtility, not as a path.
                    picUri = FileUtility.getUriFromFile(pic, getActivity());
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    captureIntent.putExtra("return-data", true);
                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException cnfe) {
                    cnfe.printStackTrace();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent intentPick = Intent.createChooser(intent, getResources().getString(R.string.selectPicture));
                startActivityForResult(intentPick, GALLERY_IMAGE);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.admission_date:
                pickDate(admissionDate, dAdmissionDateListener);
                break;
            case R.id.ivPhoneContact:
                // The picker opens only when checkReadContactPermission returns true; otherwise
                // this tap does nothing more.
                if (PermissionUtility.checkReadContactPermission(getActivity())) {
                    Intent getUserContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(getUserContact, PICK_CONTACT);
                }
                break;
            case R.id.userImage:
                // All three checks must pass, and && stops at the first one that returns false.
                if (PermissionUtility.checkCameraPermission(getActivity()) &&
                        PermissionUtility.checkExternalReadPermission(getActivity()) &&
                        PermissionUtility.checkExternalWritePermission(getActivity()))
                    showPictureDialog();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the student list menu; its save item triggers validateForm.
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items return false, so other handlers still get a chance to process them.
        switch (item.getItemId()) {
            case R.id.save_student_list:
                validateForm();
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks in order and stops at the first failure without saving: the plan's student limit for
     * a new student, the name, the class, the due day of a chosen fee structure, a flat offer
     * against the structure's total, the email, and the prior balance or due.
     */
    private void validateForm() {
        // This check applies only to a new student. With a limit of 50 and 50 students stored, the
        // add is refused and the expired-subscription dialog appears instead.
        if (selectedStudent == null
                && StudentService.getAllStudents(requireActivity()).size() >= SubscriptionUtil.getStudentLimit(requireActivity())) {
            SubscriptionUtil.subscriptionExpiredWarningDialog(requireActivity());
        } else if (name.getText().toString().trim().isEmpty()) {
            name.setError(Utility.replaceStudentCalledTerm(getActivity(), getString(R.string.error_student_name)));
            name.requestFocus();
        } else if (selectedStudentClass == null || selectedStudentClass.getId() == 0) {
            Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getContext(), getString(R.string.please_select_class)), Toast.LENGTH_LONG).show();
        } else if (selectedFeeStructure.getId() > 0 && selectedDueDate == 0) {
            Toast.makeText(getActivity(), R.string.please_select_due_date, Toast.LENGTH_LONG).show();
        } else if (selectedFeeStructure.getId() > 0 && selectedOffer != null
                && selectedOffer.getMode().equalsIgnoreCase("Flat Amount") && amount < selectedOffer.getValue()) {
            offerEditText.setError(getString(R.string.offer_amount_error));
            offerEditText.requestFocus();
        } else if (!email.getText().toString().trim().isEmpty()
                && !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            email.setError(getString(R.string.invalid_email));
            email.requestFocus();
        } else {
            // Both fields are parsed before anything is saved, so a bad number stops the save with
            // a toast.
            double priorBalance, priorDue;
            try {
                priorBalance = readAmount(balanceEt);
                priorDue = readAmount(dueEt);
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.amount_should_be_number, Toast.LENGTH_LONG).show();
                return;
            }
            // Only one of the two may be above 0; for example, balance 200 with due 50 is refused.
            if (priorBalance > 0 && priorDue > 0) {
                Toast.makeText(getActivity(), R.string.due_and_balance_error, Toast.LENGTH_LONG).show();
            } else {
                // Turns the two fields into one signed amount: balance 200 gives 200, due 300
                // gives -300, and both empty give 0.
                saveStudentDetail(priorBalance > 0 ? priorBalance : -priorDue);
            }
        }
    }

    /**
     * Empty text counts as 0; any other text goes to Double.parseDouble, whose
     * NumberFormatException is caught by validateForm.
     */
    private double readAmount(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * openingAmount is the prior balance (positive) or the prior due (negative), 0 for none.
     * Text fields are stored as entered, empty ones as "", since the detail screens read them
     * without a null check.
     */
    private void saveStudentDetail(double openingAmount) {
        // In edit mode the loaded student object itself is changed and saved.
        boolean isNew = selectedStudent == null;
        Student student = isNew ? new Student() : selectedStudent;
        // Both old ids are read before the fields are overwritten; later steps compare them to
        // detect a class move and a new fee structure.
        Long oldClassId = student.getClassId();
        Long oldFeeStructureId = student.getFeeStructureId();

        student.setName(name.getText().toString().trim());
        student.setFathername(fatherName.getText().toString().trim());
        student.setMothername(motherName.getText().toString().trim());
        String ageText = age.getText().toString().trim();
        // An empty age is stored as null, not as 0.
        student.setAge(ageText.isEmpty() ? null : Integer.valueOf(ageText));
        student.setMobno(mobno.getText().toString().trim());
        student.setEmail(email.getText().toString().trim());
        student.setAddress(address.getText().toString().trim());
        student.setClassId(selectedStudentClass.getId());
        // With the section row hidden, the student saves section 0.
        student.setSectionId(selectedSection != null ? selectedSection.getId() : 0L);
        // An emptied admission field keeps whatever date is already stored.
        if (dAdmissionDate != null && !admissionDate.getText().toString().isEmpty()) {
            student.setAdmissionDate(dAdmissionDate.getTime());
        }
        if (isNew) {
            student.setCreatedDate(new Date().getTime());
        }
        // A structure sets the due day, the offer (0 for none) and repeating, which is true only
        // when an offer exists and the box is checked.
        if (selectedFeeStructure.getId() > 0) {
            student.setFeeStructureId(selectedFeeStructure.getId());
            student.setDayOfMonth(selectedDueDate);
            student.setOfferId(selectedOffer != null ? selectedOffer.getId() : 0L);
            student.setRepeating(selectedOffer != null && recursiveOfferCheckBox.isChecked());
        } else {
            student.setFeeStructureId(0L);
            student.setOfferId(0L);
            student.setRepeating(false);
        }
        // The image is written only when a bitmap was loaded in this session.
        if (studentImagePath != null && !studentImagePath.isEmpty() && bmp != null) {
            FileUtility.saveImage(bmp, studentImagePath, false);
            student.setUserImagePath(studentImagePath);
        }

        // A new student, or one moved to another class, gets a new class mapping through
        // StudentService; other edits only update the student row.
        if (isNew || oldClassId == null || !oldClassId.equals(student.getClassId())) {
            StudentService.saveStudent(getActivity(), student, userProfile);
        } else {
            new DatabaseCRUDOperations<Student>(getActivity(), "Students").saveOrUpdate(student, userProfile.getMobileNumber());
        }

        // When the opening row is locked, the typed amounts are not applied.
        if (openingBalanceEditable) {
            if (priorFeeTransaction == null) {
                priorFeeTransaction = new FeeTransaction();
            }
            // A missing or deleted row counts as 0. For example, an old balance of 500 with 500
            // typed again writes nothing.
            double oldOpeningAmount = (priorFeeTransaction.getId() != null && !priorFeeTransaction.getDeleted()) ? priorFeeTransaction.getPaidAmount() : 0;
            if (oldOpeningAmount != openingAmount) {
                saveOpeningBalance(student, priorFeeTransaction, oldOpeningAmount, openingAmount);
            }
        }

        // The first fee is charged when a structure is given to the student, as fee allotment
        // does; keeping the same structure charges nothing again.
        if (selectedFeeStructure.getId() > 0 && (isNew || !selectedFeeStructure.getId().equals(oldFeeStructureId))) {
            // The due date is computed from the chosen day before fees are generated.
            student.setDueDate(Utility.getDateByDay(selectedDueDate));
            FeeGenerationService.generateFees(getActivity(), student, userProfile, true);
        }

        if (isNew)
            Toast.makeText(getActivity(), " \"" + student.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), " \"" + student.getName() + "\" " + getString(R.string.edited_successfully), Toast.LENGTH_SHORT).show();

        // The activity may already be gone; in that case only the keyboard hiding and the
        // back-stack pop are skipped.
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Leaves the form and returns to the previous screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Writes the student's one opening-balance row, as the student import does: a prior balance
     * is a paid amount in cash (mode 1, account 1) that raises the cash account, a prior due is a
     * negative amount due today. The same row is reused on later edits; 0 marks it deleted. The
     * student's balance moves by the difference and is saved with the row.
     */
    private void saveOpeningBalance(Student student, FeeTransaction feeTransaction, double oldAmount, double newAmount) {
        // Only positive amounts ever went into cash. Going from due -300 to balance 200 moves cash
        // from 0 to 200, while going from due -300 to due -100 leaves cash untouched.
        double oldPaid = Math.max(oldAmount, 0);
        double newPaid = Math.max(newAmount, 0);
        if (oldPaid != newPaid) {
            // If the cash account is not found, the transaction row is still saved, but no cash
            // account is changed.
            BankAccount cash = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
            if (cash != null) {
                BankAccountService.editIncomeToBank(getActivity(), cash, oldPaid, newPaid, userProfile);
            }
        }
        long now = new Date().getTime();
        feeTransaction.setStudentId(student.getId());
        feeTransaction.setPaymentDate(now);
        // Paid and due both carry the signed amount, so the sign alone tells a prior balance from
        // a prior due.
        feeTransaction.setPaidAmount(newAmount);
        feeTransaction.setDueAmount(newAmount);
        feeTransaction.setStudentOpeningBalance(true);
        feeTransaction.setAllowEdit(false);
        // An amount of 0 marks the reused row as deleted and skips both branches below, so its
        // earlier description, mode and bank stay as they were.
        feeTransaction.setDeleted(newAmount == 0);
        if (newAmount > 0) {
            feeTransaction.setDescription(getString(R.string.prior_balance));
            feeTransaction.setPaymentMode(DatabaseConstants.CASH);
            feeTransaction.setBankId(DatabaseConstants.CASH_ACCOUNT_ID);
            feeTransaction.setDueDate(0);
        } else if (newAmount < 0) {
            feeTransaction.setDescription(getString(R.string.prior_due));
            feeTransaction.setPaymentMode(0);
            feeTransaction.setBankId(null);
            // A prior due is due now, and the student's due date is moved to now as well.
            feeTransaction.setDueDate(now);
            student.setDueDate(now);
        }
        // Applies only the difference: with a balance of 1000, an old amount of -300 and a new
        // amount of 200, the result is 1000 + 300 + 200 = 1500.
        student.setBalance(student.getBalance() - oldAmount + newAmount);
        // The student and the row are saved in one service call.
        FeeTransactionService.saveFeeTransaction(getActivity(), student, feeTransaction, userProfile);
        Utility.setDueAdded(getActivity());
    }

    /**
     * Opens at today when the field is empty, otherwise at the date shown in it.
     */
    public void pickDate(TextView textView, DatePickerDialog.OnDateSetListener dListener) {
        Calendar cal = Calendar.getInstance();
        String date = textView.getText().toString();
        if (!date.isEmpty()) {
            Date d = Utility.getDateFromString(getActivity(), date);
            // Text that cannot be parsed as a date leaves the picker at today.
            if (d != null) {
                cal.setTime(d);
            }
        }
        new DatePickerDialog(getActivity(), dListener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
