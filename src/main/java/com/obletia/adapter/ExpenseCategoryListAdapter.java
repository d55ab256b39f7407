/*
 * Lists expense categories by name and hands a tapped row back to its owning fragment for editing.
 * The fragment is held as a plain Fragment and is cast to ExpenseCategoryFragment only when a row
 * is tapped, so a fragment of another type fails on the first tap, not at construction.
 */
package com.obletia.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.ExpenseCategory;
import com.obletia.fragment.ExpenseCategoryFragment;

import java.util.List;

public class ExpenseCategoryListAdapter extends RecyclerView.Adapter<ExpenseCategoryListAdapter.ViewHolder> {
    private Fragment fragment;
    private List<ExpenseCategory> expenseCategoryList;

    public ExpenseCategoryListAdapter(Fragment fragment, List<ExpenseCategory> expenseCategoryList) {
        this.fragment = fragment;
        this.expenseCategoryList = expenseCategoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_category_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, int position) {
        ExpenseCategory expenseCategory=expenseCategoryList.get(position);
        myViewHolder.tvExpenseCategoryName.setText(expenseCategory.getCategoryName());
        // The lambda captures the category and position from this bind, so
        // editExpenseCategoryDialog gets the row's place in the list as of its last binding.
        myViewHolder.mainLayout.setOnClickListener(view -> {
            ((ExpenseCategoryFragment)fragment).editExpenseCategoryDialog(expenseCategory,position);
        });
    }

    @Override
    public int getItemCount() {
        // One row per category in the list passed to the constructor; the adapter never replaces
        // that list.
        return expenseCategoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvExpenseCategoryName;
        LinearLayout mainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.main_layout);
            tvExpenseCategoryName=itemView.findViewById(R.id.tvExpenseCategoryName);
        }
    }
}
