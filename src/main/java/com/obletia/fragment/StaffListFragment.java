/*
 * Shows every staff record in a vertical list and offers a menu item that opens the staff form in
 * add mode. onCreateView reads all staff from StaffService once, hands them to StaffListAdapter
 * and makes the list visible. The message layout gets formatted text but is kept hidden in this
 * method.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.StaffListAdapter;
import com.obletia.entity.Staff;
import com.obletia.entity.UserProfile;
import com.obletia.services.StaffService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class StaffListFragment extends Fragment {
    public static final String TAG = "StaffListFragment";
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.message_layout)
    LinearLayout messagelayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    StaffListAdapter staffListAdapter;
    List<Staff> staffList;
    UserProfile userProfile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        ButterKnife.bind(this, view);
        // The two replaced terms fill placeholders {0} and {1} of the alert text. The Object[]
        // cast passes the array as the argument list, not as a single argument.
        String[] term = new String[2];
        term[0] = Utility.replaceClassCalledTerm(getActivity(), null);
        term[1] = Utility.replaceStudentCalledTerm(getActivity(), null);
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), (Object[]) term));

        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.staff_list));

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        messagelayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The list is read once here; later changes appear only when the view is created again.
        staffList = StaffService.getAllStaff(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        staffListAdapter = new StaffListAdapter(getActivity(), staffList);
        recyclerView.setAdapter(staffListAdapter);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.offer_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A StaffFragment created without arguments keeps selectedStaffId at 0 and so opens in
            // add mode.
            case R.id.create_offer_menu:
                ((MainActivity) getActivity()).replaceFragment(new StaffFragment(), "StaffListFragment");
                return true;
            default:
                return false;
        }

    }

}
