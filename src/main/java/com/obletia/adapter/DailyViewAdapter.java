/*
 * Shows fee transactions as report rows: the payment date, the student's name looked up again on
 * every bind through StudentService, and the paid amount as a credit. reportType is accepted but
 * never stored, so the adapter renders every report the same way. Rows are read by position from
 * the list passed in, so changes to that list need an adapter notification.
 */
package com.obletia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.services.StudentService;
import com.obletia.util.Utility;

import java.util.List;

/**
 * Payment report rows: payment date, student name and the paid amount in green with the credit
 * suffix, the same columns the exported report has.
 */
public class DailyViewAdapter extends RecyclerView.Adapter<DailyViewAdapter.ViewHolder> {
    /**
     * Used for the string, colour and student lookups on every bind.
     */
    private final Context context;
    /**
     * Kept by reference, so the caller's list and the adapter see the same entries.
     */
    private final List<FeeTransaction> feeTransactionList;

    /**
     * reportType is the report's type ("payment" from the report list); every type shows the
     * same columns.
     */
    public DailyViewAdapter(Context context, List<FeeTransaction> feeTransactionList, String reportType) {
        this.context = context;
        this.feeTransactionList = feeTransactionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_view_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeeTransaction feeTransaction = feeTransactionList.get(position);
        // These sections are made visible on every bind, since AttendanceViewAdapter inflates the
        // same layout.
        holder.paidAmtLayout.setVisibility(View.VISIBLE);
        holder.dateLayout.setVisibility(View.VISIBLE);
        holder.tvDate.setText(Utility.getDateString(context, feeTransaction.getPaymentDate()));

        // The typeface is reset on every bind, since a recycled holder may have shown a deleted
        // student in italic.
        Student student = null;
        // A missing or non-positive student id never reaches the lookup and is shown with the
        // deleted label.
        if (feeTransaction.getStudentId() != null && feeTransaction.getStudentId() > 0) {
            student = StudentService.getStudentById(context, feeTransaction.getStudentId());
        }
        if (student != null) {
            holder.tvStudentName.setTypeface(Typeface.DEFAULT);
            holder.tvStudentName.setText(student.getName());
        } else {
            holder.tvStudentName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            holder.tvStudentName.setText(context.getString(R.string.deleted));
        }

        // The cr suffix is always added here, unlike BankAccountAdapter, which switches to dr and
        // red for negative amounts.
        holder.tvPaidAmt.setText(Utility.getAmountWithCurrency(context, feeTransaction.getPaidAmount()) + " " + context.getString(R.string.cr));
        // The colour is set on every bind so that it always matches the cr text.
        holder.tvPaidAmt.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
    }

    @Override
    public int getItemCount() {
        return feeTransactionList.size();
    }

    /**
     * Caches the row's views so each bind only sets text and style.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvPaidAmt, tvDate;
        LinearLayout paidAmtLayout, topLayout;
        RelativeLayout dateLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
            paidAmtLayout = itemView.findViewById(R.id.paidAmtLayout);
            topLayout = itemView.findViewById(R.id.topLayout);
            dateLayout = itemView.findViewById(R.id.dateLayout);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
