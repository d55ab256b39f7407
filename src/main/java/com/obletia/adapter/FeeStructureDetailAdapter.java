/*
 * Shows a read-only list of FeeStructureDetail rows with name and amount, and routes gestures to
 * FeeStructureDetailFragment. A tap opens the fragment's edit dialog. A long press either opens
 * the fragment's delete dialog or, when isAssigned is true, shows a local alert saying the entry
 * cannot be deleted. setFeeStructureDetailList can swap the list reference later and redraws every
 * row.
 */
package com.obletia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.fragment.FeeStructureDetailFragment;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class FeeStructureDetailAdapter extends RecyclerView.Adapter<FeeStructureDetailAdapter.MyHolder> {
    private final FeeStructureDetailFragment fragment;
    private List<FeeStructureDetail> feeStructureDetailList;
    /**
     * False with the two-argument constructor, so a long press leads to the fragment's delete
     * dialog.
     */
    private boolean isAssigned;


    public FeeStructureDetailAdapter(FeeStructureDetailFragment fragment, List<FeeStructureDetail> feeStructureDetailList) {
        this.fragment = fragment;
        this.feeStructureDetailList = feeStructureDetailList;
    }

    public FeeStructureDetailAdapter(FeeStructureDetailFragment fragment, List<FeeStructureDetail> feeStructureDetailList, boolean isAssigned) {
        this.fragment = fragment;
        this.feeStructureDetailList = feeStructureDetailList;
        this.isAssigned = isAssigned;
    }

    @Override
    public FeeStructureDetailAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int i) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fee_structure_detail_adapter_layout, parent, false);
        return new FeeStructureDetailAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final FeeStructureDetail feeStructureDetail = feeStructureDetailList.get(position);

        holder.tvName.setText(feeStructureDetail.getName());
        // The amount prints through String.valueOf on the double, so 250 appears as 250.0.
        holder.tvAmount.setText(String.valueOf(feeStructureDetail.getAmount()));

        // A tap always goes to the fragment's edit dialog with isAssigned passed along with the
        // entry; this adapter does not block it.
        holder.parentLayout.setOnClickListener(v -> fragment.addEditFeeStructureDetailDialog(feeStructureDetail, isAssigned));

        // Long press offers delete only when isAssigned is false. When assigned, an explanatory
        // dialog is shown instead and true is returned, so the long press counts as handled.
        holder.parentLayout.setOnLongClickListener(v -> {
            if (!(isAssigned)) {
                fragment.addDeleteFeeStructureDetailDialog(feeStructureDetail);
                return true;
            } else {
                showCannotDeleteFeeStructureDialog(fragment, feeStructureDetail);
                return true;
            }
        });
    }

    /**
     * The message comes from MessageFormat. The first argument is the entry name wrapped in double
     * quotes, and the second is the text from Utility.replaceStudentsCalledTerms called with null.
     */
    private void showCannotDeleteFeeStructureDialog(final FeeStructureDetailFragment fragment, FeeStructureDetail feeStructureDetail) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());
        dialog.setTitle(R.string.delete_fee_settings_detail);
        dialog.setMessage(MessageFormat.format(fragment.getString(R.string.cannot_delete_fee_structure_detail_alert), "\"" + feeStructureDetail.getName() + "\"", Utility.replaceStudentsCalledTerms(fragment.requireContext(), null))).setPositiveButton(android.R.string.ok, null);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        // getButton is read only after show(), because the dialog's buttons exist only once it is
        // shown. The listener set here replaces the null one given to the builder and just
        // dismisses the dialog.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Builds the same alert as the delete variant, message resource included; only the title
     * differs.
     */
    private void showCannotEditFeeStructureDialog(final FeeStructureDetailFragment fragment, FeeStructureDetail feeStructureDetail) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());
        dialog.setTitle(R.string.edit_fee_settings_detail);
        dialog.setMessage(MessageFormat.format(fragment.getString(R.string.cannot_delete_fee_structure_detail_alert), "\"" + feeStructureDetail.getName() + "\"", Utility.replaceStudentsCalledTerms(fragment.requireContext(), null))).setPositiveButton(android.R.string.ok, null);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public int getItemCount() {
        return feeStructureDetailList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAmount;
        LinearLayout parentLayout;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            parentLayout = itemView.findViewById(R.id.parentLayout);
        }
    }

    /**
     * Replaces the reference rather than copying into the old list. notifyDataSetChanged then
     * rebinds all rows, since the new list may differ at any position.
     */
    public void setFeeStructureDetailList(List<FeeStructureDetail> feeStructureDetailList) {
        this.feeStructureDetailList = feeStructureDetailList;
        notifyDataSetChanged();
    }
}
