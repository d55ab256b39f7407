/*
 * Shows one row per attendance entry, with a name and three tappable text buttons for present,
 * absent and leave, one of which is drawn highlighted. Binding paints the buttons from the entry's
 * stored status, and tapping a button repaints all three and writes the new status straight into
 * that Attendance object. No database write happens here: the caller reads the edited entries back
 * through getAttendanceList, which returns the same list the taps changed. setAttendanceList swaps
 * in a new list and redraws every row.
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
import com.obletia.entity.Attendance;
import com.obletia.util.DatabaseConstants;

import java.util.List;

public class EmployeeAttendanceAdapter extends RecyclerView.Adapter<EmployeeAttendanceAdapter.MyHolder> {
    private FragmentActivity context;
    private List<Attendance> attendanceList; //list of attendance entries to display

    /**
     * initializing the 2 fields
     *
     * @param context        the activity
     * @param attendanceList list of attendance entries
     */
    public EmployeeAttendanceAdapter(FragmentActivity context, List<Attendance> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    /**
     * inflates the row layout
     *
     * @param parent   the view from which we get the context
     * @param viewType viewType
     * @return MyHolder
     */
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_attendance_adapter_layout, parent, false);
        return new MyHolder(view);
    }

    /**
     * shows the name and highlights the button of the current status
     * (0 present, 1 absent, 2 leave); clicking a button changes the status
     *
     * @param holder   the object of the class MyHolder
     * @param position the current position in the list
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Attendance attendance = attendanceList.get(position);
        holder.employeeStudentName.setText(attendance.getName());
        // Each case sets all three buttons because rows are recycled; a status matching none of
        // the three constants changes no button, so the row keeps the colours from its previous
        // binding.
        switch (attendance.getAttendanceStatus()) {
            case DatabaseConstants.ATTENDANCE_PRESENT:
                // The highlighted button gets white text on a coloured border drawable (primary
                // for present, red for absent, blue for leave), and the other two get black text
                // on the black border.
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_primary));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                break;
            case DatabaseConstants.ATTENDANCE_ABSENT:
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_red));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                break;
            case DatabaseConstants.ATTENDANCE_LEAVE:
                holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
                holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_blue));
                break;
        }
        // Listeners are replaced on every bind, so a recycled row's buttons act on the entry now
        // bound to it rather than the one it showed before; each lambda captures this call's
        // holder and attendance.
        holder.presentButton.setOnClickListener(v -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_primary));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            // The change lives only in the in-memory entry; no notify call is made because this
            // handler has already repainted the row directly.
            attendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_PRESENT);
        });
        // Repaints exactly as the absent case of the switch does, then stores the absent status in
        // the entry.
        holder.absentButton.setOnClickListener(v -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_red));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            attendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_ABSENT);
        });
        // Repaints exactly as the leave case of the switch does, then stores the leave status in
        // the entry.
        holder.leaveButton.setOnClickListener(v -> {
            holder.presentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.presentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.absentButton.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.absentButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_black));
            holder.leaveButton.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.leaveButton.setBackground(context.getResources().getDrawable(R.drawable.textview_border_blue));
            attendance.setAttendanceStatus(DatabaseConstants.ATTENDANCE_LEAVE);
        });
    }

    /**
     * Returns the list object itself, so it reflects every status chosen by taps since the list
     * was set.
     */
    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
        // Redraws every row because the new list may differ from the old one in both length and
        // content.
        notifyDataSetChanged();
    }

    /**
     * this returns the size
     */
    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * inner class
     */
    class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        /**
         * The three buttons are TextViews, styled through text colour and background drawable
         * rather than through a button widget's state.
         */
        TextView employeeStudentName, presentButton, absentButton, leaveButton;

        /**
         * the constructor will have only the view and that will be put into the super
         * method
         *
         * @param itemView the view to be converted to object
         */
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
