/*
 * Lists staff members with a photo and name, and opens a StaffDetailFragment for the member who is
 * tapped. On every bind, photos are decoded from the stored file path through FileUtility, with
 * the default user drawable as a fallback. The click handler passes the staff id to the detail
 * screen through MainActivity.replaceFragment.
 */
package com.obletia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Staff;
import com.obletia.fragment.StaffDetailFragment;
import com.obletia.util.FileUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> {

    /**
     * Used to decode staff photos in onBindViewHolder.
     */
    private Context context;
    private List<Staff> staffList;

    public StaffListAdapter(Context context, List<Staff> staffList) {
        this.context = context;
        this.staffList = staffList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_row_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Staff staff = staffList.get(position);

        // Every branch sets an image because holders are recycled; a row without a usable photo
        // would otherwise keep the previous member's bitmap. A null or empty path, or a path whose
        // bitmap comes back null, shows R.drawable.user.
        if (staff.getStaffImagePath() != null && !staff.getStaffImagePath().isEmpty()) {
            Bitmap bitmap = FileUtility.getBitmapImage(context, staff.getStaffImagePath());
            if (bitmap != null) {
                holder.staffImage.setImageBitmap(bitmap);
            } else {
                holder.staffImage.setImageResource(R.drawable.user);
            }
        } else {
            holder.staffImage.setImageResource(R.drawable.user);
        }

        holder.tvEmployeeName.setText(staff.getName());
        holder.mainLayout.setOnClickListener(v -> {
            // The activity comes from the clicked view's context rather than from the stored
            // field, and it must be a MainActivity. Each tap builds a new detail fragment, which
            // gets the staff id under selectedStaffId.
            MainActivity activity = (MainActivity) v.getContext();
            StaffDetailFragment staffDetailFragment = new StaffDetailFragment();
            Bundle args = new Bundle();
            args.putLong("selectedStaffId", staff.getId());
            staffDetailFragment.setArguments(args);
            activity.replaceFragment(staffDetailFragment, "StaffDetailFragment");
        });
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmployeeName;
        LinearLayout mainLayout;
        CircleImageView staffImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmployeeName = itemView.findViewById(R.id.tvEmployeeName);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            staffImage = itemView.findViewById(R.id.staffImage);
        }
    }
}
