/*
 * Shows staff attendance records in the payment-report row layout, using its name, amount and date
 * slots for the staff name, the status and the date. Each bind looks up the staff record by id
 * through StaffService, so a row always shows the current staff table rather than a copy saved
 * with the attendance. The list is read by position in getItemCount and onBindViewHolder, so a
 * caller that changes it must notify the adapter.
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
import com.obletia.entity.Attendance;
import com.obletia.entity.Staff;
import com.obletia.services.StaffService;
import com.obletia.util.Utility;

import java.util.List;

/**
 * Read-only staff attendance rows showing the staff name, date and a coloured status label, like
 * StudentAttendanceViewAdapter does for students.
 */
public class AttendanceViewAdapter extends RecyclerView.Adapter<AttendanceViewAdapter.ViewHolder> {

    /**
     * Used for the string, colour and staff lookups on every bind, so it has to stay valid while
     * the list is on screen.
     */
    private final Context context;
    /**
     * Kept by reference, not copied: rows are read straight from this list.
     */
    List<Attendance> attendanceList;

    public AttendanceViewAdapter(Context context, List<Attendance> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Attendance attendance = attendanceList.get(position);
        // Both sections are set visible on every bind because DailyViewAdapter uses the same
        // layout.
        holder.paidAmtLayout.setVisibility(View.VISIBLE);
        holder.dateLayout.setVisibility(View.VISIBLE);
        holder.tvStudentName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The name comes from the staff record; a staff id with no record shows the "deleted"
        // label in italic. The typeface is reset first because holders are recycled.
        Staff staff = null;
        // A null id, or one of zero or below, skips the lookup and falls through to the deleted
        // label.
        if (attendance.getStaffOrStudentId() != null && attendance.getStaffOrStudentId() > 0) {
            staff = StaffService.getStaffById(context, attendance.getStaffOrStudentId());
        }
        if (staff != null) {
            holder.tvStudentName.setTypeface(Typeface.DEFAULT);
            holder.tvStudentName.setText(staff.getName());
        } else {
            holder.tvStudentName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            holder.tvStudentName.setText(context.getString(R.string.deleted));
        }
        // The stored date is formatted for display through Utility with this context.
        holder.tvDate.setText(Utility.getDateString(context, attendance.getDate()));
        holder.tvPaidAmt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Status codes 0 present, 1 absent, 2 leave index both the label and the colour lists.
        holder.tvPaidAmt.setText(Utility.getAttendanceStatus(context).get(attendance.getAttendanceStatus()));
        // The same status code is mapped to a colour resource, so status 1 gets the second label
        // and its matching colour.
        holder.tvPaidAmt.setTextColor(ContextCompat.getColor(context,
                Utility.getAttendanceStatusColor(attendance.getAttendanceStatus())));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_view_adapter_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Finds the row's views once, so later binds do not repeat the findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName;
        TextView tvPaidAmt;
        LinearLayout paidAmtLayout;
        LinearLayout topLayout;
        RelativeLayout dateLayout;
        TextView tvDate;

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
