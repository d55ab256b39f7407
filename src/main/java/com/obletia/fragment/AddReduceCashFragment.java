/*
 * Records a cash increase or decrease as a single Expense and adjusts the cash value by the
 * matching signed amount. onCreateView reads the adjustment type and account id from the
 * arguments, sets the title and prefills today's date. The save menu action checks that the amount
 * is neither empty nor zero before calling saveTransaction. saveTransaction builds and saves the
 * record, passes the signed amount to updateCashValue and returns to the previous screen.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.entity.Expense;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.Date;

public class AddReduceCashFragment extends Fragment {

    public static final String TAG = "AddReduceCashFragment";
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.notes)
    EditText notes;

    /**
     * Stored as the record's bank id. updateCashValue does not receive this id.
     */
    long selectedBankAccountId;
    /**
     * Picks the title, description, transaction type and sign of the cash change.
     */
    int adjustmentType;
    UserProfile userProfile;

    public AddReduceCashFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_reduce_cash_fragment, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // Without arguments, adjustmentType and selectedBankAccountId keep their default of 0, and
        // the date field stays empty.
        if (getArguments() != null) {
            adjustmentType = getArguments().getInt("adjustmentType");
            selectedBankAccountId = getArguments().getLong("selectedBankAccountId");
            // 2: add cash, 1: reduce cash
            if (adjustmentType == DatabaseConstants.ADD_CASH_ADJUSTMENT) {
                getActivity().setTitle(R.string.add_cash);
            } else if (adjustmentType == DatabaseConstants.REDUCE_CASH_ADJUSTMENT) {
                getActivity().setTitle(R.string.reduce_cash);
            }

            // saveTransaction parses this text back with Utility.getDateFromString, so it must
            // stay in a format that method accepts.
            etDate.setText(Utility.getDateString(getContext(), new Date().getTime()));

        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save_student_list:
                // An empty or zero amount sets an error on the field and skips the save. For
                // example, "0" parses to 0 and is rejected.
                if (etAmount.getText().toString().trim().isEmpty() || Utility.parseAmount(etAmount.getText().toString().trim()) == 0) {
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

        // Signed change passed to updateCashValue: adding 200 gives +200 and reducing 200 gives
        // -200. It stays 0 if the type matches neither constant.
        double adjustBankAmount = 0;

        Expense expense = new Expense();
        expense.setAmount(Double.parseDouble(etAmount.getText().toString().trim()));
        expense.setPaymentDate(Utility.getDateFromString(getActivity(), etDate.getText().toString().trim()).getTime());
        if (adjustmentType == DatabaseConstants.ADD_CASH_ADJUSTMENT) {
            expense.setDescription(getString(R.string.cash_increased));
            expense.setTransactionType(DatabaseConstants.CREDIT_TRANSACTION_TYPE);
            adjustBankAmount = expense.getAmount();
        } else if (adjustmentType == DatabaseConstants.REDUCE_CASH_ADJUSTMENT) {
            expense.setDescription(getString(R.string.cash_reduced));
            expense.setTransactionType(DatabaseConstants.DEBIT_TRANSACTION_TYPE);
            adjustBankAmount = -expense.getAmount();
        }
        // The payment mode is cash for both adjustment types.
        expense.setPaymentMode(DatabaseConstants.CASH);
        expense.setBankId(selectedBankAccountId);
        expense.setNotes(notes.getText().toString().trim());
        expense.setAdjustmentType(adjustmentType);

        // The record is saved first, then the cash value is shifted by the signed amount.
        ExpenseService.saveExpense(getActivity(), expense, userProfile);
        BankAccountService.updateCashValue(getActivity(), adjustBankAmount, userProfile);

        // Leaves the form once both writes are done.
        getActivity().getSupportFragmentManager().popBackStack();
    }

}
