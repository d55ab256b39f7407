/*
 * Offers a single-choice list of institute types, each with a label and an image. selectedPosition
 * tracks the chosen row, starting at -1 for none. A tap stores the row's position, rebinds all
 * rows so only that row is highlighted, and passes the item's replace-term value to
 * IntroductionPage2Fragment.setInstituteTypeSetting.
 */
package com.obletia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.introduction.IntroductionPage2Fragment;
import com.obletia.models.InstituteModel;

import java.util.List;

public class InstituteSelectAdapter extends RecyclerView.Adapter<InstituteSelectAdapter.Myholder> {
    private List<InstituteModel> instituteModelList;
    private IntroductionPage2Fragment fragment;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public InstituteSelectAdapter(IntroductionPage2Fragment fragment, List<InstituteModel> instituteModelList) {
        this.fragment = fragment;
        this.instituteModelList = instituteModelList;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the row's root are not applied
        // when it is attached to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.institute_row_layout, null);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder myholder, int position) {
        // The selected row gets the orange border and orange label background; every other row is
        // reset to the primary style, which matters because holders are recycled.
        if (selectedPosition == position) {
            myholder.mainLayout.setBackgroundResource(R.drawable.primary_border_primary_orange);
            myholder.textView.setBackgroundColor(fragment.getResources().getColor(R.color.colorPrimaryOrange));
        } else {
            myholder.mainLayout.setBackgroundResource(R.drawable.primary_border);
            myholder.textView.setBackgroundColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
        // The label uses the holder's adapter position and the image uses the bound position;
        // during a normal bind both point to the same item.
        myholder.textView.setText(instituteModelList.get(myholder.getAdapterPosition()).getmLabel());
        myholder.imageView.setBackgroundResource(instituteModelList.get(position).getmDrawable());
        myholder.mainLayout.setOnClickListener(view -> {
                // The position captured at bind time becomes the selection, and
                // notifyDataSetChanged rebinds every row so the earlier highlight is cleared.
                selectedPosition = position;
                notifyDataSetChanged();
            fragment.setInstituteTypeSetting(instituteModelList.get(position).getmReplaceTermInstitute());
        });
    }

    @Override
    public int getItemCount() {
        return instituteModelList.size();
    }

    class Myholder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout mainLayout;
        ImageView imageView;

        public Myholder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvAcademy);
            mainLayout = view.findViewById(R.id.main);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
