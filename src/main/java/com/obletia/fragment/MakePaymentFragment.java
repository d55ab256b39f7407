/*
 * Records one fee payment for a student and then closes itself. The form gathers the student,
 * amount, date, payment mode, an optional bank account and reference, notes, and which
 * notifications to send. Spinner, picker and checkbox listeners keep student, selectedStudentId,
 * selectedPaymentMode, selectedBankAccount and selectedDate up to date. The save menu item calls
 * savePayment, which reads those fields. It validates the input, builds a FeeTransaction, starts
 * receipt exports and an SMS intent, credits the student and the chosen account, persists
 * everything and pops the back stack.
 */
package com.obletia.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.services.BankAccountService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.PaymentModeService;
import com.obletia.services.SettingService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MakePaymentFragment extends Fragment {
    /**
     * Request code that onActivityResult matches before reading a selected student id from the
     * result intent.
     */
    public static final int SELECT_STUDENT_REQ = 1;
    public static final String TAG = "MakePaymentFragment";
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etTransactionId)
    EditText etTransactionId;
    @BindView(R.id.transactionIdTiLayout)
    TextInputLayout transactionIdTiLayout;
    /**
     * Payment date written into the transaction; it is set from the date field's text at creation
     * and again by dateListener after each pick.
     */
    Date selectedDate;
    @BindView(R.id.etDate)
    EditText etDate;

    @BindView(R.id.notes)
    EditText notes;
    /**
     * Label for the reference field. It is set to the cheque or transaction-id text for those
     * modes and cleared to "" otherwise.
     */
    String transactionIdHint = "";

    @BindView(R.id.etStudent)
    EditText etStudent;
    /**
     * Assigned near the end of onCreateView. The etDate click handler reads this field only when
     * the field is clicked, so the assignment there comes in time.
     */
    DatePickerDialog.OnDateSetListener dateListener;

    Student student;
    /**
     * Zero or less means no student is chosen; savePayment rejects the form in that case, and
     * onResume reloads the student only when it is above zero.
     */
    long selectedStudentId;
    @BindView(R.id.account_spinner)
    Spinner accountSpiner;
    @BindView(R.id.selected_account_spinner_layout)
    RelativeLayout accountSpinnerLayout;

    @BindView(R.id.cbSendReceiptByEmail)
    CheckBox cbSendReceiptByEmail;
    @BindView(R.id.cbSendMsgByWhatsApp)
    CheckBox cbSendMsgByWhatsApp;
    @BindView(R.id.cbSendSMS)
    CheckBox cbSendSMS;
    @BindView(R.id.tvPhoneError)
    TextView tvPhoneError;

    PaymentMode selectedPaymentMode;
    List<PaymentMode> paymentModes;
    /**
     * Read from the arguments; when it equals 1, tapping the student field no longer opens the
     * student list, so the student stays fixed.
     */
    int fromDetail = 0;
    /**
     * Null when the mode id is 1 or less. After setBankAccountListSpinnerAdapter it starts as the
     * id-0 placeholder, and savePayment replaces it with the cash account for cash payments.
     */
    BankAccount selectedBankAccount;
    /**
     * A plus sign followed by 10 to 13 digits. For example "+" with twelve digits matches, while
     * ten digits with no plus sign fail.
     */
    String mobileNumberPattern = "^[+][0-9]{10,13}$";
    /**
     * Passed as true for the email export and negated for the WhatsApp export, so one flag tells
     * ExportDataOperation which channel it serves.
     */
    boolean forEmail = true;

    UserProfile userProfile;
    Bundle bundle;
    @BindView(R.id.studentTiLayout)
    TextInputLayout studentTiLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_payment, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.fee_payment);
        // Loaded once here and passed to every service call that saves transactions or bank
        // accounts.
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);
        bundle = getArguments();
        studentTiLayout.setHint(Utility.replaceStudentCalledTerm(getContext(), getContext().getResources().getString(R.string.student)));
        if (bundle != null) {
            // A missing key yields 0, which leaves no student selected.
            selectedStudentId = getArguments().getLong("selectedStudentId");
            fromDetail = bundle.getInt("fromDetail");
            if (selectedStudentId > 0) {
                student = StudentService.getStudentById(getActivity(), selectedStudentId);
                etStudent.setText(student.getName());
            }
        }
        paymentModes = PaymentModeService.getAllPaymentModes(getActivity());
        // The first mode is the default until the spinner reports a selection; savePayment rejects
        // a mode whose id is 0.
        selectedPaymentMode = paymentModes.get(0);
        etDate.setText(Utility.getDateString(getContext(), new Date().getTime()));
        // Parsed back from the text just displayed, so selectedDate carries only what the date
        // format keeps.
        selectedDate = Utility.getDateFromString(getContext(), etDate.getText().toString());

        CustomSpinnerArrayAdapter paymentModeSpinnerArrayAdapter = new CustomSpinnerArrayAdapter(getActivity(), paymentModes);
        paymentModeSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(paymentModeSpinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPaymentMode = paymentModes.get(position);
                // Mode ids above 1 show the account and reference fields; ids 0 and 1 hide them
                // and drop any chosen account.
                if (selectedPaymentMode.getId() > 1) {
                    accountSpinnerLayout.setVisibility(View.VISIBLE);
                    transactionIdTiLayout.setVisibility(View.VISIBLE);
                    if (selectedPaymentMode.getId() == DatabaseConstants.CHEQUE) {
                        transactionIdHint = getString(R.string.cheque_no);
                        transactionIdTiLayout.setHint(transactionIdHint);
                        // Cheque and online modes both rebuild the account spinner from the
                        // non-cash accounts, which also resets the selection to the placeholder
                        // entry.
                        setBankAccountListSpinnerAdapter(BankAccountService.getAllBankAccountsWithoutCash(getActivity(), userProfile));
                    } else if (selectedPaymentMode.getId() == DatabaseConstants.ONLINE) {
                        transactionIdHint = getString(R.string.transaction_id);
                        transactionIdTiLayout.setHint(getString(R.string.transaction_id));
                        setBankAccountListSpinnerAdapter(BankAccountService.getAllBankAccountsWithoutCash(getActivity(), userProfile));
                    } else {
                        // Any other mode above 1 keeps the fields visible but clears only the
                        // stored hint, not the label already shown on the layout.
                        transactionIdHint = "";
                    }
                } else {
                    selectedBankAccount = null;
                    transactionIdHint = "";
                    accountSpinnerLayout.setVisibility(View.GONE);
                    transactionIdTiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The phone check below runs on the student that is current at the time of the click,
        // before any new pick from the list takes effect.
        etStudent.setOnClickListener(v -> {
            if (fromDetail != 1) {
                StudentListFragment studentListFragment = new StudentListFragment();
                Bundle bundle = new Bundle();
                // The fromDashboard flag is handed to StudentListFragment, which MainActivity
                // swaps in through replaceFragment.
                bundle.putBoolean("fromDashboard", true);
                studentListFragment.setArguments(bundle);
                ((MainActivity) getActivity()).replaceFragment(studentListFragment, "StudentListFragment");
            }
            // A number that fails the pattern disables the WhatsApp box and shows the error text;
            // a null number counts as no error here.
            if (student != null && student.getMobno() != null && !student.getMobno().matches(mobileNumberPattern)) {
                cbSendMsgByWhatsApp.setEnabled(false);
                tvPhoneError.setVisibility(View.VISIBLE);
            } else {
                tvPhoneError.setVisibility(View.GONE);
            }

        });

        // A missing student or an empty number unchecks the box and shows a toast. A number that
        // fails mobileNumberPattern only shows a toast, and the box stays checked.
        cbSendMsgByWhatsApp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (student == null) {
                    cbSendMsgByWhatsApp.setChecked(false);
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(), getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else if (student.getMobno() == null || student.getMobno().isEmpty()) {
                    cbSendMsgByWhatsApp.setChecked(false);
                    Toast.makeText(getActivity(), R.string.no_mob_number_warning, Toast.LENGTH_LONG).show();
                } else if (!student.getMobno().matches(mobileNumberPattern)) {
                    Toast.makeText(getActivity(), "Invalid Mobile number", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Without a student or an email address the box is unchecked again, so savePayment only
        // exports by email when an address exists.
        cbSendReceiptByEmail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (student == null) {
                    cbSendReceiptByEmail.setChecked(false);
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(), getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else if (student.getEmail() == null || student.getEmail().isEmpty()) {
                    cbSendReceiptByEmail.setChecked(false);
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(), getString(R.string.student_email_not_found)), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Follows the same rules as the WhatsApp box; only a missing student or an empty number
        // undoes the check.
        cbSendSMS.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (student == null) {
                    cbSendSMS.setChecked(false);
                    Toast.makeText(getActivity(), Utility.replaceStudentCalledTerm(getContext(), getString(R.string.please_select_student)), Toast.LENGTH_LONG).show();
                } else if (student.getMobno() == null || student.getMobno().isEmpty()) {
                    cbSendSMS.setChecked(false);
                    Toast.makeText(getActivity(), R.string.no_mob_number_warning, Toast.LENGTH_LONG).show();
                } else if (!student.getMobno().matches(mobileNumberPattern)) {
                    Toast.makeText(getActivity(), "Invalid Mobile number", Toast.LENGTH_LONG).show();
                }
            }

        });

        etDate.setOnClickListener(v -> pickDate(etDate, dateListener));
        // Calendar.getInstance keeps the current time of day and only year, month and day are
        // replaced. The picker's zero-based month matches Calendar.MONTH directly.
        dateListener = (view1, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The field and selectedDate are both updated, so the text shown and the saved date
            // stay in step.
            etDate.setText(Utility.getDateString(getActivity(), calendar.getTime().getTime()));
            selectedDate = calendar.getTime();
        };

        // Repeats the phone check from the student-field click, for a student that arrived through
        // the arguments.
        if (student != null && student.getMobno() != null && !student.getMobno().matches(mobileNumberPattern)) {
            cbSendMsgByWhatsApp.setEnabled(false);
            tvPhoneError.setVisibility(View.VISIBLE);
        } else {
            tvPhoneError.setVisibility(View.GONE);
        }
        return view;

    }


    /**
     * Opens the picker at the date shown in textView, or at today when the field is empty. If the
     * text cannot be turned into a date, the exception is logged and the picker opens at today.
     */
    public void pickDate(TextView textView, DatePickerDialog.OnDateSetListener datePickerListener) {
        Calendar calendar = Calendar.getInstance();
        String dateStr = textView.getText().toString();

        if (dateStr.isEmpty()) {
            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), datePickerListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            dpDialog.show();
        } else {
            try {
                // If the parse throws, setTime never completes, so the catch block reopens the
                // picker at today's date.
                calendar = Calendar.getInstance();
                calendar.setTime(Utility.getDateFromString(getActivity(), dateStr));
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), datePickerListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                dpDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item comes from the student list menu that is reused here.
        if (item.getItemId() == R.id.save_student_list) {
            savePayment();
        }

        // Returning false lets menu processing continue past this handler, even after a save.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (selectedStudentId > 0) {
            // The student is read again from storage whenever an id is set, and the field's error
            // is cleared because a student is now present.
            student = StudentService.getStudentById(getActivity(), selectedStudentId);
            etStudent.setError(null);
            etStudent.clearFocus();
            etStudent.setText(student.getName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == SELECT_STUDENT_REQ) {
                // A missing extra gives 0, which leaves the current student untouched.
                selectedStudentId = data.getLongExtra("selectedStudentId", 0);
                if (selectedStudentId > 0) {
                    student = StudentService.getStudentById(getActivity(), selectedStudentId);
                    etStudent.setText(student.getName());
                }
            }
    }


    private void setBankAccountListSpinnerAdapter(List<BankAccount> bankAccountList) {
        if (bankAccountList != null && bankAccountList.size() > 0) {
            // Placeholder entry shown first so that no account is preselected
            selectedBankAccount = new BankAccount(0L, getString(R.string.select_bank_acc));
            // The placeholder is inserted into the caller's list, so spinner positions map
            // one-to-one onto list indexes in the listener below.
            bankAccountList.add(0, selectedBankAccount);
            CustomSpinnerArrayAdapter customSpinnerArrayAdapter = new CustomSpinnerArrayAdapter(getActivity(), bankAccountList);
            customSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            accountSpiner.setAdapter(customSpinnerArrayAdapter);
            accountSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedBankAccount = bankAccountList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With no accounts the spinner is hidden, and selectedBankAccount keeps whatever value
            // it had.
            accountSpinnerLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Checks run in order: student, amount text, nonzero amount, then mode. The first failure sets
     * an error or toast and nothing is saved.
     */
    private void savePayment() {
        if (selectedStudentId <= 0) {
            etStudent.setError(Utility.replaceStudentCalledTerm(getContext(), getString(R.string.student)));
            etStudent.requestFocus();
        } else if (etAmount.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.amount));
            etAmount.requestFocus();
        } else if (Utility.parseAmount(etAmount.getText().toString()) == 0.0) {
            etAmount.setError(getString(R.string.amount_zero_warning));
            etAmount.requestFocus();
        } else if (selectedPaymentMode.getId() == 0) {
            Toast.makeText(getActivity(), R.string.select_payment_mode, Toast.LENGTH_LONG).show();
        } else {
            double paymentReceivedAmount = Double.parseDouble(etAmount.getText().toString());
            FeeTransaction feeTransaction = new FeeTransaction();
            feeTransaction.setPaymentDate(selectedDate.getTime());
            feeTransaction.setPaidAmount(paymentReceivedAmount);
            feeTransaction.setStudentId(student.getId());
            // The due amount is the balance after this payment. For example, a balance of -500
            // with 300 paid gives -200.
            feeTransaction.setDueAmount(student.getBalance() + paymentReceivedAmount);
            feeTransaction.setDueDate(Utility.getDateByDay(student.getDayOfMonth()));
            feeTransaction.setPaymentMode(selectedPaymentMode.getId());
            if (selectedPaymentMode.getId().equals(DatabaseConstants.CASH)) {
                // The cash account is loaded so the balance step at the end knows which account
                // receives cash payments.
                selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
                feeTransaction.setBankId(DatabaseConstants.CASH_ACCOUNT_ID);
                feeTransaction.setDescription(getString(R.string.cash_payment_desc));
            } else if (selectedPaymentMode.getId().equals(DatabaseConstants.CHEQUE)) {
                if (selectedBankAccount != null)
                    feeTransaction.setBankId(selectedBankAccount.getId());
                if (!etTransactionId.getText().toString().isEmpty()) {
                    // The reference text is inserted into the cheque template with MessageFormat;
                    // an empty reference leaves the description unset.
                    feeTransaction.setDescription(MessageFormat.format(getString(R.string.cheque_payment_detail), etTransactionId.getText().toString()));
                }
            } else if (selectedPaymentMode.getId().equals(DatabaseConstants.ONLINE)) {
                if (selectedBankAccount != null)
                    feeTransaction.setBankId(selectedBankAccount.getId());
                if (!etTransactionId.getText().toString().isEmpty()) {
                    feeTransaction.setDescription(MessageFormat.format(getString(R.string.online_payment_detail), etTransactionId.getText().toString()));
                }
            }

            if (cbSendReceiptByEmail.isChecked() || cbSendMsgByWhatsApp.isChecked()) {
                // An invoice number is generated only when a receipt will be exported. It is set
                // before the exports start, so they see the new number.
                String lastRefNumber = FeeTransactionService.getLastGeneratedInvoiceNumber(getActivity());
                feeTransaction.setInvoiceNumber(Utility.getNextInvoiceRefNumber(lastRefNumber));
            }

            ExportDataOperation exportDataOperation;
            if (cbSendReceiptByEmail.isChecked()) {
                // Both exports get the same transaction before it is saved. The flag argument
                // chooses email here and WhatsApp below.
                exportDataOperation = new ExportDataOperation(getActivity(), student, feeTransaction, 1, forEmail);
                // The PDF name is the student name with spaces turned into underscores, then the
                // current date with slashes turned into underscores. For example "A B" gives
                // "A_B_dd_MM_yyyy.pdf" for a dd/MM/yyyy format.
                exportDataOperation.execute(student.getName().replace(" ", "_") + "_" + Utility.getDateString(getActivity(), new Date().getTime()).replace("/", "_") + ".pdf");
            }
            if (cbSendMsgByWhatsApp.isChecked()) {
                exportDataOperation = new ExportDataOperation(getActivity(), student, feeTransaction, 1, !forEmail);
                exportDataOperation.execute(student.getName().replace(" ", "_") + "_" + Utility.getDateString(getActivity(), new Date().getTime()).replace("/", "_") + ".pdf");
            }
            if (cbSendSMS.isChecked()) {
                sendPaymentSms(paymentReceivedAmount);
            }

            if (!notes.getText().toString().isEmpty())
                feeTransaction.setNotes(notes.getText().toString());
            // A transaction counts as editable only when no notification of any kind was
            // requested.
            if (cbSendMsgByWhatsApp.isChecked() || cbSendReceiptByEmail.isChecked() || cbSendSMS.isChecked()) {
                feeTransaction.setAllowEdit(false);
            } else if (!cbSendMsgByWhatsApp.isChecked() && !cbSendReceiptByEmail.isChecked() && !cbSendSMS.isChecked()) {
                feeTransaction.setAllowEdit(true);
            }

            // The balance is updated before saveFeeTransaction, so the student object passed in
            // already carries the new balance.
            student.setBalance(student.getBalance() + paymentReceivedAmount);
            FeeTransactionService.saveFeeTransaction(getActivity(), student, feeTransaction, userProfile);
            // Any account with a nonzero id has the amount added to its stored balance and is
            // saved again. The id-0 placeholder is never credited by this branch.
            if (selectedBankAccount != null && selectedBankAccount.getId() != 0) {
                selectedBankAccount.setBalance(selectedBankAccount.getBalance() + paymentReceivedAmount);
                BankAccountService.saveOrUpdateBankAccount(getActivity(), selectedBankAccount, userProfile);
            } else if (selectedBankAccount != null && selectedBankAccount.getId() == DatabaseConstants.CASH_ACCOUNT_ID) {
                BankAccountService.updateCashValue(getActivity(), paymentReceivedAmount, userProfile);
            }
            // The keyboard is hidden before the back stack is popped, so it does not stay open
            // over the previous screen.
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }


    }

    private String getMsg() {

        String msg = "";
        Object[] args = new Object[1];

        if (student.getBalance() < 0) {
            args[0] = Utility.getAmountWithCurrency(getActivity(), -student.getBalance());
            Settings pendingTemplate = SettingService.getSettingByKey(getActivity().getApplicationContext(), SettingEnum.KEY_PENDING_AMOUNT_SMS.getKey());
            if (pendingTemplate != null && pendingTemplate.getSettingValue() != null && !pendingTemplate.getSettingValue().isEmpty()) {
                msg = pendingTemplate.getSettingValue();
            } else {
                msg = getString(R.string.fee_pending_msg);
            }

        } else {
            args[0] = Utility.getAmountWithCurrency(getActivity(), student.getTotalAllocatedFeeAmount() + student.getBalance());

            Settings paidTemplate = SettingService.getSettingByKey(getActivity().getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
            if (paidTemplate != null && paidTemplate.getSettingValue() != null && !paidTemplate.getSettingValue().isEmpty()) {
                msg = paidTemplate.getSettingValue();
            } else {
                msg = getString(R.string.fee_paid_msg);
            }

        }


        return MessageFormat.format(msg, args);
    }

    private void sendPaymentSms(double paymentReceivedAmount) {
        // The sms: scheme with ACTION_VIEW opens a messaging app at the student's number with the
        // body filled in; the user still sends the message.
        Uri uri = Uri.parse("sms:" + student.getMobno());
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", getPaymentMsg(paymentReceivedAmount));
        startActivity(sendIntent);
    }

    private void sendWhatsAppMsg(String paymentMsg) {
        String mob = student.getMobno();
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + mob + "&text=" + URLEncoder.encode(paymentMsg, "UTF-8");
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                // Fall back to WhatsApp Business
                intent.setPackage("com.whatsapp.w4b");
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.whatsapp_not_exist, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the custom paid-amount template from settings when it is non-empty, otherwise the
     * built-in text. In either case {0} becomes the amount formatted with the currency.
     */
    private String getPaymentMsg(double paymentReceivedAmount) {

        String msg = "";
        Object[] args = {Utility.getAmountWithCurrency(getActivity(), paymentReceivedAmount)};
        Settings paidTemplate = SettingService.getSettingByKey(getActivity().getApplicationContext(), SettingEnum.KEY_PAID_AMOUNT_MSG.getKey());
        if (paidTemplate != null && paidTemplate.getSettingValue() != null && !paidTemplate.getSettingValue().isEmpty()) {
            msg = paidTemplate.getSettingValue();
        } else {
            msg = getString(R.string.fee_paid_msg);
        }
        // MessageFormat treats single quotes in the template as escape characters, so a quote must
        // be doubled to appear in the message.
        return MessageFormat.format(msg, args);
    }

}
