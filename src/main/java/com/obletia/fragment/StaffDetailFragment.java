/*
 * Shows one staff member's details and this month's attendance counts, and offers edit and delete
 * from the options menu. onCreateView binds the views, loads the user profile and, if the
 * arguments carry a positive selectedStaffId, fetches that Staff and fills the screen through
 * setStaffData. The id, staff and profile kept in fields are reused later by the menu: edit hands
 * the id on to StaffFragment, and delete passes the staff and profile to StaffService once a
 * confirmation dialog is accepted.
 */
package com.obletia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.services.AttendanceService;
import com.obletia.services.StaffService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.FileUtility;
import com.obletia.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

public class StaffDetailFragment extends Fragment {

    public static final String TAG = "StaffDetailFragment";
    @BindView(R.id.tvStaffName)
    TextView tvName;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    @BindView(R.id.tvSalary)
    TextView tvSalary;
    @BindView(R.id.tvJoiningDate)
    TextView tvJoiningDate;
    @BindView(R.id.tvBirthDate)
    TextView tvBirthDate;
    @BindView(R.id.tvIdCard)
    TextView tvIdCard;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.tvLeave)
    TextView tvLeave;
    @BindView(R.id.tvAbsent)
    TextView tvAbsent;
    @BindView(R.id.tvPresent)
    TextView tvPresent;
    @BindView(R.id.profile_img)
    CircleImageView profileImage;
    @BindView(R.id.layoutSalary)
    LinearLayout layoutSalary;
    @BindView(R.id.layoutJoiningDate)
    LinearLayout layoutJoiningDate;
    @BindView(R.id.layoutBirthDate)
    LinearLayout layoutBirthDate;
    @BindView(R.id.layoutIdCard)
    LinearLayout layoutIdCard;
    @BindView(R.id.layoutAddress)
    LinearLayout layoutAddress;
    @BindView(R.id.layoutContactNumber)
    LinearLayout layoutContactNumber;

    /**
     * Set in onCreateView. If no positive id arrives in the arguments, selectedStaffId stays 0 and
     * staff stays null.
     */
    long selectedStaffId;
    Staff staff;
    UserProfile userProfile;

    /**
     * An empty public constructor lets the framework recreate the fragment, with the id still
     * supplied through its arguments.
     */
    public StaffDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_staff_detail, container, false);
        // Must run before setStaffData, because it assigns every view field that method writes to.
        ButterKnife.bind(this, rootView);
        // Without this call the framework never invokes onCreateOptionsMenu, so edit and delete
        // would not appear.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Loaded on every view creation and kept only so the delete dialog can pass it to
        // StaffService.deleteStaff.
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        if (bundle != null) {
            selectedStaffId = getArguments().getLong("selectedStaffId");
            // getLong returns 0 for a missing key, so absent or non-positive ids skip loading and
            // leave the views unfilled.
            if (selectedStaffId > 0) {
                this.staff = StaffService.getStaffById(getActivity(), selectedStaffId);
                setStaffData(staff);
                getActivity().setTitle(staff.getName());
            }
        }

        return rootView;
    }

    private void setStaffData(Staff staff) {
        // Falls back to the default user drawable in two cases: when the path is null or empty,
        // and when the bitmap cannot be loaded.
        if (staff.getStaffImagePath() != null && !staff.getStaffImagePath().isEmpty()) {
            Bitmap bitmapImage = FileUtility.getBitmapImage(getActivity(), staff.getStaffImagePath());
            if (bitmapImage != null) {
                profileImage.setImageBitmap(bitmapImage);
            } else {
                profileImage.setImageResource(R.drawable.user);
            }
        } else {
            profileImage.setImageResource(R.drawable.user);
        }
        tvName.setText(staff.getName());
        tvGender.setText(staff.getGender());
        // This method only ever sets these optional rows to VISIBLE. When a value is blank,
        // whether its row shows depends on the row's initial visibility in the layout.
        if (staff.getContactNumber() != null && !staff.getContactNumber().trim().isEmpty()) {
            layoutContactNumber.setVisibility(View.VISIBLE);
            tvContactNumber.setText(staff.getContactNumber());
        }
        // A salary of 0 or less counts as unset. For example, 0 leaves the salary row as the
        // layout defines it, while 1500 shows it with currency formatting.
        if (staff.getSalary() > 0) {
            layoutSalary.setVisibility(View.VISIBLE);
            tvSalary.setText(Utility.getAmountWithCurrency(getContext(), staff.getSalary()));
        }
        // Dates are stored as long values, and 0 means no date was recorded.
        if (staff.getJoiningDate() > 0) {
            layoutJoiningDate.setVisibility(View.VISIBLE);
            tvJoiningDate.setText(Utility.getDateString(getContext(), staff.getJoiningDate()));
        }
        if (staff.getDateOfBirth() > 0) {
            layoutBirthDate.setVisibility(View.VISIBLE);
            tvBirthDate.setText(Utility.getDateString(getContext(), staff.getDateOfBirth()));
        }
        if (staff.getIdCard() != null && !staff.getIdCard().trim().isEmpty()) {
            layoutIdCard.setVisibility(View.VISIBLE);
            tvIdCard.setText(staff.getIdCard());
        }
        if (staff.getAddress() != null && !staff.getAddress().trim().isEmpty()) {
            layoutAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(staff.getAddress());
        }
        tvCurrentMonth.setText(Utility.getCurrentMonth());
        // Attendance counts for the current month: status 0 = present, 1 = absent, 2 = leave
        tvPresent.setText(String.valueOf(AttendanceService.getAllEmployeeAttendanceCountByDateAndEmployeeIdAndStatus(getContext(), Utility.getGregorianStartDate(Utility.getCurrentMonthFirstDate()).getTime(), staff.getId(), DatabaseConstants.ATTENDANCE_PRESENT)));
        // Uses the same start time and staff id as the present count. Only the status constant
        // differs, so the three numbers split this month's records by status.
        tvAbsent.setText(String.valueOf(AttendanceService.getAllEmployeeAttendanceCountByDateAndEmployeeIdAndStatus(getContext(), Utility.getGregorianStartDate(Utility.getCurrentMonthFirstDate()).getTime(), staff.getId(), DatabaseConstants.ATTENDANCE_ABSENT)));
        tvLeave.setText(String.valueOf(AttendanceService.getAllEmployeeAttendanceCountByDateAndEmployeeIdAndStatus(getContext(), Utility.getGregorianStartDate(Utility.getCurrentMonthFirstDate()).getTime(), staff.getId(), DatabaseConstants.ATTENDANCE_LEAVE)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the edit_staff and delete item ids handled in onOptionsItemSelected.
        inflater.inflate(R.menu.student_list_menu_2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.edit_staff:
                // Passes the id under the same "selectedStaffId" key this fragment reads, and the
                // cast below requires the host activity to be MainActivity.
                StaffFragment fragment = new StaffFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("selectedStaffId", selectedStaffId);
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).replaceFragment(fragment, "StaffFragment");
                return true;
            case R.id.delete:
                // Only opens the confirmation. The actual deletion happens in the dialog's
                // positive-button listener.
                addDeleteStaffDialog(staff);
                return false;
        }
        return false;
    }

    /**
     * Builds a yes/no dialog naming the staff member. Accepting deletes the record, shows a toast
     * and leaves this screen.
     */
    public void addDeleteStaffDialog(final Staff staff) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_staff)
                .setMessage(getString(R.string.delete_staff_alert) + " \"" + staff.getName() + "\"")
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        // The dialog is shown before getButton, because its buttons exist only after show().
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Attaching the listener to the button directly replaces the builder's null handler, so
        // the dialog is not dismissed automatically and dismiss() below does it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StaffService.deleteStaff(getContext(), staff,userProfile);
                Toast.makeText(getActivity(), " \"" + staff.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
                dialog.dismiss();
                // Leaves the detail screen, since the staff member it displays no longer exists.
                getActivity().onBackPressed();
            }
        });
    }


}
