/*
 * Shows a form for moving an amount between a preselected source account and a destination account
 * picked from a spinner, as either a withdraw-from-bank or a deposit-to-bank adjustment.
 * onCreateView reads the arguments, loads the source account, sets the title and label, prefills
 * today's date and fills the spinner. The spinner listener stores the picked account in a field,
 * which the save menu action checks before calling saveTransaction. saveTransaction writes two
 * mirrored Expense records, one per account, adjusts both balances by opposite amounts and returns
 * to the previous screen. For example, withdrawing 500 adds 500 to the source balance and
 * subtracts 500 from the destination.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Expense;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class AccountToAccountTransferFragment extends Fragment {

    public static final String TAG = "AccountToAccountTransferFragment";
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.notes)
    EditText notes;
    @BindView(R.id.bank_spinner)
    Spinner bankSpinner;
    @BindView(R.id.acc_name)
    TextView tvAccName;
    @BindView(R.id.acc_label)
    TextView tvAccLabel;

    /**
     * Read from the arguments; it picks the title, the label and the signs used in
     * saveTransaction. Any value other than the two handled constants leaves both balance
     * adjustments at 0.
     */
    int adjustmentType;
    BankAccount sourceBankAccount;
    /**
     * Stays null until the spinner reports a selection; after that it may be the placeholder with
     * id 0.
     */
    BankAccount destinationBankAccount;
    long sourceBankAccountId;
    /**
     * Fetched once per view creation and passed to every save call in saveTransaction.
     */
    UserProfile userProfile;

    public AccountToAccountTransferFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_acc_to_acc_transfer, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // Without arguments, no account is loaded and the spinner gets no adapter.
        if (getArguments() != null) {
            adjustmentType = getArguments().getInt("adjustmentType");
            sourceBankAccountId = getArguments().getLong("selectedBankAccountId");
            // The same instance is shown here and later has its balance changed and saved in
            // saveTransaction.
            sourceBankAccount = BankAccountService.getBankAccountById(getActivity(), sourceBankAccountId);

            tvAccName.setText(sourceBankAccount.getAccountName());

            // 3: withdraw from bank, 4: deposit to bank
            if (adjustmentType == DatabaseConstants.WITHDRAW_FROM_BANK) {
                getActivity().setTitle(R.string.withdraw_from_bank);
                tvAccLabel.setText(getText(R.string.to));
            } else if (adjustmentType == DatabaseConstants.DEPOSIT_TO_BANK) {
                getActivity().setTitle(R.string.deposit_to_bank);
                tvAccLabel.setText(getText(R.string.from));
            }

            // saveTransaction parses this text back with Utility.getDateFromString, so the format
            // written here must be one that method accepts.
            etDate.setText(Utility.getDateString(getContext(), new Date().getTime()));

            final List<BankAccount> bankAccountList = BankAccountService.getAllBankAccountsToTransfer(getActivity(), sourceBankAccountId);
            // Inserts a placeholder with id 0 at index 0 so the spinner opens on a prompt. The
            // save handler rejects a destination whose id is 0.
            bankAccountList.add(0, new BankAccount(0L, getString(R.string.select_bank_acc)));
            CustomSpinnerArrayAdapter adapter = new CustomSpinnerArrayAdapter(getActivity(), bankAccountList);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankSpinner.setAdapter(adapter);
            bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes straight into bankAccountList because the adapter was
                    // built from this same list, placeholder included; position 0 gives the
                    // placeholder.
                    destinationBankAccount = bankAccountList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Reuses a shared menu; only its save item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save_student_list:
                // Checks run in order: destination placeholder first, then an empty or zero
                // amount. For example, an amount of "0" parses to 0 and shows the error instead of
                // saving.
                if (destinationBankAccount != null && destinationBankAccount.getId() == 0) {
                    Toast.makeText(getActivity(), R.string.select_bank_acc, Toast.LENGTH_LONG).show();
                } else if (etAmount.getText().toString().trim().isEmpty() || Utility.parseAmount(etAmount.getText().toString().trim()) == 0) {
                    etAmount.setError(getString(R.string.amount_zero_warning));
                    etAmount.setFocusable(true);
                } else {
                    saveTransaction();
                }
                break;
        }
        return false;
    }

    private void saveTransaction() {
        // Holds the destination name for the source-side description; it is replaced with the
        // source name before the second record is built.
        Object[] args = new Object[]{destinationBankAccount.getAccountName()};
        double sourceAdjustment = 0;
        double destinationAdjustment = 0;

        // account id 1 is the cash account
        long paymentMode;
        // The source record's payment mode depends on whether the source is the cash account.
        if (sourceBankAccount.getId() == DatabaseConstants.CASH_ACCOUNT_ID) {
            paymentMode = DatabaseConstants.CASH;
        } else {
            paymentMode = DatabaseConstants.BANK;
        }

        // First record, booked against the source account.
        Expense expense = new Expense();
        expense.setAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        expense.setPaymentDate(Utility.getDateFromString(getActivity(), etDate.getText().toString().trim()).getTime());
        if (adjustmentType == DatabaseConstants.WITHDRAW_FROM_BANK) {
            expense.setDescription(MessageFormat.format(getString(R.string.withdraw_from_bank_name), args));
            expense.setTransactionType(DatabaseConstants.CREDIT_TRANSACTION_TYPE);
            // Withdraw: the source record is a credit and the source balance rises by the amount,
            // e.g. +500.
            sourceAdjustment = expense.getAmount();
        } else if (adjustmentType == DatabaseConstants.DEPOSIT_TO_BANK) {
            expense.setDescription(MessageFormat.format(getString(R.string.deposit_to_bank_name), args));
            expense.setTransactionType(DatabaseConstants.DEBIT_TRANSACTION_TYPE);
            expense.setPaymentMode(DatabaseConstants.CASH);
            // Deposit: the source record is a debit and the source balance falls by the amount,
            // e.g. -500.
            sourceAdjustment = -expense.getAmount();
        }
        expense.setPaymentMode(paymentMode);
        expense.setBankId(sourceBankAccount.getId());
        // Each record names the other account as its adjusted bank, which links the two halves of
        // the transfer.
        expense.setAdjustedBankId(destinationBankAccount.getId());
        expense.setNotes(notes.getText().toString().trim());
        expense.setAdjustmentType(adjustmentType);

        // The expense is saved before the account so the record exists even if the balance update
        // follows separately.
        ExpenseService.saveExpense(getActivity(), expense, userProfile);
        sourceBankAccount.setBalance(sourceBankAccount.getBalance() + sourceAdjustment);
        BankAccountService.saveOrUpdateBankAccount(getActivity(), sourceBankAccount, userProfile);

        args = new Object[]{sourceBankAccount.getAccountName()};
        // Second record, booked against the destination with the opposite transaction type and
        // sign.
        expense = new Expense();
        expense.setAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        expense.setPaymentDate(Utility.getDateFromString(getActivity(), etDate.getText().toString().trim()).getTime());
        if (adjustmentType == DatabaseConstants.WITHDRAW_FROM_BANK) {
            expense.setDescription(MessageFormat.format(getString(R.string.credited_to), args));
            expense.setTransactionType(DatabaseConstants.DEBIT_TRANSACTION_TYPE);
            destinationAdjustment = -expense.getAmount();
        } else if (adjustmentType == DatabaseConstants.DEPOSIT_TO_BANK) {
            expense.setDescription(MessageFormat.format(getString(R.string.deposited_from), args));
            expense.setTransactionType(DatabaseConstants.CREDIT_TRANSACTION_TYPE);
            destinationAdjustment = expense.getAmount();
        }
        expense.setPaymentMode(paymentMode);
        // The destination record's payment mode depends on whether the destination is the cash
        // account.
        expense.setPaymentMode(destinationBankAccount.getId() == DatabaseConstants.CASH_ACCOUNT_ID ? DatabaseConstants.CASH : DatabaseConstants.BANK);
        expense.setBankId(destinationBankAccount.getId());
        expense.setAdjustedBankId(sourceBankAccount.getId());
        expense.setNotes(notes.getText().toString().trim());
        expense.setAdjustmentType(adjustmentType);

        ExpenseService.saveExpense(getActivity(), expense, userProfile);
        // The destination adjustment is the negation of the source adjustment, so for a 500
        // withdrawal the two changes (+500 and -500) sum to zero.
        destinationBankAccount.setBalance(destinationBankAccount.getBalance() + destinationAdjustment);
        BankAccountService.saveOrUpdateBankAccount(getActivity(), destinationBankAccount, userProfile);

        // Leaves the form only after both records and both balances have been saved.
        getActivity().getSupportFragmentManager().popBackStack();
    }


}
