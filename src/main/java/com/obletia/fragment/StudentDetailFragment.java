/*
 * Shows one student's fee account and runs the actions around it: the header with photo, class,
 * number and balance, a paged list of fee transactions, calls, SMS, WhatsApp and email messages,
 * payment reminders, settling, editing, deleting, and viewing or editing single transactions.
 * onCreateView reads the student id and status from the arguments, loads the student and hands it
 * to setStudentData, which fills the header and builds the list; a scroll listener appends later
 * pages. The student, the paging counters and the spinner selections are fields shared by the
 * dialogs, listeners and message builders. After an edited transaction is saved, the student is
 * reloaded and setStudentData runs again so the balance and list show the change.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.FeeTransactionListAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.services.BankAccountService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.PaymentModeService;
import com.obletia.services.SectionService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentClassMappingService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.AesCrypto;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.ExportConstant;
import com.obletia.util.FileUtility;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements View.OnClickListener so the contact rows and the two action buttons share the single
 * onClick switch below.
 */
public class StudentDetailFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "StudentDetailFragment";
    MainActivity mainActivity;
    /**
     * Student on screen; loaded only when the arguments carry a positive id, so it stays null
     * otherwise, and reloaded after a transaction edit is saved.
     */
    Student student;
    /**
     * Account chosen in the edit-payment dialog: set by the account spinner, forced to the cash
     * account when cash is picked as the mode, and cleared when a mode id below the cash id is
     * picked.
     */
    BankAccount selectedBankAccount;
    /**
     * Adapter over feeTransactionList; each setStudentData call builds a new one, and the scroll
     * listener notifies it after appending a page.
     */
    FeeTransactionListAdapter feeTransactionListAdapter;
    @BindView(R.id.tvStudentName)
    TextView tvName;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    @BindView(R.id.profile_img)
    CircleImageView profileImage;
    @BindView(R.id.transactionRecycleView)
    RecyclerView transactionRecycleView;
    /**
     * Backing list for the adapter; the scroll listener appends later pages to this same list
     * object, so replacing it also needs a new adapter.
     */
    List<FeeTransaction> feeTransactionList;
    @BindView(R.id.email_layout)
    transient LinearLayout emailLayout;
    @BindView(R.id.layoutContactNumber)
    transient LinearLayout callLayout;
    @BindView(R.id.sms_layout)
    transient LinearLayout smsLayout;
    @BindView(R.id.whats_app_layout)
    LinearLayout whatsAppLayout;
    @BindView(R.id.sortby_img)
    transient ImageView sortByImg;
    @BindView(R.id.btMakePayment)
    Button btMakePayment;
    @BindView(R.id.btSendReminder)
    Button btSendReminder;
    /**
     * Id of a transaction passed in through the arguments and handed to the adapter; zero when
     * none is given, since Bundle.getLong defaults to 0.
     */
    Long selectedTransactionId = 0L;
    /**
     * Accepted phone format for WhatsApp: a plus sign followed by 10 to 13 digits; a stored number
     * without the plus fails and disables the WhatsApp checkbox in both payment dialogs.
     */
    String regexStr = "^[+][0-9]{10,13}$";
    LinearLayoutManager linearLayoutManager;
    /**
     * Passed negated, so false, to the ExportDataOperation constructor used for WhatsApp receipts;
     * the email receipt path uses the other constructor, which takes the dialog instead.
     */
    boolean forEmail = true;
    @BindView(R.id.dueAmmount)
    TextView dueAmount;
    @BindView(R.id.dueAmmountLayout)
    LinearLayout dueAmountLayout;
    @BindView(R.id.totalAmmount)
    TextView totalAmount;
    /**
     * Reset icon shown together with the due date only while the student owes money.
     */
    @BindView(R.id.reset_fee_paid_sms_iv)
    ImageView reset_fee_paid_sms_iv;
    @BindView(R.id.paymentDate)
    TextView paymentDate;
    @BindView(R.id.layoutTotalBalance)
    LinearLayout layoutTotalBalance;
    @BindView(R.id.layoutBalanceDue)
    LinearLayout layoutBalanceDue;
    /**
     * Mode chosen in the edit dialog's spinner; the save button reads its id, so the spinner's
     * selection callback has to set it before the button is pressed.
     */
    PaymentMode selectedPaymentMode;
    /**
     * Number of transactions stored for the student, counted once per setStudentData call and used
     * as the upper bound for paging.
     */
    int totalRecordCount;
    /**
     * Next page to load, counting from 1; setStudentData loads page 1 and leaves this at 2.
     */
    int page = 1;
    /**
     * Either CURRENT or SETTLED; picks the settle menu title and the direction in which
     * changeStatus flips the class mapping.
     */
    int status = DatabaseConstants.CURRENT;
    UserProfile userProfile;
    /**
     * Student id from the arguments; used again to reload the student after an edit and passed on
     * to the edit and view-detail screens.
     */
    long selectedStudentId;

    /**
     * Binds views, loads the owner's profile and, when arguments exist, the student and its list;
     * without arguments only the title is set and no click listeners are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_detail, container, false);
        ButterKnife.bind(this, view);
        // requireActivity throws if the fragment is not attached, and the cast needs the host to
        // be MainActivity, whose replaceFragment the menu and buttons use.
        mainActivity = (MainActivity) requireActivity();
        // The profile's mobile number is passed to the saves and deletes below, so it is loaded
        // before any action can run.
        userProfile = UserProfileService.getUserProfile(mainActivity.getApplicationContext());
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the "settled" key is absent, which overwrites the
            // CURRENT default.
            status = getArguments().getInt("settled");
            selectedStudentId = getArguments().getLong("selectedStudentId");
            selectedTransactionId = getArguments().getLong("selectedTransactionId");
            // A zero or missing id skips loading, leaving student null and the header and list
            // empty.
            if (selectedStudentId > 0) {
                student = StudentService.getStudentById(mainActivity, selectedStudentId);
                setStudentData(student);
                mainActivity.setTitle(student.getName());
            }
            // Listeners are attached whenever arguments exist, whether or not a student was
            // loaded; the call, SMS, WhatsApp and email handlers check for a null student
            // themselves.
            callLayout.setOnClickListener(this);
            smsLayout.setOnClickListener(this);
            sortByImg.setOnClickListener(this);
            whatsAppLayout.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            btMakePayment.setOnClickListener(this);
            btSendReminder.setOnClickListener(this);
        } else {
            mainActivity.setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getString(R.string.student_detail)));
        }
        return view;
    }

    /**
     * Fills the header from the student, then resets paging and rebuilds the transaction list with
     * a new adapter and layout manager; runs on creation and again after an edited transaction is
     * saved.
     */
    private void setStudentData(Student student) {
        // Falls back to the default user drawable both when no path is stored and when FileUtility
        // returns no bitmap for the stored path.
        if (student.getUserImagePath() != null && !student.getUserImagePath().isEmpty()) {
            Bitmap imageBitmap = FileUtility.getBitmapImage(mainActivity, student.getUserImagePath());
            if (imageBitmap != null) {
                profileImage.setImageBitmap(imageBitmap);
            } else {
                profileImage.setImageResource(R.drawable.user);
            }
        } else {
            profileImage.setImageResource(R.drawable.user);
        }
        tvName.setText(student.getName());
        // The class shows as "class/section" when both ids are positive, as the class name alone
        // when the section id is missing or not positive, and is hidden when the class id is.
        if (student.getClassId() != null && student.getClassId() > 0) {
            StudentClass studentClass = StudentClassService.getClassById(requireContext(), student.getClassId());
            tvClass.setVisibility(View.VISIBLE);
            if (student.getSectionId() != null && student.getSectionId() > 0) {
                tvClass.setText(studentClass.getName() + "/" + SectionService.getSectionById(requireContext(), student.getSectionId()).getName());
            } else {
                tvClass.setText(studentClass.getName());
            }
        } else {
            tvClass.setVisibility(View.GONE);
        }
        if (student.getMobno() != null && !student.getMobno().isEmpty()) {
            tvContactNumber.setVisibility(View.VISIBLE);
            tvContactNumber.setText(student.getMobno());
        } else {
            tvContactNumber.setVisibility(View.GONE);
        }
        // The balance block appears only for students with a non-zero fee structure id; without
        // one the whole due-amount layout is hidden.
        if (student.getFeeStructureId() != null && student.getFeeStructureId() != 0) {
            // A negative balance is money owed: a balance of -500 shows 500 with the dr suffix as
            // due and zero as total, plus the due date and reset icon. A zero or positive balance
            // shows as a credit total with cr, and the due row hides.
            if (student.getBalance() < 0) {
                reset_fee_paid_sms_iv.setVisibility(View.VISIBLE);
                paymentDate.setVisibility(View.VISIBLE);
                layoutTotalBalance.setVisibility(View.GONE);
                layoutBalanceDue.setVisibility(View.VISIBLE);
                dueAmount.setText(Utility.getAmountWithCurrency(mainActivity, -student.getBalance()) + " " + getString(R.string.dr));
                totalAmount.setText(Utility.getAmountWithCurrency(mainActivity, 0.0));
            } else {
                reset_fee_paid_sms_iv.setVisibility(View.GONE);
                paymentDate.setVisibility(View.GONE);
                layoutTotalBalance.setVisibility(View.VISIBLE);
                layoutBalanceDue.setVisibility(View.GONE);
                dueAmount.setText(Utility.getAmountWithCurrency(mainActivity, 0.0));
                totalAmount.setText(Utility.getAmountWithCurrency(mainActivity, student.getBalance()) + " " + getString(R.string.cr));
            }
            // The due date text is set in both branches, but it is visible only when something is
            // owed.
            paymentDate.setText(getString(R.string.payment_due) + " " + Utility.getDateString(mainActivity, student.getDueDate()));
        } else {
            dueAmountLayout.setVisibility(View.GONE);
        }
        // Paging resets before counting, so a second call after an edit starts again from the
        // first page.
        page = 1;
        totalRecordCount = FeeTransactionService.getFeeTransactionCountByStudent(mainActivity, student);
        // Offset 0 loads the first page; getFeeTransactionList never returns null, so the list can
        // be appended to later.
        feeTransactionList = getFeeTransactionList(0);
        feeTransactionListAdapter = new FeeTransactionListAdapter(this, feeTransactionList, selectedTransactionId);
        linearLayoutManager = new LinearLayoutManager(mainActivity);
        transactionRecycleView.setLayoutManager(linearLayoutManager);
        transactionRecycleView.setAdapter(feeTransactionListAdapter);
        // Page 1 is now loaded, so the first scroll to the bottom asks for page 2, starting at
        // record 20.
        page++;
        addOnScrollListener();
    }

    /**
     * Fetches the transactions starting at the given record offset and swaps a null result for an
     * empty list, so callers can add or append without null checks.
     */
    private List<FeeTransaction> getFeeTransactionList(int offset) {
        List<FeeTransaction> feeTransactionList = FeeTransactionService.getFeeTransactionsByStudent(mainActivity, student, offset);
        return feeTransactionList == null ? new ArrayList<>() : feeTransactionList;
    }

    /**
     * Loads the next page when the user scrolls down and the last item comes into view.
     */
    private void addOnScrollListener() {
        transactionRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount counts only the item views now attached, so the first visible
                // position plus this count equals the item total exactly when the final item is on
                // screen.
                int visibleItemCount = recyclerView.getChildCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Upward scrolls, with negative dy, and passes with dy 0 never trigger loading.
                if (dy > 0) { // check for scroll down
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) { //currently visible items + scrolled item = total number of items
                        // pages hold 20 records each
                        int fromRecord = (page * 20) - 20;
                        // Worked example with 45 records: page 2 gives from 20 to 40, page 3 gives
                        // from 40 to 45, and page 4 gives from 60 to 45, so loading stops there.
                        int toRecord = page * 20 > totalRecordCount ? totalRecordCount : page * 20;
                        // toRecord is used only in this comparison; how many rows one call returns
                        // is decided by FeeTransactionService.
                        if (fromRecord < toRecord) {
                            feeTransactionList.addAll(getFeeTransactionList(fromRecord));
                            feeTransactionListAdapter.notifyDataSetChanged(); //load data to listview
                            // page advances only after a page was actually requested, so reaching
                            // the bottom past the last record leaves it unchanged.
                            page++;
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the student menu; onPrepareOptionsMenu then adjusts its titles for the current
     * status.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.student_detail_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.view_student_detail).setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getString(R.string.student_detail)));
        // The settle item's title follows status: SETTLED shows the unsettle label, CURRENT the
        // settle label, and any other value keeps the inflated title.
        if (status == DatabaseConstants.SETTLED) {
            menu.findItem(R.id.action_settle_student).setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getResources().getString(R.string.unsettle_student)));
        } else if (status == DatabaseConstants.CURRENT) {
            menu.findItem(R.id.action_settle_student).setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getResources().getString(R.string.settle_student)));
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true for the four handled items so the event is consumed; other ids fall through to
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_settle_student:
                // Passes the field status, which changeStatus uses for both the dialog text and
                // the direction of the flip.
                changeStatus(student, status);
                return true;
            case R.id.edit_student_detail:
                // Editing and the detail view each get only the student id and load the student
                // themselves.
                RegisterStudentFragment registerStudentFragment = new RegisterStudentFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("selectedStudentId", selectedStudentId);
                registerStudentFragment.setArguments(bundle);
                this.mainActivity.replaceFragment(registerStudentFragment, "RegisterStudentFragment");
                return true;
            case R.id.delete_student_detail:
                addDeleteStudentDetailDialog(student);
                return true;
            case R.id.view_student_detail:
                ViewStudentDetailFragment viewStudentDetailFragment = new ViewStudentDetailFragment();
                Bundle args = new Bundle();
                args.putLong("selectedStudentId", selectedStudentId);
                viewStudentDetailFragment.setArguments(args);
                this.mainActivity.replaceFragment(viewStudentDetailFragment, "ViewStudentDetailFragment");
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Asks for confirmation, then moves the student's class mapping between CURRENT and SETTLED,
     * saves it and returns to the previous screen.
     */
    private void changeStatus(Student student, int status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity);
        if (status == DatabaseConstants.CURRENT) {
            alertDialog.setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getResources().getString(R.string.settle_student)))
                    .setMessage(getString(R.string.settle_student_alert) + " \"" + student.getName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        } else {
            alertDialog.setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getResources().getString(R.string.unsettle_student)))
                    .setMessage(getString(R.string.unsettle_student_alert) + " \"" + student.getName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        }
        // The positive button gets a null listener in the builder and is replaced after show,
        // because getButton is null until the dialog is shown; with the replacement the dialog no
        // longer closes by itself, so dismiss is called explicitly.
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            DatabaseCRUDOperations<StudentClassMapping> firebaseOperations = new DatabaseCRUDOperations<>(requireContext(), "StudentClassesMappings");
            // Finds this student's mapping whose status equals the old one, so only that mapping
            // is changed.
            StudentClassMapping studentClassMapping = StudentClassMappingService.getStudentClassMappingByStudentAndStatus(mainActivity, student.getId(), status);
            if (status == DatabaseConstants.CURRENT) {
                studentClassMapping.setStatus(DatabaseConstants.SETTLED);
            } else {
                studentClassMapping.setStatus(DatabaseConstants.CURRENT);
            }
            // Saved through DatabaseCRUDOperations under the "StudentClassesMappings" name, with
            // the owner's mobile number.
            firebaseOperations.saveOrUpdate(studentClassMapping, userProfile.getMobileNumber());
            if (status == DatabaseConstants.CURRENT) {
                Toast.makeText(mainActivity, " \"" + student.getName() + "\" " + getString(R.string.settled_successfully),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mainActivity, " \"" + student.getName() + "\" " + getString(R.string.unsettled_successfully),
                        Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
            // Returns to the previous screen after either change.
            mainActivity.onBackPressed();
        });
    }

    /**
     * Confirms deletion, then removes the student's fee transactions before the student record
     * itself, shows a toast and goes back.
     */
    public void addDeleteStudentDetailDialog(Student student) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity);
        alertDialog.setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getString(R.string.delete_student_deatil)))
                .setMessage(getString(R.string.delete_student_detail_alert) + " \"" + student.getName() + "\"")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        // Same deferred-listener pattern as changeStatus, so the dialog closes only through the
        // dismiss call below.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(view -> {
            FeeTransactionService.deleteFeeTransactionsByStudentId(requireContext(), student, userProfile);
            DatabaseCRUDOperations<Student> firebaseOperations = new DatabaseCRUDOperations<>(mainActivity, "Students");
            firebaseOperations.delete(student, userProfile.getMobileNumber());
            Toast.makeText(mainActivity, " \"" + student.getName() + "\" " + getString(R.string.deleted_successfully),
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
            mainActivity.onBackPressed();
        });
    }

    /**
     * Dispatches the contact rows and buttons; call, SMS and WhatsApp need a non-empty mobile
     * number and otherwise show the no-number warning dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutContactNumber:
                if (student != null && student.getMobno() != null && !student.getMobno().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + student.getMobno()));
                    startActivity(intent);
                } else {
                    addDialogue(getText(R.string.no_mob_number_warning).toString());
                }
                break;
            case R.id.sms_layout:
                if (student != null && student.getMobno() != null && !student.getMobno().isEmpty()) {
                    sendSms();
                } else {
                    addDialogue(getText(R.string.no_mob_number_warning).toString());
                }
                break;
            case R.id.whats_app_layout:
                if (student != null && student.getMobno() != null && !student.getMobno().isEmpty()) {
                    sendWhatsAppMsg(getMsg());
                } else {
                    addDialogue(getText(R.string.no_mob_number_warning).toString());
                }
                break;
            case R.id.email_layout:
                // An email counts as usable only if it is non-blank after trimming and contains
                // "@"; anything else shows the email-not-found dialog.
                if (student == null || student.getEmail() == null || student.getEmail().trim().isEmpty() || !student.getEmail().contains("@")) {
                    Utility.addDialog(R.string.email_id_not_found, Utility.replaceStudentCalledTerm(requireContext(), getString(R.string.student_email_not_found)), mainActivity);
                } else {
                    sendEmail(getMsg(), getEmailTitle());
                }
                break;
            case R.id.btMakePayment:
                MakePaymentFragment makePaymentFragment = new MakePaymentFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("selectedStudentId", student.getId());
                bundle.putInt("fromDetail", 1);
                makePaymentFragment.setArguments(bundle);
                this.mainActivity.replaceFragment(makePaymentFragment, "MakePaymentFragment");
                break;
            // The reminder button does its own id and number checks in sendReminderMsg.
            case R.id.btSendReminder:
                sendReminderMsg();
                break;
        }
    }

    /**
     * Builds the email subject from the balance, with the same three cases as getMsg but without
     * the settings override.
     */
    private String getEmailTitle() {
        String msg;
        if (student.getBalance() < 0) {
            msg = getString(R.string.fee_pending_title);
            // Negative balance: the pending template receives the owed amount, so a balance of
            // -750 formats 750 with currency.
            msg = MessageFormat.format(msg, Utility.getAmountWithCurrency(mainActivity, -student.getBalance()));
        } else if (student.getBalance() == 0) {
            msg = getString(R.string.no_fee_pending_title);
            // The (Object) cast wraps null in a one-element argument array instead of passing null
            // as the whole varargs array.
            msg = MessageFormat.format(msg, (Object) null);
        } else {
            msg = getString(R.string.fee_paid_title);
            // Positive balance: the amount shown is allocated fee plus balance, so 1000 allocated
            // with a balance of 200 gives 1200.
            msg = MessageFormat.format(msg, Utility.getAmountWithCurrency(mainActivity, student.getTotalAllocatedFeeAmount() + student.getBalance()));
        }
        return msg;
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; recipient, subject
     * and body travel as extras.
     */
    private void sendEmail(String msg, String title) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{student.getEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // If no app can handle the intent, nothing opens and no message is shown.
        if (emailIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            requireContext().startActivity(Intent.createChooser(emailIntent, "Sending email..."));
        }
    }

    /**
     * Texts the student a reminder whose body carries an encrypted reference to the record; needs
     * the student's getFirebaseId value and a mobile number.
     */
    private void sendReminderMsg() {
        String id = student.getFirebaseId();
        if (id != null && !id.isEmpty()) {
            if (student.getMobno() != null && !student.getMobno().isEmpty()) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + student.getMobno()));
                smsIntent.putExtra("sms_body", getReminderMsgBody(id));
                startActivity(smsIntent);
            } else {
                addDialogue(getText(R.string.no_mob_number_warning).toString());
            }
        } else {
            // Without that id this toast is shown and no message is composed.
            Toast.makeText(mainActivity, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows one transaction read-only and, unless it is deleted, lets the user resend its receipt
     * by email, WhatsApp or SMS.
     */
    public void viewTransactionDialog(FeeTransaction feeTransaction) {
        List<PaymentMode> paymentModeLst = PaymentModeService.getAllPaymentModes(mainActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        final LayoutInflater inflater = getLayoutInflater();
        final View viewPaymentDetailDialogue = inflater.inflate(R.layout.view_payment_layout, null);
        builder.setView(viewPaymentDetailDialogue);
        LinearLayout paymentDetailLayout = viewPaymentDetailDialogue.findViewById(R.id.view_payment_detail_layout);
        LinearLayout notesLayout = viewPaymentDetailDialogue.findViewById(R.id.view_notes_layout);
        LinearLayout bankAccountLayout = viewPaymentDetailDialogue.findViewById(R.id.view_bank_account_layout);
        TextView amountTV = viewPaymentDetailDialogue.findViewById(R.id.view_amount_tv);
        TextView phoneErrorTV = viewPaymentDetailDialogue.findViewById(R.id.tvPhoneError);
        // Negative paid amounts are shown as positive with dr, others with cr; -300 shows as 300
        // dr.
        if (feeTransaction.getPaidAmount() < 0) {
            amountTV.setText(Utility.getAmountWithCurrency(requireActivity(), -feeTransaction.getPaidAmount()) + " " + requireActivity().getString(R.string.dr));
        } else {
            amountTV.setText(Utility.getAmountWithCurrency(requireActivity(), feeTransaction.getPaidAmount()) + " " + requireActivity().getString(R.string.cr));
        }
        TextView dateTV = viewPaymentDetailDialogue.findViewById(R.id.view_date_tv);
        // A payment date of 0 or less leaves the date field as the layout provides it.
        if (feeTransaction.getPaymentDate() > 0) {
            dateTV.setText(Utility.getDateString(mainActivity, feeTransaction.getPaymentDate()));
        }
        TextView modeTV = viewPaymentDetailDialogue.findViewById(R.id.view_mode_tv);
        TextView bankAccountTV = viewPaymentDetailDialogue.findViewById(R.id.view_bank_account_tv);
        CheckBox checkBoxSendReceiptByEmail = viewPaymentDetailDialogue.findViewById(R.id.cbSendReceiptByEmail);
        CheckBox sendMsgByWhatsApp = viewPaymentDetailDialogue.findViewById(R.id.cbSendMsgByWhatsApp);
        CheckBox checkBoxSendMsg = viewPaymentDetailDialogue.findViewById(R.id.cbSendSMS);
        // The bank row appears only for a positive bank id, and the account name is looked up by
        // that id.
        if ((feeTransaction.getBankId() != null) && (feeTransaction.getBankId() > 0)) {
            bankAccountLayout.setVisibility(View.VISIBLE);
            bankAccountTV.setText(BankAccountService.getBankAccountById(mainActivity, feeTransaction.getBankId()).getAccountName());
        } else {
            bankAccountLayout.setVisibility(View.GONE);
        }
        TextView paymentDetailTV = viewPaymentDetailDialogue.findViewById(R.id.view_payment_detail_tv);
        TextView paymentDetailLabel = viewPaymentDetailDialogue.findViewById(R.id.view_payment_detail);
        TextView notesTV = viewPaymentDetailDialogue.findViewById(R.id.view_notes_tv);
        if (feeTransaction.getNotes() != null && !feeTransaction.getNotes().isEmpty()) {
            notesLayout.setVisibility(View.VISIBLE);
            notesTV.setText(feeTransaction.getNotes());
        } else {
            notesLayout.setVisibility(View.GONE);
        }
        // Modes above cash carry a reference in the description; with no description the detail
        // row is hidden again.
        if (feeTransaction.getPaymentMode() > DatabaseConstants.CASH) {
            paymentDetailLayout.setVisibility(View.VISIBLE);
            if (feeTransaction.getDescription() != null && !feeTransaction.getDescription().isEmpty()) {
                // Shows the second piece of the description split on ": ", so the description
                // needs at least one such separator for index 1 to exist.
                paymentDetailTV.setText(feeTransaction.getDescription().split(": ")[1]);
            } else {
                paymentDetailLayout.setVisibility(View.GONE);
            }
            if (feeTransaction.getPaymentMode() == DatabaseConstants.CHEQUE) {
                paymentDetailLabel.setText(R.string.cheque_no);
            } else if (feeTransaction.getPaymentMode() == DatabaseConstants.ONLINE) {
                paymentDetailLabel.setText(R.string.transaction_id);
            }
        } else {
            paymentDetailLayout.setVisibility(View.GONE);
        }
        // The mode list is indexed by the mode id, so its positions must line up with the id
        // values.
        if (paymentModeLst.get((int) feeTransaction.getPaymentMode()).getName() != null && !paymentModeLst.get((int) feeTransaction.getPaymentMode()).getName().isEmpty()) {
            modeTV.setText(paymentModeLst.get((int) feeTransaction.getPaymentMode()).getName());
        }
        // Deleted transactions get no positive button and disabled checkboxes, so nothing can be
        // resent for them.
        if (feeTransaction.getDeleted()) {
            sendMsgByWhatsApp.setEnabled(false);
            checkBoxSendReceiptByEmail.setEnabled(false);
            checkBoxSendMsg.setEnabled(false);
        } else {
            builder.setPositiveButton(android.R.string.yes, null);
            sendMsgByWhatsApp.setEnabled(true);
            checkBoxSendReceiptByEmail.setEnabled(true);
            checkBoxSendMsg.setEnabled(true);
        }
        // A number not matching regexStr disables WhatsApp and shows the phone error; a null
        // number skips the check and the error stays hidden.
        if (student != null && student.getMobno() != null && !student.getMobno().matches(regexStr)) {
            sendMsgByWhatsApp.setEnabled(false);
            phoneErrorTV.setVisibility(View.VISIBLE);
        } else {
            phoneErrorTV.setVisibility(View.GONE);
        }
        builder.setTitle(getString(R.string.view_payment));
        AlertDialog dialog = builder.create();
        dialog.show();
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Each checked option runs on its own, so email, WhatsApp and SMS can all go out from one
        // press.
        okButton.setOnClickListener(view -> {
            if (checkBoxSendReceiptByEmail.isChecked()) {
                // The email export gets the dialog; the WhatsApp one below uses the other
                // constructor with !forEmail.
                ExportDataOperation exportDataOperation = new ExportDataOperation(mainActivity, student, feeTransaction, dialog, ExportConstant.FOR_RECEIPT);
                // File name is the student name with spaces turned into underscores, an
                // underscore, today's date string with slashes turned into underscores, and
                // ".pdf"; "First Last" becomes "First_Last_" followed by the date.
                String fileName = student.getName().replace(" ", "_") + "_" + Utility.getDateString(mainActivity, new Date().getTime()).replace("/", "_") + ".pdf";
                exportDataOperation.execute(fileName);
            }
            if (sendMsgByWhatsApp.isChecked()) {
                ExportDataOperation exportDataOperation = new ExportDataOperation(requireActivity(), student, feeTransaction, ExportConstant.FOR_RECEIPT, !forEmail);
                String fileName = student.getName().replace(" ", "_") + "_" + Utility.getDateString(requireActivity(), new Date().getTime()).replace("/", "_") + ".pdf";
                exportDataOperation.execute(fileName);
            }
            if (checkBoxSendMsg.isChecked()) {
                // The SMS quotes the transaction's own paid amount through the paid-amount
                // template.
                sendPaymentSms(feeTransaction.getPaidAmount());
            }
            dialog.dismiss();
        });
    }

    /**
     * Edits a transaction: fills the form from it, and on confirm either saves a replacement
     * transaction and adjusts the bank account or, for a transaction that no longer allows
     * editing, only resends receipts and messages.
     */
    public void editTransactionDialog(FeeTransaction feeTransaction) {
        BankAccount bankAccount;
        List<PaymentMode> paymentModeLst = PaymentModeService.getAllPaymentModes(mainActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        final LayoutInflater inflater = getLayoutInflater();
        final View editPaymentView = inflater.inflate(R.layout.edit_payment_layout, null);
        builder.setView(editPaymentView);
        EditText amountInput = editPaymentView.findViewById(R.id.tvAmount);
        amountInput.setText(String.valueOf(feeTransaction.getPaidAmount()));
        EditText paymentDetail = editPaymentView.findViewById(R.id.etTransactionId);
        CheckBox cbSendSMS = editPaymentView.findViewById(R.id.cbSendSMS);
        Spinner spPaymode = editPaymentView.findViewById(R.id.spinner);
        Spinner spAccount = editPaymentView.findViewById(R.id.account_spinner);
        CheckBox checkBoxSendReceiptByEmail = editPaymentView.findViewById(R.id.cbSendReceiptByEmail);
        CheckBox sendMsgByWhatsApp = editPaymentView.findViewById(R.id.cbSendMsgByWhatsApp);
        EditText dateTV = editPaymentView.findViewById(R.id.dateTv);
        EditText notesInput = editPaymentView.findViewById(R.id.notes);
        TextView phoneErrorTV = editPaymentView.findViewById(R.id.tvPhoneError);
        if (feeTransaction.getNotes() != null && !feeTransaction.getNotes().isEmpty()) {
            notesInput.setText(feeTransaction.getNotes());
        }

        // Gets the non-cash accounts, then puts a placeholder with id 0 at position 0, so the
        // spinner's first entry means no account.
        List<BankAccount> bankAccountList = BankAccountService.getAllBankAccountsWithoutCash(mainActivity, userProfile);
        TextInputLayout transactionIdLayout = editPaymentView.findViewById(R.id.transactionIdTiLayout);
        RelativeLayout accountSpinnerLayout = editPaymentView.findViewById(R.id.selected_account_spinner_layout);
        BankAccount placeholderAccount = new BankAccount();
        placeholderAccount.setId(0L);
        placeholderAccount.setAccountName(getString(R.string.select_account));
        bankAccountList.add(0, placeholderAccount);
        dateTV.setText(Utility.getDateString(mainActivity, feeTransaction.getPaymentDate()));
        // The reference field shows only for modes above cash, filled with the second piece of the
        // stored description.
        if (feeTransaction.getPaymentMode() > DatabaseConstants.CASH) {
            paymentDetail.setVisibility(View.VISIBLE);
            if (feeTransaction.getDescription() != null && !feeTransaction.getDescription().isEmpty()) {
                paymentDetail.setText(feeTransaction.getDescription().split(": ")[1]);
            }

            if (feeTransaction.getPaymentMode() == DatabaseConstants.CHEQUE) {
                paymentDetail.setHint(R.string.cheque_no);
            } else if (feeTransaction.getPaymentMode() == DatabaseConstants.ONLINE) {
                paymentDetail.setHint(R.string.transaction_id);
            }
        } else {
            paymentDetail.setVisibility(View.GONE);
        }
        // Keeps today's time of day and replaces the year, month and day; month is zero-based, as
        // DatePicker reports it.
        DatePickerDialog.OnDateSetListener dateSetListener = (DatePicker view, int year, int month, int dayOfMonth) ->
        {
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateTV.setText(Utility.getDateString(mainActivity, myCalendar.getTime().getTime()));
        };
        final ArrayAdapter<PaymentMode> spinnerAdapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_dropdown_item, paymentModeLst);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spPaymode.setAdapter(spinnerAdapter);
        // Preselects by using the mode id as the spinner position, the same id-equals-index rule
        // as in viewTransactionDialog.
        spPaymode.setSelection((int) feeTransaction.getPaymentMode());
        // Keeps selectedPaymentMode and selectedBankAccount in step with the chosen mode, and
        // shows the reference field and account spinner only for modes above cash.
        spPaymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                selectedPaymentMode = paymentModeLst.get(i);
                if (selectedPaymentMode.getId() > DatabaseConstants.CASH) {
                    transactionIdLayout.setVisibility(View.VISIBLE);
                    accountSpinnerLayout.setVisibility(View.VISIBLE);
                    if (selectedPaymentMode.getId() == DatabaseConstants.CHEQUE) {
                        transactionIdLayout.setHint(getString(R.string.cheque_no));
                    } else if (selectedPaymentMode.getId() == DatabaseConstants.ONLINE) {
                        transactionIdLayout.setHint(getString(R.string.transaction_id));
                    }
                } else if (selectedPaymentMode.getId() == DatabaseConstants.CASH) {
                    // Cash forces the fixed cash account and hides the account picker.
                    selectedBankAccount = BankAccountService.getBankAccountById(mainActivity, DatabaseConstants.CASH_ACCOUNT_ID);
                    transactionIdLayout.setVisibility(View.GONE);
                    accountSpinnerLayout.setVisibility(View.GONE);
                } else {
                    selectedBankAccount = null;
                    transactionIdLayout.setVisibility(View.GONE);
                    accountSpinnerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<BankAccount> accountSpinnerArrayAdapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_dropdown_item, bankAccountList);
        accountSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAccount.setAdapter(accountSpinnerArrayAdapter);
        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Position i maps directly into bankAccountList, so the placeholder at 0 yields an
                // account with id 0.
                selectedBankAccount = bankAccountList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only ids above the cash account id show the account spinner with that account
        // preselected; cash or missing ids keep it hidden.
        if ((feeTransaction.getBankId() != null) && (feeTransaction.getBankId() > DatabaseConstants.CASH_ACCOUNT_ID)) {
            bankAccount = BankAccountService.getBankAccountById(requireContext(), feeTransaction.getBankId());
            accountSpinnerLayout.setVisibility(View.VISIBLE);
            // getSelectedBankIndex falls back to 0, the placeholder, when the account is not in
            // the list.
            spAccount.setSelection(getSelectedBankIndex(bankAccountList, bankAccount));
        } else {
            accountSpinnerLayout.setVisibility(View.GONE);
        }
        // Each send checkbox unchecks itself with a warning when the contact detail it needs is
        // missing, so a box can stay checked only while that detail is present.
        sendMsgByWhatsApp.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (student.getMobno() == null || student.getMobno().isEmpty()) {
                    sendMsgByWhatsApp.setChecked(false);
                    Toast.makeText(mainActivity, R.string.no_mob_number_warning, Toast.LENGTH_LONG).show();
                }
            }
        });
        checkBoxSendReceiptByEmail.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (student.getEmail() == null || student.getEmail().isEmpty()) {
                    checkBoxSendReceiptByEmail.setChecked(false);
                    Toast.makeText(mainActivity, Utility.replaceStudentCalledTerm(requireActivity(), getString(R.string.student_email_not_found)), Toast.LENGTH_LONG).show();
                }
            }
        });
        cbSendSMS.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (student.getMobno() == null || student.getMobno().isEmpty()) {
                    cbSendSMS.setChecked(false);
                    Toast.makeText(mainActivity, R.string.no_mob_number_warning, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setTitle(Utility.replaceSectionCalledTerm(mainActivity, getString(R.string.make_payment)))
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, null);
        builder.setTitle(getString(R.string.edit_payment));
        sendMsgByWhatsApp.setEnabled(true);
        checkBoxSendReceiptByEmail.setEnabled(true);
        cbSendSMS.setEnabled(true);

        if (student != null && student.getMobno() != null && !student.getMobno().matches(regexStr)) {
            sendMsgByWhatsApp.setEnabled(false);
            phoneErrorTV.setVisibility(View.VISIBLE);
        } else {
            phoneErrorTV.setVisibility(View.GONE);
        }
        // Tapping the date field opens a picker that starts from the text already in it.
        dateTV.setOnClickListener(view ->
                pickDate(dateTV, dateSetListener));
        AlertDialog dialog = builder.create();
        dialog.show();
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Validation failures leave the dialog open, because this listener replaces the default
        // one that would close it.
        okButton.setOnClickListener(view -> {
            // A deleted transaction only closes the dialog; nothing is saved or sent.
            if (feeTransaction.getDeleted()) {
                dialog.dismiss();
            } else {
                if (feeTransaction.getAllowEdit()) {
                    // Checks run in order: empty amount, amount parsing to zero, then mode id 0;
                    // the first failure shows its warning and stops.
                    if (amountInput.getText().toString().isEmpty()) {
                        amountInput.setError(getString(R.string.amount));
                        amountInput.requestFocus();
                    } else if (Utility.parseAmount(amountInput.getText().toString()) == 0) {
                        amountInput.setError(getString(R.string.amount_zero_warning));
                        amountInput.requestFocus();
                    } else if (selectedPaymentMode.getId() == 0) {
                        Toast.makeText(mainActivity, R.string.select_payment_mode, Toast.LENGTH_LONG).show();
                    } else {
                        // The amount is parsed again with Double.parseDouble on the raw text,
                        // separately from the Utility.parseAmount used in the zero check.
                        double paidAmount = Double.parseDouble(amountInput.getText().toString());
                        FeeTransaction newFeeTransaction = new FeeTransaction();
                        newFeeTransaction.setPaidAmount(paidAmount);
                        newFeeTransaction.setPaymentDate(new Date().getTime());
                        newFeeTransaction.setStudentId(student.getId());
                        // New due amount removes the old payment and adds the new one: balance
                        // -300, old paid 200 and new paid 250 give -300 - 200 + 250 = -250.
                        newFeeTransaction.setDueAmount(student.getBalance() - feeTransaction.getPaidAmount() + paidAmount);
                        // The due date comes from the student's day of month through
                        // Utility.getDateByDay.
                        newFeeTransaction.setDueDate(Utility.getDateByDay(student.getDayOfMonth()));
                        // The date typed in the field replaces the current time set just before;
                        // requireNonNull throws if that text cannot be parsed.
                        newFeeTransaction.setPaymentDate(Objects.requireNonNull(Utility.getDateFromString(mainActivity, dateTV.getText().toString())).getTime());
                        newFeeTransaction.setBankId(selectedBankAccount.getId());
                        newFeeTransaction.setPaymentMode(selectedPaymentMode.getId());
                        // payment mode ids: 1 cash, 2 cheque, 3 online
                        if (selectedPaymentMode.getId().equals(DatabaseConstants.CASH)) {
                            // Cash pins the cash account and a fixed description; cheque and
                            // online keep the chosen account and store the reference through their
                            // format strings only when one was typed.
                            newFeeTransaction.setBankId(DatabaseConstants.CASH_ACCOUNT_ID);
                            newFeeTransaction.setDescription(getString(R.string.cash_payment_desc));
                        } else if (selectedPaymentMode.getId().equals(DatabaseConstants.CHEQUE)) {
                            if (selectedBankAccount != null) {
                                newFeeTransaction.setBankId(selectedBankAccount.getId());
                            }
                            if (!paymentDetail.getText().toString().isEmpty()) {
                                newFeeTransaction.setDescription(MessageFormat.format(getString(R.string.cheque_payment_detail), paymentDetail.getText().toString()));
                            }
                        } else if (selectedPaymentMode.getId().equals(DatabaseConstants.ONLINE)) {
                            if (selectedBankAccount != null) {
                                newFeeTransaction.setBankId(selectedBankAccount.getId());
                            }
                            if (!paymentDetail.getText().toString().isEmpty()) {
                                newFeeTransaction.setDescription(MessageFormat.format(getString(R.string.online_payment_detail), paymentDetail.getText().toString()));
                            }
                        }
                        // An invoice number is assigned only when a receipt goes out by email or
                        // WhatsApp, as the next reference after the last one generated.
                        if (checkBoxSendReceiptByEmail.isChecked() || sendMsgByWhatsApp.isChecked()) {
                            String lastGeneratedInvoiceNumber = FeeTransactionService.getLastGeneratedInvoiceNumber(mainActivity);
                            lastGeneratedInvoiceNumber = Utility.getNextInvoiceRefNumber(lastGeneratedInvoiceNumber);
                            newFeeTransaction.setInvoiceNumber(lastGeneratedInvoiceNumber);
                        }
                        if (checkBoxSendReceiptByEmail.isChecked()) {
                            ExportDataOperation exportDataOperation = new ExportDataOperation(mainActivity, student, newFeeTransaction, dialog, ExportConstant.FOR_RECEIPT);
                            String fileName = student.getName().replace(" ", "_") + "_" + Utility.getDateString(mainActivity, new Date().getTime()).replace("/", "_") + ".pdf";
                            exportDataOperation.execute(fileName);
                        }
                        if (sendMsgByWhatsApp.isChecked()) {
                            ExportDataOperation exportDataOperation = new ExportDataOperation(requireActivity(), student, newFeeTransaction, ExportConstant.FOR_RECEIPT, !forEmail);
                            String fileName = student.getName().replace(" ", "_") + "_" + Utility.getDateString(requireActivity(), new Date().getTime()).replace("/", "_") + ".pdf";
                            exportDataOperation.execute(fileName);
                        }
                        if (cbSendSMS.isChecked()) {
                            sendPaymentSms(paidAmount);
                        }

                        // The replacement stays editable only if no receipt or SMS was sent with
                        // it and it is not deleted.
                        newFeeTransaction.setAllowEdit(!sendMsgByWhatsApp.isChecked() && !checkBoxSendReceiptByEmail.isChecked() && !newFeeTransaction.getDeleted() && !cbSendSMS.isChecked());
                        if (!notesInput.getText().toString().isEmpty()) {
                            newFeeTransaction.setNotes(notesInput.getText().toString().trim());
                        }
                        // The bank balance is adjusted from the old paid amount to the new one
                        // only for a real account; the placeholder with id 0 and a null selection
                        // are skipped.
                        if (selectedBankAccount != null && selectedBankAccount.getId() != 0) {
                            BankAccountService.editIncomeToBank(mainActivity, selectedBankAccount, feeTransaction.getPaidAmount(), paidAmount, userProfile);
                        }
                        // After saving, the student is reloaded by id and setStudentData redraws
                        // the balance and list with fresh paging.
                        FeeTransactionService.updateFeeTransaction(mainActivity, student, feeTransaction, newFeeTransaction, userProfile);
                        student = StudentService.getStudentById(mainActivity, selectedStudentId);
                        setStudentData(student);
                        dialog.dismiss();
                    }
                } else {
                    // A locked transaction cannot change, so this branch only resends: the email
                    // receipt as a PDF, WhatsApp as a plain text message, and an SMS with the
                    // amount in the field.
                    if (checkBoxSendReceiptByEmail.isChecked()) {
                        ExportDataOperation exportDataOperation = new ExportDataOperation(mainActivity, student, feeTransaction, dialog, ExportConstant.FOR_RECEIPT);
                        String fileName = student.getName().replace(" ", "_") + "_" + Utility.getDateString(mainActivity, new Date().getTime()).replace("/", "_") + ".pdf";
                        exportDataOperation.execute(fileName);
                    }
                    if (sendMsgByWhatsApp.isChecked()) {
                        String msgText = ImportExportUtility.getPdfPaymentMsg(mainActivity, userProfile, feeTransaction);
                        sendWhatsAppMsg(msgText);
                    }
                    if (cbSendSMS.isChecked()) {
                        sendPaymentSms(Double.parseDouble(amountInput.getText().toString()));
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the messaging app with the balance message from getMsg filled in; the user still sends
     * it.
     */
    private void sendSms() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + student.getMobno()));
        smsIntent.putExtra("sms_body", getMsg());
        startActivity(smsIntent);
    }

    /**
     * Same as sendSms, but the body quotes a given paid amount.
     */
    private void sendPaymentSms(double paidAmount) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + student.getMobno()));
        smsIntent.putExtra("sms_body", getPaymentMsg(paidAmount));
        startActivity(smsIntent);
    }

    /**
     * Fills an SMS with the same payment text that the locked-transaction WhatsApp path sends.
     */
    private void sendSmsForTransaction(FeeTransaction feeTransaction) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + student.getMobno()));
        String msgText = ImportExportUtility.getPdfPaymentMsg(mainActivity, userProfile, feeTransaction);
        smsIntent.putExtra("sms_body", msgText);
        startActivity(smsIntent);
    }

    /**
     * Non-cancelable dialog whose single OK button just closes it.
     */
    public void addDialogue(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens a WhatsApp chat for the student's number with the message filled in, trying the
     * regular app first, then the business app, and showing a toast when neither resolves.
     */
    private void sendWhatsAppMsg(String textMessage) {
        String mobileNumber = student.getMobno();
        PackageManager packageManager = mainActivity.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // The message is URL-encoded as UTF-8 so spaces and line breaks survive in the query
            // string; the phone number goes in as stored.
            String url = "https://api.whatsapp.com/send?phone=" + mobileNumber + "&text=" + URLEncoder.encode(textMessage, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                i.setPackage("com.whatsapp.w4b");
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(mainActivity, R.string.whatsapp_not_exist, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Encoding or launch failures are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker on the date already in the field, or on today when the field is empty or
     * its text cannot be parsed.
     */
    public void pickDate(TextView dateTV, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        String dateStr = dateTV.getText().toString();
        if (dateStr.isEmpty()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity,
                    dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            try {
                Calendar calendar = Calendar.getInstance();
                // requireNonNull turns an unparsable date into an exception, which the catch below
                // handles by opening the picker on today.
                calendar.setTime(Objects.requireNonNull(Utility.getDateFromString(mainActivity, dateStr)));
                DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity,
                        dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
                new DatePickerDialog(mainActivity, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    /**
     * Builds the balance message: the owed amount when negative, a fixed text at zero, and
     * allocated fee plus balance when positive; a stored settings template replaces the built-in
     * text for the owed and paid cases only.
     */
    private String getMsg() {
        String msg;
        if (student.getBalance() < 0) {
            msg = getString(R.string.fee_pending_msg);
            Settings settings = SettingService.getSettingByKey(mainActivity.getApplicationContext(), SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
            // The setting counts only when present and non-empty; otherwise the string resource
            // stays.
            if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
                msg = settings.getSettingValue();
            }
            msg = MessageFormat.format(msg, Utility.getAmountWithCurrency(mainActivity, -student.getBalance()));
        } else if (student.getBalance() == 0) {
            msg = getString(R.string.no_fee_pending_msg);
            msg = MessageFormat.format(msg, (Object) null);
        } else {
            msg = getString(R.string.fee_paid_msg);
            Settings settings = SettingService.getSettingByKey(mainActivity.getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
            if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
                msg = settings.getSettingValue();
            }
            // Example: 1000 allocated and a balance of 200 format 1200 into the template's first
            // placeholder.
            msg = MessageFormat.format(msg, Utility.getAmountWithCurrency(mainActivity, student.getTotalAllocatedFeeAmount() + student.getBalance()));
        }
        return msg;
    }

    /**
     * Paid-amount message for one payment, using the stored template when one is set; 250 is
     * formatted with currency into it.
     */
    private String getPaymentMsg(double paidAmount) {
        String msg = getString(R.string.fee_paid_msg);
        Settings settings = SettingService.getSettingByKey(mainActivity.getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            msg = settings.getSettingValue();
        }
        return MessageFormat.format(msg, Utility.getAmountWithCurrency(mainActivity, paidAmount));
    }

    /**
     * Builds the reminder SMS body around an encrypted record reference.
     */
    private String getReminderMsgBody(String studentId) {
        String mobileNumber = userProfile.getMobileNumber();
        // The text to encrypt is the owner's mobile number, "/Students/", the student id, "/", and
        // an invoice reference advanced twice from the last generated one; this method stores no
        // invoice number.
        String encryptedText = mobileNumber + "/Students/" + studentId + "/" + Utility.getNextInvoiceRefNumber(Utility.getNextInvoiceRefNumber(FeeTransactionService.getLastGeneratedInvoiceNumber(mainActivity)));
        // The whole path goes through AesCrypto.encrypt, and the result becomes the code query
        // parameter.
        encryptedText = AesCrypto.encrypt("data", encryptedText);
        // The template's first placeholder receives a fixed address with the encrypted value as
        // its code parameter.
        String msg = MessageFormat.format(getString(R.string.reminder_msg_body), "http://tuitionpay.example/fee-reminder" + "?code=" + encryptedText);
        return msg;
    }

    /**
     * Returns the list position of the first account whose id equals the given one, or 0, the
     * placeholder position in the edit dialog, when none matches.
     */
    private int getSelectedBankIndex(List<BankAccount> bankAccountList, BankAccount bankAccount) {
        for (BankAccount currentBankAccount : bankAccountList) {
            if (currentBankAccount.getId().equals(bankAccount.getId())) {
                return bankAccountList.indexOf(currentBankAccount);
            }
        }
        return 0;
    }
}
