/*
 * Shows each bank account as a row of its name and its balance, written as a positive currency
 * amount followed by a debit or credit suffix string. The sign of the balance chooses both the
 * suffix and the colour, so a below-zero balance never prints with a minus sign. The account list
 * is held as given and read at bind time.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.BankAccount;
import com.obletia.util.Utility;

import java.util.List;

public class DashboardAccountAdapter extends RecyclerView.Adapter<DashboardAccountAdapter.ViewHolder> {
    private Context context;
    private List<BankAccount> bankAccountList;

    public DashboardAccountAdapter(Context context, List<BankAccount> bankAccountList) {
        this.context = context;
        this.bankAccountList = bankAccountList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_account_adapter_layout, parent, false);
        return new DashboardAccountAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankAccount bankAccount=bankAccountList.get(position);
        holder.tvBankAccountName.setText(bankAccount.getAccountName());
        // Zero counts as credit: a balance of 0 shows the cr suffix in green.
        if(bankAccount.getBalance() <0) {
            Double negativeBalance=bankAccount.getBalance();
            // Negating turns the magnitude positive again, so a balance of -250 is formatted as
            // the amount 250, then a space, then the dr string.
            holder.tvBalance.setText(Utility.getAmountWithCurrency(context,-negativeBalance)+" "+context.getString(R.string.dr));
            holder.tvBalance.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        }else{
            holder.tvBalance.setText(Utility.getAmountWithCurrency(context,bankAccount.getBalance())+" "+context.getString(R.string.cr));
            // Colour is set in both branches so a recycled row does not keep the previous
            // account's colour.
            holder.tvBalance.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        }
    }

    @Override
    public int getItemCount() {
        return bankAccountList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tvBankAccountName,tvBalance;
        LinearLayout balanceAmtLayout,mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBankAccountName=itemView.findViewById(R.id.tvBankAccountName);
            tvBalance=itemView.findViewById(R.id.tvBalance);
            balanceAmtLayout=itemView.findViewById(R.id.balanceAmtLayout);
            mainLayout=itemView.findViewById(R.id.mainLayout);
        }
    }
}
