/*
 * Renders a fee payment history with one row per FeeTransaction. A date header appears only on the
 * first row of each date, the title and description are chosen by payment mode, and the paid and
 * balance amounts are marked dr or cr. The background flags the selected transaction and rows that
 * cannot be edited. Taps call back into StudentDetailFragment to open either an edit dialog or a
 * read-only dialog, so the fragment given must be of that type. Each bind resets the visibility,
 * colors and click listener a recycled holder may still carry.
 */
package com.obletia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.FeeTransaction;
import com.obletia.fragment.StudentDetailFragment;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.Date;
import java.util.List;

public class FeeTransactionListAdapter extends RecyclerView.Adapter<FeeTransactionListAdapter.MyHolder> {
    private Fragment fragment;
    private List<FeeTransaction> feeTransactionList;
    /**
     * Id of the row to highlight. A null value matches no row, because equals on the transaction
     * id returns false for null.
     */
    private Long selectedTransactionId;

    public FeeTransactionListAdapter(Fragment fragment, List<FeeTransaction> feeTransactionList, Long selectedTransactionId) {
        this.fragment = fragment;
        this.feeTransactionList = feeTransactionList;
        this.selectedTransactionId = selectedTransactionId;
    }

    @Override
    public FeeTransactionListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int i) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_history_layout, parent, false);
        return new FeeTransactionListAdapter.MyHolder(item);
    }

    @Override
    public void onBindViewHolder(final FeeTransactionListAdapter.MyHolder viewHolder, int position) {
        final FeeTransaction feeTransaction = feeTransactionList.get(position);
        // Only the first row in the list for a date key shows the date, and later rows with the same key
        // hide it. The key is the getGregorianStartDate value, not the raw timestamp, so payments
        // that map to the same start date share one header.
        if (isFirstOfDate(position)) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(Utility.getDateString(fragment.getActivity(), feeTransaction.getPaymentDate()));
        } else {
            viewHolder.tvDate.setVisibility(View.GONE);
        }
        // Made visible first because a recycled holder may still have this view hidden from a row
        // that had no notes.
        viewHolder.tvNote.setVisibility(View.VISIBLE);
        if (feeTransaction.getNotes() != null && !feeTransaction.getNotes().isEmpty()) {
            viewHolder.tvNote.setText(feeTransaction.getNotes());
        } else {
            viewHolder.tvNote.setVisibility(View.GONE);
        }
        // Reset for the same reason as the note, since the branches below only ever hide it.
        viewHolder.tvDesc.setVisibility(View.VISIBLE);
        // For online and cheque payments, the title is that mode's label and the second line shows
        // the description with the label text cut out. For example, a description made of the
        // label followed by a reference keeps only the reference part. An empty description hides
        // the line.
        if (feeTransaction.getPaymentMode() == DatabaseConstants.ONLINE) {
            viewHolder.tvTitle.setText(fragment.getString(R.string.online_payment_desc));
            if (feeTransaction.getDescription() != null && !feeTransaction.getDescription().isEmpty()) {
                viewHolder.tvDesc.setText(feeTransaction.getDescription().replace(fragment.getString(R.string.online_payment_desc), ""));
            } else {
                viewHolder.tvDesc.setVisibility(View.GONE);
            }
        } else if (feeTransaction.getPaymentMode() == DatabaseConstants.CHEQUE) {
            viewHolder.tvTitle.setText(fragment.getString(R.string.cheque_payment_desc));
            if (feeTransaction.getDescription() != null && !feeTransaction.getDescription().isEmpty()) {
                viewHolder.tvDesc.setText(feeTransaction.getDescription().replace(fragment.getString(R.string.cheque_payment_desc), ""));
            } else {
                viewHolder.tvDesc.setVisibility(View.GONE);
            }
        } else {
            // Any other mode shows the raw description as the title and hides the second line.
            viewHolder.tvTitle.setText(feeTransaction.getDescription());
            viewHolder.tvDesc.setVisibility(View.GONE);
        }
        // A negative amount displays as its absolute value with the dr suffix, so -500 shows as
        // 500 with currency followed by dr. Zero and positive amounts get cr.
        if (feeTransaction.getPaidAmount() < 0) {
            viewHolder.tvPaidAmt.setText(Utility.getAmountWithCurrency(fragment.getActivity(), (-feeTransaction.getPaidAmount())) + " " + fragment.getString(R.string.dr));
        } else {
            viewHolder.tvPaidAmt.setText(Utility.getAmountWithCurrency(fragment.getActivity(), feeTransaction.getPaidAmount()) + " " + fragment.getString(R.string.cr));
        }
        // The balance uses the same sign rule and also colors the text: red for dr, green for cr,
        // including a zero balance.
        if (feeTransaction.getDueAmount() < 0) {
            viewHolder.tvBalanceAmt.setText(Utility.getAmountWithCurrency(fragment.getActivity(), (-feeTransaction.getDueAmount())) + " " + fragment.getString(R.string.dr));
            viewHolder.tvBalanceAmt.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.colorRed));
        } else {
            viewHolder.tvBalanceAmt.setText(Utility.getAmountWithCurrency(fragment.getActivity(), feeTransaction.getDueAmount()) + " " + fragment.getString(R.string.cr));
            viewHolder.tvBalanceAmt.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.colorGreen));
        }

        // Background order: the selected transaction wins even when it is not editable, then
        // non-editable rows get light gray, and all others get white.
        if (feeTransaction.getId().equals(selectedTransactionId)) {
            viewHolder.transactionLayout.setBackgroundColor(fragment.getResources().getColor(R.color.colorPrimaryTransparent));
        } else if (!feeTransaction.getAllowEdit()) {
            viewHolder.transactionLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.colorGrayLight));
        } else {
            viewHolder.transactionLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), android.R.color.white));
        }

        // Editable rows open the edit dialog and the others the view-only one. The lambdas capture
        // this row's transaction, so each bind has to set the listener again.
        if (feeTransaction.getAllowEdit()) {
            viewHolder.mainLayout.setOnClickListener(v -> ((StudentDetailFragment) fragment).editTransactionDialog(feeTransaction));
        } else {
            viewHolder.mainLayout.setOnClickListener(v -> ((StudentDetailFragment) fragment).viewTransactionDialog(feeTransaction));
        }

        if (feeTransaction.getAllowEdit()) {
            viewHolder.mainLayout.setOnClickListener(v -> ((StudentDetailFragment) fragment).editTransactionDialog(feeTransaction));
        } else {
            viewHolder.mainLayout.setOnClickListener(v -> ((StudentDetailFragment) fragment).viewTransactionDialog(feeTransaction));
        }
    }

    /**
     * The list comes ordered by payment date, so the rows of one date stand together and only the
     * row before needs comparing.
     */
    private boolean isFirstOfDate(int position) {
        // Position 0 short-circuits, so index -1 is never read. For example, if the payments at
        // positions 3 and 4 map to the same getGregorianStartDate value, row 4 returns false and
        // hides its date.
        return position == 0
                || Utility.getGregorianStartDate(new Date(feeTransactionList.get(position - 1).getPaymentDate())).getTime()
                != Utility.getGregorianStartDate(new Date(feeTransactionList.get(position).getPaymentDate())).getTime();
    }

    @Override
    public int getItemCount() {
        return feeTransactionList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvDesc, tvBalanceAmt, tvTitle;
        TextView tvNote, tvPaidAmt;
        LinearLayout mainLayout;
        LinearLayout transactionLayout;

        public MyHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvBalanceAmt = itemView.findViewById(R.id.tvBalanceAmt);
            mainLayout = itemView.findViewById(R.id.main_layout);
            transactionLayout = itemView.findViewById(R.id.transactionLayout);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNote = itemView.findViewById(R.id.tvNote);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
        }
    }


}
