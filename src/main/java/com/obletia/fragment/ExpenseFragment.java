/*
 * Runs a form that adds a new expense or edits a stored one, then saves it and adjusts the linked
 * bank account's balance. onCreateView loads payment modes, expense categories, bank accounts and
 * staff from the services. It puts a placeholder entry at index 0 of the category, staff and
 * account lists. It wires spinner listeners that keep the selected* fields in step with what is
 * shown, and it calls loadData when an expense id arrives in the arguments. saveExpense, run from
 * the menu's save item, reads those selected* fields, so the spinners must have reported a
 * selection before the user saves. The account, transaction id and staff rows are shown or hidden
 * by the current payment mode and category.
 */
package com.obletia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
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
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.services.ExpenseService;
import com.obletia.services.PaymentModeService;
import com.obletia.services.StaffService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds both the bound views and the current form selections that the listeners write and
 * saveExpense reads.
 */
public class ExpenseFragment extends Fragment {

    public static final String TAG = "ExpenseFragment";

    @BindView(R.id.etTransactionId)
    EditText etTransactionId;
    @BindView(R.id.notes)
    EditText notes;
    @BindView(R.id.transactionIdTiLayout)
    TextInputLayout transactionIdTiLayout;
    @BindView(R.id.payment_mode_spinner)
    Spinner paymentModeSpinner;
    @BindView(R.id.expense_category_spinner)
    Spinner expenseCategorySpinner;
    @BindView(R.id.account_spinner)
    Spinner accountSpinner;
    @BindView(R.id.staff_spinner)
    Spinner staffSpinner;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.selected_account_spinner_layout)
    RelativeLayout accountSpinnerLayout;
    @BindView(R.id.payment_mode_spinner_layout)
    RelativeLayout paymentModeSpinnerLayout;
    @BindView(R.id.staff_spinner_layout)
    RelativeLayout staffSpinnerLayout;

    /**
     * The date the expense is stored with. It starts as today, and dateListener or loadData
     * replace it.
     */
    Date selectedDate;
    /**
     * The expense being edited, or null while adding. saveExpense creates it when it is null and
     * writes the form into it.
     */
    Expense selectedExpense;
    PaymentMode selectedPaymentMode;
    BankAccount selectedBankAccount;
    ExpenseCategory selectedExpenseCategory;
    Staff selectedStaff;
    List<PaymentMode> paymentModes;
    List<ExpenseCategory> expenseCategoryList;
    List<Staff> staffList;
    DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Stays 0 when no argument is passed. saveExpense treats a value above 0 as edit mode, both
     * for the bank-change check and for the toast.
     */
    long selectedExpenseID;
    UserProfile userProfile;
    /**
     * The label chosen for the transaction id field by the payment mode listener: a cheque number
     * label, a transaction id label, or empty.
     */
    String transactionIdHint = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_expense, container, false);
        ButterKnife.bind(this, view);

        // Any non-empty arguments switch to edit mode. The expense is loaded here, before
        // setBankAccountListSpinnerAdapter and loadData, because both of them read it.
        if(getArguments() != null && !getArguments().isEmpty()) {
            selectedExpenseID = getArguments().getLong("selectedExpenseId");
            selectedExpense = ExpenseService.getExpenseById(getContext(), selectedExpenseID);
            getActivity().setTitle(getString(R.string.edit_expense));
        } else {
            getActivity().setTitle(R.string.add_expense);
        }
        // The profile is passed on to the category and bank lookups, to every balance edit and to
        // the final save.
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        setHasOptionsMenu(true);

        paymentModes = PaymentModeService.getAllPaymentModes(getActivity());
        expenseCategoryList = ExpenseCategoryService.getAllExpenseCategories(getContext(), userProfile);
        // placeholder entry prompting the user to pick a category
        ExpenseCategory defaultSelectHeading = new ExpenseCategory();
        // Id -1 marks "nothing chosen". saveExpense rejects any category id below 0, so the user
        // must move off this entry. Because it sits at index 0, every real category is one
        // position further down in both the list and the spinner.
        defaultSelectHeading.setId(-1L);
        defaultSelectHeading.setCategoryName(getString(R.string.expense_category));
        expenseCategoryList.add(0, defaultSelectHeading);

        staffList = StaffService.getAllStaff(getContext());
        // placeholder entry prompting the user to pick an employee
        Staff selectEmp = new Staff();
        // Id 0 marks "no employee". saveExpense refuses a staff-category expense while this entry
        // is selected.
        selectEmp.setId(0L);
        selectEmp.setName(getString(R.string.employee));
        staffList.add(0, selectEmp);

        // Today's date is formatted into the field and parsed back, so selectedDate matches
        // exactly what the field shows.
        etDate.setText(Utility.getDateString(getContext(), (new Date()).getTime()));
        selectedDate = Utility.getDateFromString(getContext(), etDate.getText().toString());

        CustomSpinnerArrayAdapter paymentModeArray = new CustomSpinnerArrayAdapter(getActivity(), paymentModes);
        paymentModeArray.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        paymentModeSpinner.setAdapter(paymentModeArray);
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paymentModes directly, because no placeholder is added to
                // that list here.
                selectedPaymentMode = paymentModes.get(position);

                // Ids above 1 are bank-backed modes. The account currently shown in the account
                // spinner becomes the selected account until that spinner's own listener reports
                // another pick.
                if (selectedPaymentMode.getId() > 1) {
                    selectedBankAccount = (BankAccount) accountSpinner.getSelectedItem();
                    accountSpinnerLayout.setVisibility(View.VISIBLE);
                    transactionIdTiLayout.setVisibility(View.VISIBLE);

                    // Only cheque and online get a field label. Any other bank-backed id shows the
                    // row with an empty transactionIdHint.
                    if(selectedPaymentMode.getId() == DatabaseConstants.CHEQUE) {
                        transactionIdHint = getString(R.string.cheque_no);
                        transactionIdTiLayout.setHint(transactionIdHint);
                    } else if(selectedPaymentMode.getId() == DatabaseConstants.ONLINE) {
                        transactionIdHint = getString(R.string.transaction_id);
                        transactionIdTiLayout.setHint(getString(R.string.transaction_id));
                    } else {
                        transactionIdHint = "";
                    }
                } else if (selectedPaymentMode.getId() == DatabaseConstants.CASH){
                    // Cash always uses the fixed cash account and hides the bank and transaction
                    // rows.
                    selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
                    transactionIdHint = "";
                    accountSpinnerLayout.setVisibility(View.GONE);
                    transactionIdTiLayout.setVisibility(View.GONE);
                }
                else {
                    // Any remaining id, such as 0, clears the account, so saveExpense makes no
                    // balance edit for it.
                    selectedBankAccount = null;
                    transactionIdHint = "";
                    accountSpinnerLayout.setVisibility(View.GONE);
                    transactionIdTiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This list leaves out the cash account, which is reached only through CASH_ACCOUNT_ID.
        final List<BankAccount> bankAccountList = BankAccountService.getAllBankAccountsWithoutCash(getActivity(), userProfile);
        setBankAccountListSpinnerAdapter(bankAccountList);

        CustomSpinnerArrayAdapter expenseCateArray = new CustomSpinnerArrayAdapter(getActivity(), expenseCategoryList);
        expenseCateArray.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        expenseCategorySpinner.setAdapter(expenseCateArray);
        expenseCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the category whose id equals STAFF_CATEGORY_ID shows the staff row.
                // Selecting any other category hides it again.
                selectedExpenseCategory = expenseCategoryList.get(position);

                // category 0 is the staff payment category
                if (selectedExpenseCategory.getId() == DatabaseConstants.STAFF_CATEGORY_ID)
                    staffSpinnerLayout.setVisibility(View.VISIBLE);
                else
                    staffSpinnerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        CustomSpinnerArrayAdapter staffArray = new CustomSpinnerArrayAdapter(getActivity(), staffList);
        staffArray.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        staffSpinner.setAdapter(staffArray);
        staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStaff = staffList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The lambda reads the dateListener field only when the field is clicked, so assigning
        // dateListener below this line still takes effect.
        etDate.setOnClickListener(v -> pickDate(etDate, dateListener));

        // The picker's month is zero-based like Calendar.MONTH, so it passes straight through. The
        // time of day stays at the current clock time, because the Calendar starts from now.
        dateListener = (view12, year, month, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String selectedDate = Utility.getDateString(getActivity(), c.getTime().getTime());
            etDate.setText(selectedDate);
            // The field is named with ExpenseFragment.this because the local String selectedDate
            // hides it.
            ExpenseFragment.this.selectedDate = c.getTime();
        };

        if(selectedExpense != null)
            loadData();

        return view;
    }

    /**
     * Copies a stored expense into the form. Spinner selections are matched by id, and those
     * selections then drive the listeners that set the selected* fields and row visibility.
     */
    private void loadData() {
        etAmount.setText(String.valueOf(selectedExpense.getAmount()));
        etDate.setText(Utility.getDateString(getContext(), selectedExpense.getPaymentDate()));
        // The date is taken from the stored millisecond value, not reparsed from the text, so no
        // time is lost.
        selectedDate = new Date(selectedExpense.getPaymentDate());

        // Looks the category up by id and finds its position. If no id matches,
        // getExpenseCategoryIndex gives -1 rather than 0.
        expenseCategorySpinner.setSelection(getExpenseCategoryIndex(expenseCategoryList
                , ExpenseCategoryService.getExpenseCategoryById(getContext(), selectedExpense.getCategoryId())));
        // The payment mode is stored as a number and boxed to Long for the lookup.
        paymentModeSpinner.setSelection(getPaymentModeIndex(paymentModes
                , PaymentModeService.getPaymentModeById(getContext(), Long.valueOf(selectedExpense.getPaymentMode()))));

        // Staff is restored only for staff-category expenses that have a positive staff id.
        // Otherwise the staff spinner stays on its placeholder.
        if (selectedExpense.getCategoryId() == DatabaseConstants.STAFF_CATEGORY_ID && selectedExpense.getStaffId() != null
                && selectedExpense.getStaffId() > 0)
            staffSpinner.setSelection(getSelectedStaffIndex(staffList
                    , StaffService.getStaffById(getContext(), selectedExpense.getStaffId())));

        // For bank ids above 1, the transaction id is rebuilt from the description by splitting on
        // ": " and keeping the second piece. For example, "X: 123" yields "123". Any text after a
        // further ": " is dropped.
        if(selectedExpense.getBankId() != null && selectedExpense.getBankId() > 1) {
            accountSpinnerLayout.setVisibility(View.VISIBLE);
            if(selectedExpense.getDescription() != null && !selectedExpense.getDescription().isEmpty()) {
                String[] descParts = selectedExpense.getDescription().split(": ");
                if (descParts.length > 1)
                    etTransactionId.setText(descParts[1]);
            }
        } else
            accountSpinnerLayout.setVisibility(View.GONE);

        if (selectedExpense.getNotes() != null && !selectedExpense.getNotes().isEmpty())
            notes.setText(selectedExpense.getNotes());
    }

    /**
     * Adds a placeholder account at index 0 of the caller's list and shows the list in the account
     * spinner. In edit mode it preselects the stored account.
     */
    private void setBankAccountListSpinnerAdapter(final List<BankAccount> bankAccountList) {
        // Id 0 marks "no account". saveExpense skips the balance edit while this entry is
        // selected.
        selectedBankAccount = new BankAccount(0L, getString(R.string.select_bank_acc));
        bankAccountList.add(0, selectedBankAccount);

        CustomSpinnerArrayAdapter accountArray = new CustomSpinnerArrayAdapter(getActivity(), bankAccountList);
        accountArray.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        accountSpinner.setAdapter(accountArray);

        // The stored account is found by id. If it is not in the list, for example the cash
        // account left out above, getSelectedBankIndex falls back to index 0, the placeholder.
        if(selectedExpense != null && selectedExpense.getBankId() > 0) {
            selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), selectedExpense.getBankId());
            accountSpinner.setSelection(getSelectedBankIndex(bankAccountList, selectedBankAccount));
        } else if (selectedExpense != null && selectedExpense.getBankId() == 0) {
            // A stored bank id of 0 selects the placeholder itself.
            accountSpinner.setSelection(getSelectedBankIndex(bankAccountList, selectedBankAccount));
        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBankAccount = bankAccountList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The save item in this menu is what triggers saveExpense.
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_student_list)
            saveExpense();

        // Returns false for every item, so Android still offers the event to its other handlers.
        return false;
    }

    /**
     * Opens the picker on the field's current date, or on today when the field is empty. If the
     * text cannot be parsed, the exception is printed and the picker opens on today.
     */
    public void pickDate(TextView textView, DatePickerDialog.OnDateSetListener listener) {
        // c holds today and serves both the empty-field path and the fallback after a failed
        // parse.
        Calendar c = Calendar.getInstance();
        String date = textView.getText().toString();
        if (date.isEmpty()) {
            DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), listener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            pickerDialog.show();
        } else {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Utility.getDateFromString(getActivity(), date));
                DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), listener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                pickerDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                new DatePickerDialog(getActivity(), listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty amount, zero amount, placeholder
     * category, staff category with no employee, and payment mode 0. Only when every check passes
     * is the expense updated, the balance adjusted and the expense saved.
     */
    private void saveExpense() {
        if(etAmount.getText().toString().isEmpty()) {
            etAmount.setError(getString(R.string.amount));
            etAmount.requestFocus();
        } else if(Utility.parseAmount(etAmount.getText().toString()) == 0) {
            etAmount.setError(getString(R.string.amount_zero_warning));
            etAmount.requestFocus();
        } else if(selectedExpenseCategory.getId() < 0L) {
            Toast.makeText(getActivity(), R.string.select_expense_category, Toast.LENGTH_LONG).show();
        } else if(selectedExpenseCategory.getId() == DatabaseConstants.STAFF_CATEGORY_ID && selectedStaff.getId() == 0) {
            Toast.makeText(getActivity(), R.string.select_staff, Toast.LENGTH_LONG).show();
        }
        else if(selectedPaymentMode.getId() == 0L) {
            Toast.makeText(getActivity(), R.string.select_payment_mode, Toast.LENGTH_LONG).show();
        } else {
            // The raw text is parsed again with Double.parseDouble rather than parseAmount, so
            // this value is what gets stored and posted to the bank.
            double expenseAmount = Double.parseDouble(etAmount.getText().toString());
            if (selectedExpense == null)
                selectedExpense = new Expense();
            // The old bank id must be read before the payment-mode branches below call setBankId,
            // because bankChanged compares it with the new one.
            Long previousBankId = selectedExpense.getBankId();

            selectedExpense.setPaymentDate(selectedDate.getTime());

            // payment modes: 1 = cash, 2 = cheque, 3 = online
            if(selectedPaymentMode.getId().equals(DatabaseConstants.CASH)) {
                // Cash overrides any account picked earlier, so the cash account's balance is the
                // one adjusted.
                selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), DatabaseConstants.CASH_ACCOUNT_ID);
                selectedExpense.setPaymentMode(DatabaseConstants.CASH);
                selectedExpense.setBankId(DatabaseConstants.CASH_ACCOUNT_ID);
                selectedExpense.setDescription(getString(R.string.cash_payment_desc));
            }
            else if(selectedPaymentMode.getId().equals(DatabaseConstants.CHEQUE)) {
                // When no account is selected, the expense keeps its earlier mode and bank id. The
                // description changes only when a transaction id was typed.
                if (selectedBankAccount != null) {
                    selectedExpense.setPaymentMode(DatabaseConstants.CHEQUE);
                    selectedExpense.setBankId(selectedBankAccount.getId());
                }
                // The string resource is formatted with MessageFormat, and the typed text is
                // passed as its first argument.
                if (etTransactionId.getText() != null && !etTransactionId.getText().toString().isEmpty())
                    selectedExpense.setDescription(MessageFormat.format(getString(R.string.cheque_payment_detail)
                            , etTransactionId.getText().toString()));
            }
            else if(selectedPaymentMode.getId().equals(DatabaseConstants.ONLINE)) {
                if (selectedBankAccount != null) {
                    selectedExpense.setPaymentMode(DatabaseConstants.ONLINE);
                    selectedExpense.setBankId(selectedBankAccount.getId());
                }
                if (etTransactionId.getText() != null && !etTransactionId.getText().toString().isEmpty())
                    selectedExpense.setDescription(MessageFormat.format(getString(R.string.online_payment_detail)
                            , etTransactionId.getText().toString()));
            }

            // Empty notes are stored as null, so an edit can clear earlier notes.
            if (!notes.getText().toString().isEmpty())
                selectedExpense.setNotes(notes.getText().toString());
            else
                selectedExpense.setNotes(null);

            // Ids above 0 are stored directly. Otherwise only the staff category is stored, and
            // the staff id is stored with it only when it is positive.
            if(selectedExpenseCategory.getId() > 0)
                selectedExpense.setCategoryId(selectedExpenseCategory.getId());
            else if (selectedExpenseCategory.getId() == DatabaseConstants.STAFF_CATEGORY_ID) {
                selectedExpense.setCategoryId(selectedExpenseCategory.getId());
                if(selectedStaff.getId() > 0)
                    selectedExpense.setStaffId(selectedStaff.getId());
            }

            // The bank balance is adjusted from the expense's previous amount to the new one. That
            // is why the previous amount must be read before setAmount below overwrites it.
            // An edit that moves the expense to another account first gives the old amount back to
            // the old account, and the new account then takes the whole new amount.
            boolean bankChanged = selectedExpenseID > 0 && previousBankId != null && previousBankId > 0
                    && !previousBankId.equals(selectedExpense.getBankId());
            if (bankChanged) {
                // Example: an expense of 500 moves from account A to account B with a new amount
                // of 600. A is edited from 500 to 0, then B from 0 to 600. Without a move, the
                // call below adjusts the same account from 500 to 600.
                BankAccountService.editExpenseToBank(getActivity(), BankAccountService.getBankAccountById(getActivity(), previousBankId), selectedExpense.getAmount(), 0d, userProfile);
            }
            // A null selection or the id-0 placeholder leaves every balance untouched.
            if(selectedBankAccount != null && !selectedBankAccount.getId().equals(0L)) {
                BankAccountService.editExpenseToBank(getActivity(), selectedBankAccount
                        , bankChanged ? 0d : selectedExpense.getAmount(), expenseAmount, userProfile);
            }
            // The new amount is written only now, after both balance calls have read the old one.
            selectedExpense.setAmount(expenseAmount);
            selectedExpense.setTransactionType(DatabaseConstants.DEBIT_TRANSACTION_TYPE);

            ExpenseService.saveExpense(getActivity(), selectedExpense, userProfile);

            if(selectedExpenseID > 0)
                Toast.makeText(getActivity(), R.string.edited_successfully, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), R.string.added_successfully, Toast.LENGTH_LONG).show();

            // Leaves the form once the save succeeds. Any failed check stays on the form instead.
            getActivity().onBackPressed();
        }
    }

    /**
     * Matches by id rather than by object, because the account looked up from the service is a
     * separate instance from the list entries. It returns 0, the placeholder, when nothing
     * matches.
     */
    private int getSelectedBankIndex(List<BankAccount> bankAccounts, BankAccount account) {
        for (BankAccount searchAccount : bankAccounts) {
            if (searchAccount.getId().equals(account.getId()))
                return bankAccounts.indexOf(searchAccount);
        }

        return 0;
    }

    /**
     * Unlike the other index lookups, this one returns -1 rather than 0 when no id matches.
     */
    private int getExpenseCategoryIndex(List<ExpenseCategory> expenseCategoryList, ExpenseCategory expenseCategory) {
        for (ExpenseCategory searchExpenseCategory : expenseCategoryList) {
            if (searchExpenseCategory.getId().equals(expenseCategory.getId()))
                return expenseCategoryList.indexOf(searchExpenseCategory);
        }
        return -1;
    }

    /**
     * Returns 0, the placeholder employee, when no id matches.
     */
    private int getSelectedStaffIndex(List<Staff> staffList, Staff staff) {
        for (Staff searchStaff : staffList) {
            if (searchStaff.getId().equals(staff.getId()))
                return staffList.indexOf(searchStaff);
        }

        return 0;
    }

    /**
     * Returns 0, the first listed mode, when no id matches.
     */
    private int getPaymentModeIndex(List<PaymentMode> paymentModeList, PaymentMode paymentMode) {
        for (PaymentMode searchPaymentMode : paymentModeList) {
            if (searchPaymentMode.getId().equals(paymentMode.getId()))
                return paymentModeList.indexOf(searchPaymentMode);
        }

        return 0;
    }
}
