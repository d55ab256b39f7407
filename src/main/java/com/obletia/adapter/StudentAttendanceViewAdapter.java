/*
 * Shows saved attendance records read-only, one row per record, with the student's name, the date
 * and a coloured status label. For each record it looks up the student through StudentService to
 * get the current name. When that lookup returns null, it shows an italic deleted label instead.
 * The layout's paid-amount views are reused here to carry the status text.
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
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.services.StudentService;
import com.obletia.util.Utility;

import java.util.List;

public class StudentAttendanceViewAdapter extends RecyclerView.Adapter<StudentAttendanceViewAdapter.ViewHolder> {

    private final Context context;
    /**
     * Package-private and not copied; rows read it by position.
     */
    List<StudentAttendance> attendanceList;

    public StudentAttendanceViewAdapter(Context context, List<StudentAttendance> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentAttendance studentAttendance = attendanceList.get(position);
        // Both sections are made visible on every bind, so the row shows them whatever visibility
        // the layout or a recycled holder had before.
        holder.paidAmtLayout.setVisibility(View.VISIBLE);
        holder.dateLayout.setVisibility(View.VISIBLE);
        holder.tvStudentName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // Only a positive student id triggers the lookup; for a null or non-positive id, the name
        // view keeps whatever text it already had.
        if (studentAttendance.getStudentId() != null && studentAttendance.getStudentId() > 0) {
            Student s = StudentService.getStudentById(context, studentAttendance.getStudentId());
            if (s != null) {
                // Typeface.create with NORMAL derives an upright version of the current typeface.
                // This clears any italic that the deleted branch left on a recycled holder.
                holder.tvStudentName.setTypeface(Typeface.create(holder.tvStudentName.getTypeface(), Typeface.NORMAL));
                holder.tvStudentName.setText(s.getName());
            } else {
                holder.tvStudentName.setTypeface(holder.tvStudentName.getTypeface(), Typeface.ITALIC);
                holder.tvStudentName.setText(context.getString(R.string.deleted));
            }
        }
        holder.tvDate.setText(Utility.getDateString(context, studentAttendance.getDate()));
        holder.tvPaidAmt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The status value indexes the labels from Utility.getAttendanceStatus.
        // Utility.getAttendanceStatusColor maps the same value to a colour resource, which
        // ContextCompat resolves.
        holder.tvPaidAmt.setText(Utility.getAttendanceStatus(context).get(studentAttendance.getAttendanceStatus()));
        holder.tvPaidAmt.setTextColor(ContextCompat.getColor(context,
                Utility.getAttendanceStatusColor(studentAttendance.getAttendanceStatus())));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_view_adapter_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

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
