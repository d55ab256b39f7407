/*
 * Lets the user mark each student in a list as present, absent or on leave, using three text views
 * per row as a toggle group. onBindViewHolder paints the buttons from the record's stored status.
 * It also wires click handlers that repaint the buttons and write the new status straight into the
 * same StudentAttendance object. The caller reads the edited records back through
 * getAttendanceList, and setAttendanceList swaps in a new list and redraws every row.
 */
package com.obletia.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.R;
import com.obletia.entity.StudentAttendance;
import com.obletia.util.DatabaseConstants;

import java.util.List;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.MyHolder> {

    /**
     * Supplies the colours and border drawables used to style the three buttons.
     */
    private FragmentActivity context;
    private List<StudentAttendance> attendanceList;

    public StudentAttendanceAdapter(FragmentActivity context, List<StudentAttendance> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    /**
     * Returns the list the adapter holds, not a copy, so edits made by the click handlers are
     * already in it.
     */
    public List<StudentAttendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<StudentAttendance> attendanceList) {
        this.attendanceList = attendanceList;
        // Every row is rebound, so the buttons show the new list's statuses.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.employee_attendance_adapter_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The click handlers below capture this record, so a tap updates the item that was bound
        // at this position.
        StudentAttendance studentAttendance = attendanceList.get(position);
        holder.employeeStudentName.setText(studentAttendance.getName());

        // 0 = present, 1 = absent, 2 = leave
        switch (studentAttendance.getAttendanceStatus()) {
            // The DatabaseConstants values serve as case labels, so they must be compile-time
            // constants.
            case DatabaseConstants.ATTENDANCE_PRESENT: {
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.white)); //text color white
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_primary));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black)); //text color black
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                break;
            }
            case DatabaseConstants.ATTENDANCE_ABSENT: {
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_red));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                break;
            }
            case DatabaseConstants.ATTENDANCE_LEAVE: {
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black)); //text color black
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.white)); //text color white
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_blue));
                break;
            }
        }


        // Each handler repeats the styling of the matching switch case so the row changes at once
        // without a rebind, then stores the status. Keep each handler in step with its case.
        holder.presentButton.setOnClickListener(view -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.white)); //text color white
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_primary));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black)); //text color black
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            // Only the model field changes and notifyDataSetChanged is not called, since the view
            // was already restyled above.
            studentAttendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_PRESENT);
        });
        holder.absentButton.setOnClickListener(view -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_red));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            // Same pattern as the present handler, with the red border marking the absent state.
            studentAttendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_ABSENT);
        });
        holder.leaveButton.setOnClickListener(view -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black)); //text color black
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.white)); //text color white
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_blue));
            // Same pattern again, with the blue border marking leave.
            studentAttendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_LEAVE);
        });
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Holds the row's name view and the three status text views that act as buttons.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView employeeStudentName;
        TextView presentButton;
        TextView absentButton;
        TextView leaveButton;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.linearLayout);
            employeeStudentName = itemView.findViewById(R.id.employeeStudentName);
            presentButton = itemView.findViewById(R.id.presentButton);
            absentButton = itemView.findViewById(R.id.absentButton);
            leaveButton = itemView.findViewById(R.id.leaveButton);
        }
    }
}
