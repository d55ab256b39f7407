/*
 * Shows and saves employee Attendance records for one chosen day. onCreateView sets the title,
 * loads the user profile and today's list, and sets up the date field. Tapping the field opens a
 * DatePickerDialog through pickDate. The dialog's listener replaces dAttendanceDate, reloads the
 * list and pushes it into the adapter via setAdapter. The save menu item passes the adapter's
 * current list, userProfile and dAttendanceDate to AttendanceService.saveAttendanceFromList. The
 * listener, setAdapter and the save handler share dAttendanceDate and employeeAttendanceAdapter.
 */
package com.obletia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.EmployeeAttendanceAdapter;
import com.obletia.entity.Attendance;
import com.obletia.entity.UserProfile;
import com.obletia.services.AttendanceService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StaffAttendanceListFragment extends Fragment {

    public static final String TAG = "StaffAttendanceListFragment";
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    EmployeeAttendanceAdapter employeeAttendanceAdapter;
    @BindView(R.id.attendance_date)
    EditText attendanceDate;
    DatePickerDialog.OnDateSetListener dAttendanceDateListener;
    List<Attendance> attendanceList;
    /**
     * The selected day as a full timestamp; loading narrows it to that day, while saving passes it
     * unchanged.
     */
    Date dAttendanceDate;
    UserProfile userProfile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        getActivity().setTitle(getString(R.string.employee_attendance));
        ButterKnife.bind(this, view);
        // Required for onCreateOptionsMenu to be called and the save item to appear.
        setHasOptionsMenu(true);
        dAttendanceDate = new Date();
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        attendanceDate.setText(Utility.getDateString(getActivity(), dAttendanceDate.getTime()));

        attendanceList = getAttendanceList(dAttendanceDate);
        // When the first list is null or empty, no adapter is created; saving then reports no
        // records until a date is picked and setAdapter runs.
        if (attendanceList != null && attendanceList.size() > 0) {
            setAdapter(attendanceList);
        } else {
            Toast.makeText(getContext(), getString(R.string.employee_attendance_warning), Toast.LENGTH_SHORT).show();
        }
        this.dAttendanceDateListener = (view1, year, monthOfYear, dayOfMonth) -> {
            // The Calendar starts at the current moment, so only the date changes and the time of
            // day stays as now. DatePickerDialog months are zero-based like Calendar.MONTH, so
            // monthOfYear can be set directly.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            attendanceDate.setText(Utility.getDateString(getActivity(), calendar.getTime().getTime()));
            dAttendanceDate = calendar.getTime();
            attendanceList = getAttendanceList(calendar.getTime());
            setAdapter(attendanceList);
        };

        this.attendanceDate.setOnClickListener(v -> {
            pickDate(attendanceDate, dAttendanceDateListener);
        });
        return view;
    }

    /**
     * The first call creates the adapter and the layout manager and attaches them; later calls
     * only swap the list on the existing adapter, so the RecyclerView keeps one adapter.
     */
    private void setAdapter(List<Attendance> attendanceList) {
        if (employeeAttendanceAdapter == null) {
            employeeAttendanceAdapter = new EmployeeAttendanceAdapter(getActivity(), attendanceList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(employeeAttendanceAdapter);
        } else {
            employeeAttendanceAdapter.setAttendanceList(attendanceList);
        }
    }

    private List<Attendance> getAttendanceList(Date dAttendanceDate) {
        // Queries the range from Utility.getStartDate to Utility.getEndDate of the given date, so
        // any time on that day selects the same records.
        return AttendanceService.getAllEmployeeForAttendanceByDate(getContext(), Utility.getStartDate(dAttendanceDate).getTime(), Utility.getEndDate(dAttendanceDate).getTime());
    }

    /**
     * Opens the dialog at the date shown in dateTextView. An empty text, or a text that
     * Utility.getDateFromString throws on, falls back to today's year, month and day.
     */
    public void pickDate(TextView dateTextView, DatePickerDialog.OnDateSetListener datePickerListener) {
        Calendar calendar = Calendar.getInstance();
        String dateString = dateTextView.getText().toString();
        if (dateString.isEmpty()) {
            new DatePickerDialog(getActivity(), datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            try {
                Calendar setCalendar = Calendar.getInstance();
                setCalendar.setTime(Utility.getDateFromString(getActivity(), dateString));
                new DatePickerDialog(getActivity(), datePickerListener, setCalendar.get(Calendar.YEAR), setCalendar.get(Calendar.MONTH), setCalendar.get(Calendar.DAY_OF_MONTH)).show();
            } catch (Exception e) {
                e.printStackTrace();
                new DatePickerDialog(getActivity(), datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.student_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Saves only when an adapter exists and holds a non-empty list; otherwise it shows the
        // no-records toast.
        if (id == R.id.save_student_list) {
            if (employeeAttendanceAdapter == null || employeeAttendanceAdapter.getAttendanceList() == null || employeeAttendanceAdapter.getAttendanceList().isEmpty())
                Toast.makeText(getActivity(), R.string.no_records_found, Toast.LENGTH_LONG).show();
            else {
                AttendanceService.saveAttendanceFromList(getContext(), employeeAttendanceAdapter.getAttendanceList(), userProfile, dAttendanceDate.getTime());
            }
        }
        // Every path returns false, so selections are reported as not consumed here.
        return false;
    }
}
