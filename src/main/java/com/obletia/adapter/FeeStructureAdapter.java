/*
 * Binds an editable list of FeeStructureDetail rows, each with a name field, an amount field and a
 * delete icon, and writes every keystroke straight back into the matching list entry through
 * TextWatchers kept on each holder. The adapter edits the caller's list in place, so
 * getFeeStructureDetailListAfterValidation can later return that same list, or null if an entry is
 * incomplete. Deleting either removes an unnamed row at once or passes the position to
 * FeeStructureFragment for a confirmation dialog. When isAssigned is true, the amount field is
 * disabled and the delete icon is hidden.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obletia.R;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.fragment.FeeStructureFragment;

import java.util.List;

public class FeeStructureAdapter extends RecyclerView.Adapter<FeeStructureAdapter.MyHolder> {
    private final Fragment fragment;
    private final List<FeeStructureDetail> feeStructureDetailList;
    /**
     * Stays false with the two-argument constructor, which leaves amounts editable and rows
     * deletable.
     */
    private boolean isAssigned;

    public FeeStructureAdapter(Fragment fragment, List<FeeStructureDetail> feeStructureDetailList) {
        this.fragment = fragment;
        this.feeStructureDetailList = feeStructureDetailList;
    }

    public FeeStructureAdapter(Fragment fragment, List<FeeStructureDetail> feeStructureDetailList, boolean isAssigned) {
        this.fragment = fragment;
        this.feeStructureDetailList = feeStructureDetailList;
        this.isAssigned = isAssigned;
    }

    @Override
    public FeeStructureAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fee_setting_adapter_layout, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final FeeStructureDetail feeStructureDetail = feeStructureDetailList.get(position);
        // Detach the watchers a recycled holder still carries from its previous row. Without this,
        // the setText calls below would fire them and overwrite the old row's entry with this
        // row's text.
        holder.etDetail.removeTextChangedListener(holder.detailWatcher);
        holder.etAmount.removeTextChangedListener(holder.amountWatcher);
        // Only the true case is applied. Nothing in this adapter changes isAssigned after
        // construction, so every holder gets the same setting.
        if (isAssigned) {
            holder.deleteImage.setVisibility(View.GONE);
            holder.etAmount.setEnabled(false);
        }
        if (feeStructureDetail.getName() != null && !feeStructureDetail.getName().isEmpty()) {
            holder.etDetail.setText(feeStructureDetail.getName());
        } else {
            holder.etDetail.setText("");
        }
        // Zero or negative amounts show as an empty field. A positive double prints through
        // String.valueOf, so 150 shows as 150.0.
        if (feeStructureDetail.getAmount() > 0) {
            holder.etAmount.setText(String.valueOf(feeStructureDetail.getAmount()));
        } else {
            holder.etAmount.setText("");
        }
        // New watchers are built on each bind so they close over this row's entry. They are added
        // only after the setText calls above, so binding itself triggers no validation.
        holder.detailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (holder.etDetail.getText().toString().isEmpty()) {
                    holder.etDetail.setError(fragment.getString(R.string.name));
                }
                // The name is stored even when empty, so a cleared field leaves an empty string
                // rather than null, and deleting that row then goes through the dialog.
                feeStructureDetail.setName(holder.etDetail.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etDetail.addTextChangedListener(holder.detailWatcher);
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field, or text that does not parse such as a lone ".", stores 0.0 and
                // shows an error on the field. Typing 12.5 stores 12.5.
                try {
                    if (holder.etAmount.getText().toString().isEmpty()) {
                        holder.etAmount.requestFocus();
                        holder.etAmount.setError(fragment.getString(R.string.amount));
                        feeStructureDetail.setAmount(0.00);
                    } else {
                        feeStructureDetail.setAmount(Double.parseDouble(holder.etAmount.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    holder.etAmount.requestFocus();
                    holder.etAmount.setError(fragment.getString(R.string.amount_format_error));
                    feeStructureDetail.setAmount(0.00);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etAmount.addTextChangedListener(holder.amountWatcher);

        // An entry whose name is still null has never had its name watcher fire, so it is removed
        // without asking. Any other entry needs the fragment to be a FeeStructureFragment, or the
        // cast throws.
        holder.deleteImage.setOnClickListener(v -> {
            if (feeStructureDetail.getName() == null) {
                feeStructureDetailList.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            } else {
                ((FeeStructureFragment) fragment).addDeleteFeeSettingDetailDialog(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return feeStructureDetailList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        EditText etDetail, etAmount;
        ImageView deleteImage;
        TextWatcher detailWatcher, amountWatcher;

        public MyHolder(View itemView) {
            super(itemView);
            etDetail = itemView.findViewById(R.id.etDetail);
            etAmount = itemView.findViewById(R.id.etAmount);
            deleteImage = itemView.findViewById(R.id.delete_image);
        }
    }

    /**
     * Returns null as soon as any entry has a null or empty name or an amount of exactly 0.0.
     * Otherwise it returns the same list the adapter edits, and an empty list passes and comes
     * back empty.
     */
    public List<FeeStructureDetail> getFeeStructureDetailListAfterValidation() {
        for (FeeStructureDetail feeStructureDetail : feeStructureDetailList) {
            if (feeStructureDetail.getName() == null || feeStructureDetail.getName().isEmpty() || feeStructureDetail.getAmount() == 0.00) {
                return null;
            }
        }
        return feeStructureDetailList;
    }
}
