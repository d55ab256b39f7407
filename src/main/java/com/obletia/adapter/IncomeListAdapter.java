/*
 * Binds each Income to a row of the expense list layout, showing date, time, amount with currency
 * and the credit suffix, the category name and an optional note. Tapping a row opens an
 * IncomeFragment for that income through MainActivity.replaceFragment, so the activity passed in
 * must be a MainActivity.
 */
package com.obletia.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Income;
import com.obletia.fragment.IncomeFragment;
import com.obletia.services.IncomeCategoryService;
import com.obletia.util.Utility;

import java.util.List;

public class IncomeListAdapter extends RecyclerView.Adapter<IncomeListAdapter.ViewHolder> {
    private Context context;
    private List<Income> incomeList;
    /**
     * Kept only for the click handler, where it is cast to MainActivity; any other Activity type
     * would throw ClassCastException on tap.
     */
    private Activity activity;

    public IncomeListAdapter(Context context, List<Income> incomeList, Activity activity) {
        this.context = context;
        this.incomeList = incomeList;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A null entry skips all binding, so none of the row's views are set for it.
        Income income = incomeList.get(position);
        if (income != null) {
            viewHolder.tvDate.setText(Utility.getDateString(context, income.getPaymentDate()));
            // The amount is followed by a space and the credit suffix from R.string.cr.
            viewHolder.amountTv.setText(Utility.getAmountWithCurrency(context, income.getAmount()) + " " + context.getString(R.string.cr));
            // Adding category
            if (income.getCategoryId() != null && income.getCategoryId() >= 0) {
                // Any non-negative id is looked up and its name read directly, so the lookup is
                // expected to return a category for every such id.
                viewHolder.incomeCategoryTv.setText(IncomeCategoryService.getIncomeCategoryById(context, income.getCategoryId()).getCategoryName());
            } else {
                // Cleared explicitly because holders are recycled and would otherwise keep an
                // earlier row's category.
                viewHolder.incomeCategoryTv.setText("");
            }
            // The note view is hidden for null or empty notes and shown otherwise; both branches
            // set visibility because of recycling.
            if (income.getNotes() != null && !income.getNotes().isEmpty()) {
                viewHolder.noteTv.setVisibility(View.VISIBLE);
                viewHolder.noteTv.setText(income.getNotes());
            } else {
                viewHolder.noteTv.setVisibility(View.GONE);
            }
            viewHolder.timeTv.setText(Utility.getTimeString(context, income.getPaymentDate()));
            // The click opens a fresh IncomeFragment whose arguments carry the income id under the
            // key "selectedIncomeID".
            viewHolder.mainLayout.setOnClickListener(v -> {
                    // Open the selected income in a new fragment
                    IncomeFragment newFragment = new IncomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("selectedIncomeID", income.getId());
                    newFragment.setArguments(bundle);
                    ((MainActivity) activity).replaceFragment(newFragment,"IncomeFragment");
            });
        }
    }

    @Override
    public int getItemCount() {
        return incomeList.size();
    }


    /**
     * Reuses the view ids of the expense row layout, so the category text lands in the view named
     * for expense categories.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView incomeCategoryTv, amountTv, noteTv;
        TextView tvDate, timeTv;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            incomeCategoryTv = itemView.findViewById(R.id.expense_category_tv);
            noteTv = itemView.findViewById(R.id.note_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            tvDate = itemView.findViewById(R.id.date_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            mainLayout = itemView.findViewById(R.id.layout_main);
        }
    }
}
