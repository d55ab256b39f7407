/*
 * Records a manual change to one bank account's balance. The account id comes from the fragment
 * arguments; the screen starts with today's date and a spinner of adjustment types. The save menu
 * item checks the type and the amount, then saveTransaction stores an Expense, adds the signed
 * amount to the account balance, saves the account and leaves the screen. With no arguments, the
 * account, date and spinner are left unset.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.CustomSpinnerArrayAdapter;
import com.obletia.entity.BankAccount;
import com.obletia.entity.Expense;
import com.obletia.entity.UserProfile;
import com.obletia.models.AdjustmentType;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BankBalanceAdjustmentFragment extends Fragment {
    public static final String TAG = "BankBalanceAdjustmentFragment";
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.notes)
    EditText notes;
    @BindView(R.id.adjustment_type_spinner)
    Spinner adjustmentTypeSpinner;

    UserProfile userProfile;
    /**
     * Written only by the spinner listener, so it stays null until the first selection callback.
     */
    AdjustmentType selectedAdjustmentType;
    long selectedBankAccountId;
    BankAccount selectedBankAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bank_balance_adjustment, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent.
            selectedBankAccountId = bundle.getLong("selectedBankAccountId");
            selectedBankAccount = BankAccountService.getBankAccountById(getActivity(), selectedBankAccountId);
            // The loaded account is used directly, so the id must match a stored account.
            getActivity().setTitle(selectedBankAccount.getAccountName());
            etDate.setText(Utility.getDateString(getContext(), new Date().getTime()));
            List<AdjustmentType> adjustmentTypeList = getAdjustmentTypeList();

            CustomSpinnerArrayAdapter adapter = new CustomSpinnerArrayAdapter(getActivity(), adjustmentTypeList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adjustmentTypeSpinner.setAdapter(adapter);
            adjustmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // On selecting a spinner item
                    selectedAdjustmentType = adjustmentTypeList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        return rootView;
    }

    /**
     * Entry 0 is a placeholder with id 0 and empty type strings, which save rejects. Deposit and
     * increase entries carry the credit type; withdraw and decrease entries carry the debit type.
     */
    private List<AdjustmentType> getAdjustmentTypeList() {
        List<AdjustmentType> list = new ArrayList<>();
        list.add(new AdjustmentType(0, getString(R.string.select_adjustment_type), "", ""));
        list.add(new AdjustmentType(DatabaseConstants.DEPOSITE_MONEY, getString(R.string.deposite_money), DatabaseConstants.CREDIT_TRANSACTION_TYPE, getString(R.string.money_deposited)));
        list.add(new AdjustmentType(DatabaseConstants.WITHDRAW_MONEY, getString(R.string.withdraw_money), DatabaseConstants.DEBIT_TRANSACTION_TYPE, getString(R.string.money_withdrawn)));
        list.add(new AdjustmentType(DatabaseConstants.INCREASE_BALANCE, getString(R.string.increase_balance), DatabaseConstants.CREDIT_TRANSACTION_TYPE, getString(R.string.balance_increased)));
        list.add(new AdjustmentType(DatabaseConstants.DECREASE_BALANCE, getString(R.string.decrease_balance), DatabaseConstants.DEBIT_TRANSACTION_TYPE, getString(R.string.balance_decreased)));

        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_student_list) {
            // Three outcomes are possible. The placeholder type gets a toast. An empty amount, or
            // one that parses to zero, marks the amount field. Any other input is saved.
            if (selectedAdjustmentType != null && selectedAdjustmentType.getId() == 0) {
                Toast.makeText(getActivity(), R.string.select_adjustment_type, Toast.LENGTH_LONG).show();
            } else if (etAmount.getText().toString().trim().isEmpty() || Utility.parseAmount(etAmount.getText().toString().trim()) == 0) {
                etAmount.setError(getString(R.string.amount_zero_warning));
                etAmount.setFocusable(true);
            } else {
                saveTransaction();
            }
        }
        return false;
    }

    /**
     * The amount is stored unsigned, and only the balance change is signed. For example,
     * withdrawing 500 from a balance of 2000 is debit, giving -500 and a new balance of 1500;
     * depositing 500 gives 2500.
     */
    private void saveTransaction() {
        Expense expense = new Expense();
        expense.setAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        // The date field is parsed back to a date, so its text must stay in the format Utility
        // produces.
        expense.setPaymentDate(Utility.getDateFromString(getActivity(), etDate.getText().toString().trim()).getTime());
        expense.setDescription(selectedAdjustmentType.getLabel());
        expense.setTransactionType(selectedAdjustmentType.getType());
        double amount = 0;
        // The comparison ignores case; any type other than credit is treated as a debit.
        if (expense.getTransactionType().equalsIgnoreCase(DatabaseConstants.CREDIT_TRANSACTION_TYPE)) {
            amount = expense.getAmount();
        } else {
            amount = -expense.getAmount();
        }
        expense.setPaymentMode(DatabaseConstants.BANK);
        expense.setBankId(selectedBankAccountId);
        expense.setNotes(notes.getText().toString().trim());
        expense.setAdjustmentType(selectedAdjustmentType.getId());

        // The expense is saved before the account balance changes; popping the back stack then
        // returns to the previous screen.
        ExpenseService.saveExpense(getActivity(), expense, userProfile);
        selectedBankAccount.setBalance(selectedBankAccount.getBalance() + amount);
        BankAccountService.saveOrUpdateBankAccount(getActivity(), selectedBankAccount, userProfile);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
