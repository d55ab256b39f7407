/*
 * Shows expenses as compact rows by reusing the student daily-view row layout: the name field
 * holds the expense's category name and the amount field holds the amount followed by the debit
 * suffix. Every amount is drawn in red, with no colour choice by sign, and the amount row is made
 * visible on each bind.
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
import com.obletia.entity.Expense;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.util.Utility;

import java.util.List;

public class ExpenseViewAdapter extends RecyclerView.Adapter<ExpenseViewAdapter.ViewHolder> {
    private Context context;
    List<Expense> expenseList;

    public ExpenseViewAdapter(Context context, List<Expense> expenseList) {
        this.context = context;
        this.expenseList = expenseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the same row layout as DailyViewStudentAdapter, so the holder finds the same view
        // ids and tvStudentName holds category text here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.daily_view_adapter_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Expense expense = expenseList.get(position);
        // Made visible on each bind so the amount shows whatever the layout's default visibility
        // is.
        holder.paidAmtLayout.setVisibility(View.VISIBLE);
        // Only ids above zero are looked up; a null or zero id clears the name text, unlike
        // ExpenseListAdapter, which also looks up id 0.
        if (expense.getCategoryId() != null && expense.getCategoryId() > 0) {
            holder.tvStudentName.setText(ExpenseCategoryService.getExpenseCategoryById(context, expense.getCategoryId()).getCategoryName());
        } else {
            holder.tvStudentName.setText("");
        }
        // The amount is formatted as stored and followed by a space and the dr string; for 75 the
        // text is 75 in currency format, then the debit suffix.
        holder.tvPaidAmt.setText(Utility.getAmountWithCurrency(context,expense.getAmount())+" "+context.getString(R.string.dr));
        // Every row gets the same fixed red, so a recycled row needs no colour reset.
        holder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
    }

    @Override
    public int getItemCount() {
        return expenseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvPaidAmt;
        LinearLayout paidAmtLayout, topLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
            paidAmtLayout = itemView.findViewById(R.id.paidAmtLayout);
            topLayout = itemView.findViewById(R.id.topLayout);
        }
    }
}
