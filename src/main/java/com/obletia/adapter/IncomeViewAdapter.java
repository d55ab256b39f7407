/*
 * Lists incomes in the daily view row layout, putting the category name in the tvStudentName view
 * and the amount with the credit suffix, in green, in tvPaidAmt. It only displays rows and sets no
 * click handling.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.Income;
import com.obletia.services.IncomeCategoryService;
import com.obletia.util.Utility;

import java.util.List;

public class IncomeViewAdapter extends RecyclerView.Adapter<IncomeViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount reads its size directly, so changes to it need a notify call
     * from the owner.
     */
    List<Income> incomeList;

    public IncomeViewAdapter(Context context, List<Income> incomeList) {
        this.context = context;
        this.incomeList = incomeList;
    }

    /**
     * The row layout is shared with other daily views, which is why the category text uses a
     * student-name view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvPaidAmt;
        LinearLayout paidAmtLayout, topLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
            paidAmtLayout = itemView.findViewById(R.id.paidAmtLayout);
            topLayout = itemView.findViewById(R.id.topLayout);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Income income = incomeList.get(position);
        // Made visible on every bind so each income row shows its amount whatever the recycled
        // holder showed before.
        holder.paidAmtLayout.setVisibility(View.VISIBLE);
        // Here only ids above 0 get a category name, unlike the >= 0 check in IncomeListAdapter.
        // Otherwise the name is cleared.
        if (income.getCategoryId() != null && income.getCategoryId() > 0)
            holder.tvStudentName.setText(IncomeCategoryService.getIncomeCategoryById(context, income.getCategoryId()).getCategoryName());
        else
            holder.tvStudentName.setText("");
        int greenColor = ContextCompat.getColor(context, R.color.colorGreen);
        // Same amount format as IncomeListAdapter: currency-formatted amount, a space, then
        // R.string.cr.
        holder.tvPaidAmt.setText(Utility.getAmountWithCurrency(context, income.getAmount()) + " " + context.getString(R.string.cr));
        // Every income amount is colored green.
        holder.tvPaidAmt.setTextColor(greenColor);
    }

    @Override
    public IncomeViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daily_view_adapter_layout, parent, false);
        return new IncomeViewAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return incomeList.size();
    }
}
