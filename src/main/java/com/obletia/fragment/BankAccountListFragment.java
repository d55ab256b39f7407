/*
 * Shows the user's bank accounts in a scrolling list and lets them add an account through a dialog
 * opened from the options menu. onCreateView loads the user profile and the accounts, and hands
 * that list to the adapter. The create dialog checks the input, saves the account, and records an
 * opening-balance fee transaction tied to the new account's id. It then appends the account to the
 * same list and refreshes the adapter. Ticking the primary box can open a second dialog that
 * removes primary status from the stored primary account.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.BankAccountAdapter;
import com.obletia.entity.BankAccount;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.UserProfile;
import com.obletia.services.BankAccountService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class BankAccountListFragment extends Fragment {
    public static final String TAG = "BankAccountListFragment";
    /**
     * Set once in onCreateView; the create dialog asks the service again rather than reading this
     * field.
     */
    boolean isPrimaryAccountAdded;
    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged makes
     * a new account appear.
     */
    List<BankAccount> bankAccountList;
    BankAccountAdapter bankAccountAdapter;
    /**
     * Its mobile number is passed to every save made from this fragment.
     */
    UserProfile userProfile;

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public BankAccountListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        // Without this call, onCreateOptionsMenu is never invoked and the add item does not
        // appear.
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.account));
        // Binding must happen before alertMessage and recyclerView are used below.
        ButterKnife.bind(this, rootView);

        // The two terms fill the first two arguments of the batch alert text, although the message
        // layout is hidden just after.
        String primaryClassName = Utility.replaceClassCalledTerm(getActivity(), null);
        String primaryStudentName = Utility.replaceStudentCalledTerm(getActivity(), null);

        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), primaryClassName, primaryStudentName));
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        bankAccountList = BankAccountService.getAllBankAccounts(getActivity(), userProfile);
        bankAccountAdapter = new BankAccountAdapter(getActivity(), bankAccountList, userProfile);

        isPrimaryAccountAdded = BankAccountService.isPrimaryAccountAdded(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(bankAccountAdapter);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_class_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the create item is handled here; returning false for any other item leaves it to
        // other handlers.
        if (item.getItemId() == R.id.create_class_menu) {
            addCreateBankAccountDialog();
            return true;
        }
        return false;
    }

    /**
     * Builds the dialog, then replaces the positive button's handler once the dialog is shown, so
     * a press that fails validation leaves the dialog open.
     */
    public void addCreateBankAccountDialog() {
        // A single account object is shared by both listeners; the primary check receives it while
        // it is still unsaved.
        final BankAccount account = new BankAccount();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptsView = getLayoutInflater().inflate(R.layout.bank_account_create_dialog, null);
        builder.setView(promptsView);
        final CheckBox primaryCheckBox = promptsView.findViewById(R.id.primaryCheckBox);
        final EditText accountNameEt = promptsView.findViewById(R.id.account_name_et);
        final EditText bankNameEt = promptsView.findViewById(R.id.bank_name_et);
        final EditText accountNumberEt = promptsView.findViewById(R.id.account_number_et);
        final EditText ifscEt = promptsView.findViewById(R.id.ifsc_et);
        final EditText openingBalanceEt = promptsView.findViewById(R.id.opening_balance_et);

        // The transaction is filled and saved only after the account has been stored and has an
        // id.
        FeeTransaction transaction = new FeeTransaction();

        // Unticking does nothing. Ticking flags an empty account number and an empty IFSC. If both
        // are empty, the IFSC field ends up with focus because it is checked last.
        primaryCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                if (BankAccountService.isPrimaryAccountAdded(requireActivity(), account)) {
                    showPrimaryAccountExistDialog(primaryCheckBox, requireContext());
                }
                if (accountNumberEt.getText().toString().isEmpty()) {
                    accountNumberEt.setError(getString(R.string.account_number_error));
                    accountNumberEt.requestFocus();
                }
                if (ifscEt.getText().toString().isEmpty()) {
                    ifscEt.setError(getString(R.string.ifsc_error));
                    ifscEt.requestFocus();
                }
            }
        });

        // A null positive listener here stops the builder from wiring its own auto-dismiss handler
        // for the button.
        builder.setTitle(R.string.bank_account_create)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        final AlertDialog dialog = builder.create();
        // getButton returns null until the dialog has been shown, so show must come first.
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Only the account name is required on save; an empty account number, IFSC or bank
            // name is stored as null, not as an empty string.
            if (accountNameEt.getText().toString().isEmpty()) {
                accountNameEt.setError(getString(R.string.account_name_error));
                accountNameEt.requestFocus();
            } else {
                account.setAccountName(accountNameEt.getText().toString());

                if (accountNumberEt.getText().toString() != null && !accountNumberEt.getText().toString().isEmpty()) {
                    account.setAccountNumber(accountNumberEt.getText().toString());
                } else {
                    account.setAccountNumber(null);
                }

                if (ifscEt.getText().toString() != null && !ifscEt.getText().toString().isEmpty()) {
                    account.setIFSC(ifscEt.getText().toString());
                } else {
                    account.setIFSC(null);
                }

                if (bankNameEt.getText().toString() != null && !bankNameEt.getText().toString().isEmpty()) {
                    account.setBankName(bankNameEt.getText().toString());
                } else {
                    account.setBankName(null);
                }

                // The opening balance also becomes the current balance, and an empty field gives
                // 0.0. Text that is not a number is marked on the field and nothing is saved.
                if (openingBalanceEt.getText().toString() != null && !openingBalanceEt.getText().toString().isEmpty()) {
                    // For example, "1500.50" sets both balances to 1500.5. After a bad value the
                    // return keeps the dialog open, and the fields set so far are overwritten on
                    // the next press.
                    try {
                        double openingBalance = Double.parseDouble(openingBalanceEt.getText().toString());
                        account.setOpeningBalance(openingBalance);
                        account.setBalance(openingBalance);
                    } catch (NumberFormatException e) {
                        openingBalanceEt.setError(getString(R.string.amount_format_error));
                        openingBalanceEt.requestFocus();
                        return;
                    }
                } else {
                    account.setOpeningBalance(0.0);
                    account.setBalance(0.0);
                }

                // The box's state at press time decides this; cancelling the primary-exists dialog
                // will already have unticked it.
                account.setIsPrimary(primaryCheckBox.isChecked());
                account.setIsGlobal(!DatabaseConstants.BANK_ACCOUNT_IS_GLOBAL);

                DatabaseCRUDOperations<BankAccount> bankAccountCRUDOperations = new DatabaseCRUDOperations<BankAccount>(getActivity(), "BankAccount");

                // saveOrUpdate returns the stored id, which must be on the account before the
                // transaction below can reference it.
                account.setId(bankAccountCRUDOperations.saveOrUpdate(account, userProfile.getMobileNumber()));

                transaction.setBankId(account.getId());
                // A transaction is recorded even when the opening balance is 0.0.
                transaction.setPaidAmount(account.getOpeningBalance());
                transaction.setOpeningBalance(true);
                transaction.setPaymentDate(new Date().getTime());
                transaction.setDescription(DatabaseConstants.OPENING_BALANCE_DESCRIPTION);
                DatabaseCRUDOperations<FeeTransaction> dbOperations = new DatabaseCRUDOperations<FeeTransaction>(getActivity(), "FeeTransactions");
                dbOperations.saveOrUpdate(transaction, userProfile.getMobileNumber());

                // The list is updated only after both saves; the adapter is refreshed after the
                // dialog closes.
                bankAccountList.add(account);

                Toast.makeText(getActivity(), " \"" + account.getAccountName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
                dialog.dismiss();
                bankAccountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This dialog cannot be dismissed without a choice. OK removes primary status from the stored
     * primary account and keeps the box ticked. Cancel unticks the box, which fires the checkbox
     * listener with false and so does nothing more.
     */
    private void showPrimaryAccountExistDialog(CheckBox box, Context context) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle(context.getString(R.string.primary_account_exist_title));
        aDialog.setMessage(context.getString(R.string.primary_account_exist_msg)).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // The current primary is looked up fresh; if there is none, nothing is saved.
                    BankAccount primaryAccount = BankAccountService.getPrimaryAccount(requireActivity());
                    if (primaryAccount != null) {
                        primaryAccount.setIsPrimary(false);
                        BankAccountService.saveOrUpdateBankAccount(context, primaryAccount, userProfile);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    box.setChecked(false);
                    dialog.dismiss();
                });
        AlertDialog alertDialog = aDialog.create();
        alertDialog.show();
    }
}
