/*
 * Shows one student's stored details as read-only rows. onCreateView inflates the layout and binds
 * the views. When a positive student id is in the arguments, it loads that student and fills each
 * row. Every field follows the same pattern: if the value is null, empty or zero, the whole row is
 * hidden; otherwise its text is set and the row is shown. Nothing is refreshed after creation, so
 * changes appear only when the view is built again.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.entity.Student;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeStructureService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

public class ViewStudentDetailFragment extends Fragment {

    @BindView(R.id.tvFathername)
    TextView tvFatherName;
    @BindView(R.id.tvMothername)
    TextView tvMotherName;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvMobno)
    TextView tvMobNo;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvCreatedDate)
    TextView tvCreatedDate;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvFeeStructureName)
    TextView tvFeeStructureName;
    @BindView(R.id.fatherNameLayout)
    LinearLayout fatherNameLayout;
    @BindView(R.id.motherNameLayout)
    LinearLayout motherNameLayout;
    @BindView(R.id.ageLayout)
    LinearLayout ageLayout;
    @BindView(R.id.mobNumberLayout)
    LinearLayout mobNumberLayout;
    @BindView(R.id.eMailLayout)
    LinearLayout eMailLayout;
    @BindView(R.id.feeStructureLayout)
    LinearLayout feeStructureLayout;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.createdDateLayout)
    LinearLayout createdDateLayout;

    UserProfile userProfile;
    /**
     * Bundle.getLong returns 0 for a missing key, and the check below treats 0 as no student
     * selected.
     */
    long selectedStudentId;
    Student student;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_student_detail, container, false);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        // Binding must come before any view field below is used.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            selectedStudentId = getArguments().getLong("selectedStudentId");
            // With an id of 0 or less, nothing is loaded and every row keeps the visibility set in
            // the layout.
            if (selectedStudentId > 0) {
                student = StudentService.getStudentById(getActivity(), selectedStudentId);
                // Rows are hidden with GONE rather than INVISIBLE, so they take no space and the
                // rows below close up.
                if (student.getFathername() == null || student.getFathername().isEmpty()) {
                    fatherNameLayout.setVisibility(View.GONE);
                } else {
                    tvFatherName.setText(student.getFathername());
                    fatherNameLayout.setVisibility(View.VISIBLE);
                }
                if (student.getMothername() == null || student.getMothername().isEmpty()) {
                    motherNameLayout.setVisibility(View.GONE);
                } else {
                    tvMotherName.setText(student.getMothername());
                    motherNameLayout.setVisibility(View.VISIBLE);
                }
                // Age is a boxed value here. Both null and 0 count as unknown, so a student saved
                // with age 0 shows no age row.
                if (student.getAge() == null || student.getAge() == 0) {
                    ageLayout.setVisibility(View.GONE);
                } else {
                    tvAge.setText(String.valueOf(student.getAge()));
                    ageLayout.setVisibility(View.VISIBLE);
                }
                if (student.getMobno() == null || student.getMobno().isEmpty()) {
                    mobNumberLayout.setVisibility(View.GONE);
                } else {
                    tvMobNo.setText(student.getMobno());
                    mobNumberLayout.setVisibility(View.VISIBLE);
                }
                if (student.getEmail() == null || student.getEmail().isEmpty()) {
                    eMailLayout.setVisibility(View.GONE);
                } else {
                    tvEmail.setText(student.getEmail());
                    eMailLayout.setVisibility(View.VISIBLE);
                }
                // Only a positive fee structure id triggers a lookup, and the row shows the
                // structure's name rather than its id.
                if (student.getFeeStructureId() == null || student.getFeeStructureId() <= 0) {
                    feeStructureLayout.setVisibility(View.GONE);
                } else {
                    tvFeeStructureName.setText(FeeStructureService.getFeeStructureById(requireContext(), student.getFeeStructureId()).getName());
                    feeStructureLayout.setVisibility(View.VISIBLE);
                }
                // A created date of 0 is treated as unset; any other value is formatted by
                // Utility.getDateString.
                if(student.getCreatedDate() == 0){
                    createdDateLayout.setVisibility(View.GONE);
                }else {
                    createdDateLayout.setVisibility(View.VISIBLE);
                    tvCreatedDate.setText(Utility.getDateString(getActivity(), student.getCreatedDate()));
                }
                if (student.getAddress() == null || student.getAddress().isEmpty()) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    // Here visibility is set before the text, the reverse of the earlier rows;
                    // both happen before the view is returned, so the order has no visible effect.
                    addressLayout.setVisibility(View.VISIBLE);
                    tvAddress.setText(student.getAddress());
                }
            }
        }
        return view;
    }
}
