/*
 * Presents a form that adds a new income or edits a stored one. On save, it writes the income
 * through IncomeService and passes the old and new amounts to BankAccountService.editIncomeToBank.
 * onCreateView picks the mode from the fragment arguments, fills three spinners (payment modes,
 * categories, bank accounts) and, when editing, copies the stored income into the widgets. The
 * spinner and date listeners keep the selected* fields in step with the widgets, and saveIncome
 * reads only those fields plus the text boxes. The menu's save item calls saveIncome, which
 * validates, changes selectedIncome in place and leaves the screen on success.
 */
package com.obletia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Income;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.IncomeCategoryService;
import com.obletia.services.IncomeService;
import com.obletia.services.PaymentModeService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomeFragment extends Fragment {


    @BindView(R.id.selected_account_spinner_layout)
    RelativeLayout accountSpinnerLayout;
    @BindView(R.id.payment_mode_spinner_layout)
    RelativeLayout paymentModeSpinnerLayout;
    @BindView(R.id.payment_mode_spinner)
    Spinner paymentModeSpinner;
    @BindView(R.id.income_category_spinner)
    Spinner incomeCategorySpinner;
    @BindView(R.id.transactionIdTiLayout)
    TextInputLayout transactionIdTiLayout;
    @BindView(R.id.account_spinner)
    Spinner accountSpinner;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etTransactionId)
    EditText etTransactionId;
    @BindView(R.id.notes)
    EditText notes;
    /**
     * Assigned late in onCreateView; the date field's click lambda reads this field at click time,
     * so it receives the assigned listener.
     */
    DatePickerDialog.OnDateSetListener dateListener;
    public static final String TAG = "IncomeFragment";
    BankAccount selectedBankAccount;
    PaymentMode selectedPaymentMode;
    List<PaymentMode> paymentModes;
    List<IncomeCategory> incomeCategoryList;
    IncomeCategory selectedIncomeCategory;
    Date selectedDate;
    /**
     * Set by the payment-mode listener to the label used for the transaction-id box, and reset to
     * empty for modes that have none.
     */
    String transactionIdHint = "";
    UserProfile userProfile;
    /**
     * Non-null in edit mode, or once saveIncome creates a new Income. selectedIncomeID stays 0
     * when adding, and saveIncome uses that to tell an add from an edit.
     */
    Income selectedIncome;
    long selectedIncomeID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        ButterKnife.bind(this, view);
        // A non-empty argument bundle means edit mode. The income is loaded here, before the bank
        // spinner is built, because setBankAccountListSpinnerAdapter reads selectedIncome to
        // preselect its account.
        Bundle bundle = getArguments();
        if (null != bundle && !bundle.isEmpty()) {
            selectedIncomeID = bundle.getLong("selectedIncomeID");
            selectedIncome = IncomeService.getIncomeById(getContext(), selectedIncomeID);
            getActivity().setTitle(getString(R.string.edit_income));
        } else {
            getActivity().setTitle(R.string.add_income);
        }
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());//current user profile
        setHasOptionsMenu(true);
        paymentModes = PaymentModeService.getAllPaymentModes(getActivity());
        incomeCategoryList = IncomeCategoryService.getAllIncomeCategories(getContext(), userProfile);
        // A placeholder with id 0 sits at index 0 so the spinner opens on a prompt. saveIncome
        // rejects any category id of 0 or below, so the prompt can never be saved.
        IncomeCategory categoryPlaceholder = new IncomeCategory();
        categoryPlaceholder.setId(0L);
        categoryPlaceholder.setCategoryName(getString(R.string.income_category));
        incomeCategoryList.add(0, categoryPlaceholder);
        etDate.setText(Utility.getDateString(getContext(), new Date().getTime()));

        // Parsing the shown text keeps selectedDate consistent with what the field displays.
        selectedDate = Utility.getDateFromString(getContext(), etDate.getText().toString());
        CustomSpinnerArrayAdapter paymentModeAdapter = new CustomSpinnerArrayAdapter(getActivity(), paymentModes);
        paymentModeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        paymentModeSpinner.setAdapter(paymentModeAdapter);
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ids above 1 are treated as bank-backed modes: the account spinner and
                // transaction-id box are shown, and the hint is set for cheque or online. Ids of 1
                // or below hide both. The cash mode also points selectedBankAccount at the fixed
                // cash account, while any other such mode clears it to null.
                selectedPaymentMode = paymentModes.get(position);
                if (selectedPaymentMode.getId() > 1) {
                    accountSpinnerLayout.setVisibility(View.VISIBLE);
                    transactionIdTiLayout.setVisibility(View.VISIBLE);
                    if (selectedPaymentMode.getId() == DatabaseConstants.CHEQUE) {
                        transactionIdHint = getString(R.string.cheque_no);
                        transactionIdTiLayout.setHint(transactionIdHint);
                    } else if (selectedPaymentMode.getId() == DatabaseConstants.ONLINE) {
                        transactionIdHint = getString(R.string.transaction_id);
                        transactionIdTiLayout.setHint(getString(R.string.transaction_id));
                    } else {
                        transactionIdHint = "";
                    }
                } else {
                    if (selectedPaymentMode.getId() == DatabaseConstants.CASH) {
                        selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
                        transactionIdHint = "";
                        accountSpinnerLayout.setVisibility(View.GONE);
                        transactionIdTiLayout.setVisibility(View.GONE);
                    } else {
                        selectedBankAccount = null;
                        transactionIdHint = "";
                        accountSpinnerLayout.setVisibility(View.GONE);
                        transactionIdTiLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The list returned here gets a placeholder inserted at its front by the called method.
        setBankAccountListSpinnerAdapter(BankAccountService.getAllBankAccountsWithoutCash(getActivity(), userProfile));
        CustomSpinnerArrayAdapter incomeCategoryAdapter = new CustomSpinnerArrayAdapter(getActivity(), incomeCategoryList);
        incomeCategoryAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        incomeCategorySpinner.setAdapter(incomeCategoryAdapter);
        incomeCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIncomeCategory = incomeCategoryList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The lambda reads dateListener only when tapped, so the assignment below is in place
        // before any picker can open.
        etDate.setOnClickListener(view1 -> pickDate(etDate, dateListener));


        // Starts from the current Calendar, so the time-of-day fields keep the current time. Both
        // the shown text and selectedDate are updated, so saveIncome sees the picked day.
        dateListener = (view12, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.YEAR, year);
            calendar.set(calendar.MONTH, month);
            calendar.set(calendar.DAY_OF_MONTH, dayOfMonth);
            String dateText = Utility.getDateString(getActivity(), calendar.getTime().getTime());
            etDate.setText(dateText);
            selectedDate = calendar.getTime();
        };
        // Runs after every spinner has its adapter and listener, so the selections made in
        // loadData land on filled spinners and the listeners update the selected* fields.
        if (selectedIncome != null) {
            loadData();
        }
        return view;
    }

    /**
     * Copies the stored income into the form. Spinners are positioned by matching ids against the
     * loaded lists. For bank ids above 1 the account row is shown, and the transaction id is taken
     * as the second piece of the saved description split on ": ", which saveIncome builds from a
     * formatted resource string.
     */
    private void loadData() {

        etAmount.setText(String.valueOf(selectedIncome.getAmount()));
        etDate.setText(Utility.getDateString(getContext(),selectedIncome.getPaymentDate()));
        selectedDate = new Date(selectedIncome.getPaymentDate());
        // getIncomeCategoryIndex yields -1 when no id matches, unlike the payment-mode and bank
        // lookups, which fall back to 0.
        incomeCategorySpinner.setSelection(getIncomeCategoryIndex(incomeCategoryList, IncomeCategoryService.getIncomeCategoryById(getContext(),selectedIncome.getCategoryId())));
        paymentModeSpinner.setSelection(getPaymentModeIndex(paymentModes, PaymentModeService.getPaymentModeById(getContext(),Long.valueOf(selectedIncome.getPaymentMode()))));
        if(selectedIncome.getBankId()!=null&& selectedIncome.getBankId()>1){
            accountSpinnerLayout.setVisibility(View.VISIBLE);
            if(selectedIncome.getDescription()!=null&&!selectedIncome.getDescription().isEmpty()){
                etTransactionId.setText(selectedIncome.getDescription().split(": ")[1]);
            }

        }else{
            accountSpinnerLayout.setVisibility(View.GONE);
        }
        if(selectedIncome.getNotes()!=null&&!selectedIncome.getNotes().isEmpty()){
            notes.setText(selectedIncome.getNotes());
        }
    }

    /**
     * Inserts a placeholder account with id 0 at the front and makes it the first selection;
     * saveIncome skips the balance calls while the selection has id 0. The passed list is modified
     * in place, and the item listener indexes into it, so it must stay the same list the adapter
     * shows.
     */
    private void setBankAccountListSpinnerAdapter(List<BankAccount> bankAccountList) {
        BankAccount bankAccount = new BankAccount(0L, getString(R.string.select_bank_acc));
        bankAccountList.add(0, bankAccount);
        selectedBankAccount = bankAccount;
        CustomSpinnerArrayAdapter bankAccountSpinnerAdapter = new CustomSpinnerArrayAdapter(getActivity(), bankAccountList);
        bankAccountSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);

        accountSpinner.setAdapter(bankAccountSpinnerAdapter);
        // the selection has to follow setAdapter, which resets it to the first item
        if (selectedIncome != null) {
            // When editing, a positive stored bank id selects that account by id; a bank id of 0
            // selects the placeholder. An id not found in the list resolves to index 0.
            if(selectedIncome.getBankId()!=null&&selectedIncome.getBankId()>0){
                this.selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), selectedIncome.getBankId());
                accountSpinner.setSelection(getSelectedBankIndex(bankAccountList, selectedBankAccount));
            }else if(selectedIncome.getBankId()!=null&&selectedIncome.getBankId()==0){
                accountSpinner.setSelection(getSelectedBankIndex(bankAccountList, selectedBankAccount));
            }

        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBankAccount = bankAccountList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onOptionsItemSelected reacts to this menu's save_student_list item.
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_student_list) {
            saveIncome();
        }
        // Returns false even after saving, so the event is not reported as handled here.
        return false;
    }

    /**
     * Opens a date picker on the date shown in textView, or on today when the text is empty or
     * fails to parse. The picked date goes to listener, not to textView. The local selectedDate
     * shadows the field, which this method never changes.
     */
    public void pickDate(final TextView textView, DatePickerDialog.OnDateSetListener listener) {
        final Calendar c = Calendar.getInstance();
        String selectedDate = textView.getText().toString();
        if (selectedDate.isEmpty()) {
            DatePickerDialog dp = new DatePickerDialog(getActivity(), listener, c
                    .get(Calendar.YEAR), c.get(Calendar.MONTH), c
                    .get(Calendar.DAY_OF_MONTH));
            dp.show();
        } else {
            try {
                Calendar date = Calendar.getInstance();
                date.setTime(Utility.getDateFromString(getActivity(), selectedDate));
                DatePickerDialog dp = new DatePickerDialog(getActivity(), listener, date
                        .get(Calendar.YEAR), date.get(Calendar.MONTH), date
                        .get(Calendar.DAY_OF_MONTH));
                dp.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                new DatePickerDialog(getActivity(), listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    /**
     * Validation runs in order: empty amount, malformed amount, zero amount, category prompt, then
     * payment mode id 0. Only the first failure is reported. The amount is parsed as a double only
     * after Utility.isValidAmount accepts the text.
     */
    private void saveIncome() {
        Log.e(TAG, "saveIncome: " + selectedIncomeCategory.toString());
        if (etAmount.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.amount));
            etAmount.requestFocus();
        } else if (!Utility.isValidAmount(etAmount.getText().toString())) {
            etAmount.setError(getString(R.string.amount));
            etAmount.requestFocus();
        } else if (Double.parseDouble(etAmount.getText().toString()) == 0d) {
            etAmount.setError(getString(R.string.amount_zero_warning));
            etAmount.requestFocus();
        } else if (selectedIncomeCategory.getId() <= 0) {
            Log.e(TAG, "saveIncome: " + selectedIncomeCategory.toString());
            Toast.makeText(getActivity(), R.string.select_income_category, Toast.LENGTH_LONG).show();
        } else if (selectedPaymentMode.getId() == 0) {
            Toast.makeText(getActivity(), R.string.select_payment_mode, Toast.LENGTH_LONG).show();
        } else {
            double amount = Double.parseDouble(etAmount.getText().toString());
            if (selectedIncome == null) {
                selectedIncome = new Income();
            }
            // Captured before any setter runs, because the payment-mode branches below overwrite
            // bankId and the balance logic needs the stored account.
            Long previousBankId = selectedIncome.getBankId();
            selectedIncome.setPaymentDate(selectedDate.getTime());
            // Cash stores the fixed cash account and a fixed description. Cheque and online store
            // the chosen account's id, which may be the placeholder's 0. They build a description
            // from a resource pattern only when a transaction id was typed; otherwise the previous
            // description stays.
            if (selectedPaymentMode.getId().equals(DatabaseConstants.CASH)) {
                selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
                selectedIncome.setPaymentMode(DatabaseConstants.CASH);
                selectedIncome.setBankId(DatabaseConstants.CASH_ACCOUNT_ID);
                selectedIncome.setDescription(getString(R.string.cash_payment_desc));
            } else if (selectedPaymentMode.getId().equals(DatabaseConstants.CHEQUE)) {
                if (selectedBankAccount != null) {
                    selectedIncome.setPaymentMode(DatabaseConstants.CHEQUE);
                    selectedIncome.setBankId(selectedBankAccount.getId());
                }
                if (etTransactionId.getText() != null && !etTransactionId.getText().toString().isEmpty()) {
                    selectedIncome.setDescription(MessageFormat.format(getString(R.string.cheque_payment_detail), etTransactionId.getText().toString()));
                }
            } else if (selectedPaymentMode.getId().equals(DatabaseConstants.ONLINE)) {
                if (selectedBankAccount != null) {
                    selectedIncome.setPaymentMode(DatabaseConstants.ONLINE);
                    selectedIncome.setBankId(selectedBankAccount.getId());
                }
                if (etTransactionId.getText() != null && !etTransactionId.getText().toString().isEmpty()) {
                    selectedIncome.setDescription(MessageFormat.format(getString(R.string.online_payment_detail), etTransactionId.getText().toString()));
                }
            }
            // Empty notes clear the previous notes on edit.
            if (!notes.getText().toString().isEmpty()) {
                selectedIncome.setNotes(notes.getText().toString());
            } else {
                selectedIncome.setNotes(null);
            }
            // Always true here, since the validation above rejected category ids of 0 or below.
            if (selectedIncomeCategory.getId() > 0) {
                selectedIncome.setCategoryId(selectedIncomeCategory.getId());
            }
            // bankChanged holds only when editing an income whose stored positive bank id differs
            // from the new one. Example: an income of 500 moved from account A to B with amount
            // 700 calls editIncomeToBank(A, 500, 0) and then editIncomeToBank(B, 0, 700). Kept on
            // A with 700, it calls editIncomeToBank(A, 500, 700).
            boolean bankChanged = selectedIncomeID > 0 && previousBankId != null && previousBankId > 0
                    && !previousBankId.equals(selectedIncome.getBankId());
            if (bankChanged) {
                BankAccountService.editIncomeToBank(getActivity(), BankAccountService.getBankAccountById(getActivity(), previousBankId), selectedIncome.getAmount(), 0d, userProfile);
            }
            if (null != selectedBankAccount && !selectedBankAccount.getId().equals(0L)) {
                if (bankChanged) {
                    BankAccountService.editIncomeToBank(getActivity(), selectedBankAccount, 0d, amount, userProfile);
                } else {
                    BankAccountService.editIncomeToBank(getActivity(), selectedBankAccount,selectedIncome.getAmount() ,amount,userProfile);
                }
            }
            // Set only after the balance calls, which read the previous amount through
            // selectedIncome.getAmount().
            selectedIncome.setAmount(amount);
            selectedIncome.setTransactionType(DatabaseConstants.CREDIT_TRANSACTION_TYPE);
            IncomeService.saveIncome(getActivity(), selectedIncome, userProfile);
            if(selectedIncomeID>0){
                Toast.makeText(getActivity(), R.string.edited_successfully, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getActivity(), R.string.added_successfully, Toast.LENGTH_LONG).show();
            }

            // Leaves the form once the income is stored.
            getActivity().onBackPressed();
        }
    }

    /**
     * Position of the first account whose id equals the given one, or 0 (the placeholder) when
     * none matches.
     */
    private int getSelectedBankIndex(List<BankAccount> bankAccountList, BankAccount selectedBankAccount) {
        int index = 0;
        for (BankAccount bankAccount : bankAccountList) {
            if (bankAccount.getId().equals(selectedBankAccount.getId())) {
                index = bankAccountList.indexOf(bankAccount);
                break;
            }
        }
        return index;
    }

    /**
     * Position of the first category with the same id, or -1 when none matches.
     */
    private int getIncomeCategoryIndex(List<IncomeCategory> incomeCategories, IncomeCategory incomeCategory) {
        int index = -1;
        for (IncomeCategory category : incomeCategories) {
            if (category.getId().equals(incomeCategory.getId())) {
                index = incomeCategories.indexOf(category);
                break;
            }
        }
        return index;
    }


    /**
     * Same id search over staff, falling back to 0.
     */
    private int getSelectedStaffIndex(List<Staff> staffList, Staff selectedStaff) {
        int index = 0;
        for (Staff staff : staffList) {
            if (staff.getId().equals(selectedStaff.getId())) {
                index = staffList.indexOf(staff);
                break;
            }
        }
        return index;
    }

    /**
     * Position of the payment mode with the same id, or 0 when none matches.
     */
    private int getPaymentModeIndex(List<PaymentMode> paymentModes, PaymentMode paymentMode) {
        int index = 0;
        for (PaymentMode paymentModeItem : paymentModes) {
            if (paymentModeItem.getId().equals(paymentMode.getId())) {
                index = paymentModes.indexOf(paymentModeItem);
                break;
            }
        }
        return index;
    }

}
