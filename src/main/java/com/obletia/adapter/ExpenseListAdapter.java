/*
 * Shows each expense as a row of date, time, debit-tagged amount, category name and optional
 * notes, and opens the expense's detail screen when the row is tapped. A tap builds a fresh
 * ExpenseFragment that carries the expense id under the key selectedExpenseId, then asks the
 * hosting activity, cast to MainActivity, to swap it in under the tag ExpenseFragment. The
 * activity is kept apart from the context, which is used only for formatting and lookups.
 */
package com.obletia.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Expense;
import com.obletia.fragment.ExpenseFragment;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.util.Utility;

import java.util.List;

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ViewHolder> {
    private Context context;
    private List<Expense> expenseList ;
    private Activity activity;

    public ExpenseListAdapter(Context context, List<Expense> expenseList,Activity activity) {
        this.context = context;
        this.expenseList = expenseList;
        this.activity=activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_list_adapter, viewGroup, false);
        return new ExpenseListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseListAdapter.ViewHolder holder, int position) {
        final Expense expense =expenseList.get(position);
        // A null entry skips all binding, so its row keeps the text and click listener from the
        // row's previous use.
        if(expense!=null){
            holder.tvDate.setText(Utility.getDateString(context,expense.getPaymentDate()));
            // Every expense is shown as a debit: the amount is formatted as stored, then followed
            // by a space and the dr string.
            holder.amountTv.setText(Utility.getAmountWithCurrency(context, expense.getAmount())+" "+context.getString(R.string.dr));
            // A null or negative category id clears the category text; id 0 is looked up
            // here.
            if(expense.getCategoryId()!=null && expense.getCategoryId()>=0) {
                // Each bind runs a category lookup through ExpenseCategoryService and shows the
                // returned record's name.
                holder.expenseCategoryTv.setText(ExpenseCategoryService.getExpenseCategoryById(context, expense.getCategoryId()).getCategoryName());
            } else {
                holder.expenseCategoryTv.setText("");
            }
            // Null and empty notes both hide the note view with GONE, which also gives up its
            // space so the row shrinks; any other note makes the view visible again for recycled
            // rows.
            if(expense.getNotes()!=null && !expense.getNotes().isEmpty()){
                holder.noteTv.setVisibility(View.VISIBLE);
                holder.noteTv.setText(expense.getNotes());
            } else {
                holder.noteTv.setVisibility(View.GONE);
            }
            // Date and time both come from the same paymentDate value, formatted by two separate
            // Utility helpers.
            holder.timeTv.setText(Utility.getTimeString(context,expense.getPaymentDate()));
            holder.mainLayout.setOnClickListener(view -> {
                // A new fragment and argument bundle are built on each tap, so each opening
                // carries only the tapped expense's id.
                ExpenseFragment fragment=new ExpenseFragment();
                Bundle bundle=new Bundle();
                bundle.putLong("selectedExpenseId",expense.getId());
                fragment.setArguments(bundle);
                ((MainActivity)activity).replaceFragment(fragment,"ExpenseFragment");
            });
        }
    }

    @Override
    public int getItemCount() {
        return expenseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView expenseCategoryTv,noteTv,amountTv,tvDate,timeTv;
        RelativeLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            expenseCategoryTv=itemView.findViewById(R.id.expense_category_tv);
            noteTv=itemView.findViewById(R.id.note_tv);
            amountTv=itemView.findViewById(R.id.amount_tv);
            tvDate=itemView.findViewById(R.id.date_tv);
            timeTv=itemView.findViewById(R.id.time_tv);
            mainLayout=itemView.findViewById(R.id.layout_main);
        }
    }
}
