package com.obletia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.BankAccount;
import com.obletia.entity.UserProfile;
import com.obletia.fragment.AccountToAccountTransferFragment;
import com.obletia.fragment.AddReduceCashFragment;
import com.obletia.fragment.BankBalanceAdjustmentFragment;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.List;

/**
 * Account rows of BankAccountListFragment: name and balance, marked dr when below zero and cr
 * otherwise. Tapping a row offers what can be done with that account and opens the chosen screen
 * with "selectedBankAccountId" and, where the screen needs it, "adjustmentType".
 * The cash account (id 1) can be added to or reduced (AddReduceCashFragment, types 2 and 1);
 * every account can take money from or send money to another one (AccountToAccountTransferFragment,
 * types 3 and 4); a bank account's balance can be adjusted (BankBalanceAdjustmentFragment).
 */
public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.ViewHolder> {
    private final Context context;
    private final List<BankAccount> bankAccountList;

    /**
     * context must be a MainActivity, which hosts the screens the rows open.
     */
    public BankAccountAdapter(Context context, List<BankAccount> bankAccountList, UserProfile userProfile) {
        this.context = context;
        this.bankAccountList = bankAccountList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_account_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankAccount bankAccount = bankAccountList.get(position);
        holder.tvBankAccountName.setText(bankAccount.getAccountName());
        // Both branches set the colour because holders are recycled. A negative balance is shown
        // as a positive amount with dr.
        if (bankAccount.getBalance() < 0) {
            holder.tvBalance.setText(Utility.getAmountWithCurrency(context, -bankAccount.getBalance()) + " " + context.getString(R.string.dr));
            holder.tvBalance.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        } else {
            holder.tvBalance.setText(Utility.getAmountWithCurrency(context, bankAccount.getBalance()) + " " + context.getString(R.string.cr));
            holder.tvBalance.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        }
        holder.mainLayout.setOnClickListener(v -> showAccountActions(bankAccount));
    }

    /**
     * The items and the actions share their order: for cash add, reduce, withdraw from bank,
     * deposit to bank; for a bank withdraw, deposit, adjust balance.
     */
    private void showAccountActions(BankAccount bankAccount) {
        final boolean isCash = bankAccount.getId() != null && bankAccount.getId() == DatabaseConstants.CASH_ACCOUNT_ID;
        final CharSequence[] items;
        if (isCash) {
            items = new CharSequence[]{context.getString(R.string.add_cash), context.getString(R.string.reduce_cash),
                    context.getString(R.string.withdraw_from_bank), context.getString(R.string.deposit_to_bank)};
        } else {
            items = new CharSequence[]{context.getString(R.string.withdraw_from_bank), context.getString(R.string.deposit_to_bank),
                    context.getString(R.string.bank_balance_adjustment)};
        }
        new AlertDialog.Builder(context)
                .setTitle(bankAccount.getAccountName())
                .setItems(items, (dialog, which) -> {
                    if (isCash) {
                        switch (which) {
                            case 0:
                                open(new AddReduceCashFragment(), "AddReduceCashFragment", bankAccount, DatabaseConstants.ADD_CASH_ADJUSTMENT);
                                break;
                            case 1:
                                open(new AddReduceCashFragment(), "AddReduceCashFragment", bankAccount, DatabaseConstants.REDUCE_CASH_ADJUSTMENT);
                                break;
                            case 2:
                                open(new AccountToAccountTransferFragment(), "AccountToAccountTransferFragment", bankAccount, DatabaseConstants.WITHDRAW_FROM_BANK);
                                break;
                            case 3:
                                open(new AccountToAccountTransferFragment(), "AccountToAccountTransferFragment", bankAccount, DatabaseConstants.DEPOSIT_TO_BANK);
                                break;
                        }
                    } else {
                        switch (which) {
                            case 0:
                                open(new AccountToAccountTransferFragment(), "AccountToAccountTransferFragment", bankAccount, DatabaseConstants.WITHDRAW_FROM_BANK);
                                break;
                            case 1:
                                open(new AccountToAccountTransferFragment(), "AccountToAccountTransferFragment", bankAccount, DatabaseConstants.DEPOSIT_TO_BANK);
                                break;
                            case 2:
                                open(new BankBalanceAdjustmentFragment(), "BankBalanceAdjustmentFragment", bankAccount, 0);
                                break;
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss())
                .show();
    }

    private void open(Fragment fragment, String tag, BankAccount bankAccount, int adjustmentType) {
        Bundle bundle = new Bundle();
        bundle.putLong("selectedBankAccountId", bankAccount.getId());
        bundle.putInt("adjustmentType", adjustmentType);
        fragment.setArguments(bundle);
        ((MainActivity) context).replaceFragment(fragment, tag);
    }

    @Override
    public int getItemCount() {
        return bankAccountList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBankAccountName, tvBalance;
        LinearLayout balanceAmtLayout, mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBankAccountName = itemView.findViewById(R.id.tvBankAccountName);
            tvBalance = itemView.findViewById(R.id.tvBalance);
            balanceAmtLayout = itemView.findViewById(R.id.balanceAmtLayout);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
