/*
 * Lists every stored fee structure through ComplexListViewAdaptor, with the currency code passed
 * along in an extra map and the edit and delete icons hidden. Tapping a row opens
 * FeeStructureDetailFragment with that structure's id as an argument, and the create menu item
 * opens FeeStructureFragment with no arguments. The alert text is built from the class and student
 * terms, while the list stays visible and the message layout hidden. A payment mode list with a
 * placeholder at index 0 is also loaded into a field.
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

import com.pridetro.comlibrary.ComplexListViewAdaptor;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.UserProfile;
import com.obletia.services.FeeStructureModeService;
import com.obletia.services.FeeStructureService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeStructureListFragment extends Fragment {
    public static final String TAG = "FeeStructureListFragment";

    UserProfile userProfile;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.message_layout)
    LinearLayout messageLayout;

    @BindView(R.id.alertMessage)
     TextView alertMessage;

    List<FeeStructure> feeStructureList;
    ComplexListViewAdaptor complexListViewAdaptor;


    List<FeeStructureMode> feeStructureModeList;
    FeeStructureMode selectedMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);

        requireActivity().setTitle(getString(R.string.fee_settings));

        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);

        // The two terms fill the format's placeholders in order, class term first and then student
        // term.
        String[] args={Utility.replaceClassCalledTerm(requireActivity(), null),Utility.replaceStudentCalledTerm(requireActivity(), null)};
        // The cast passes the array as the varargs array itself, so each term becomes its own
        // argument.
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), (Object[]) args));

        // The list is shown and the message hidden on every call, including when no fee structures
        // exist.
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);

        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());


        feeStructureList = FeeStructureService.getAllFeeStructures(requireActivity());

        Map<Object, Object> objectMap =  new HashMap<>();
        // The currency is handed to the adaptor under the key "CURRENCY_CODE" in the extra map.
        objectMap.put("CURRENCY_CODE", Utility.getCurrency(requireActivity()));
        complexListViewAdaptor = new ComplexListViewAdaptor(requireActivity(),feeStructureList, objectMap);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(complexListViewAdaptor);

        // payment modes with a placeholder entry at the top
        feeStructureModeList = FeeStructureModeService.getAllFeeStructureModes(requireActivity());
        selectedMode = new FeeStructureMode(0L, getString(R.string.please_select_payment_mode), 0);
        feeStructureModeList.add(0, selectedMode);

        // With both icons hidden, a row responds only to the layout click set below.
        complexListViewAdaptor.setEditImageVisibility(View.GONE);
        complexListViewAdaptor.setDeleteImageVisibility(View.GONE);

        complexListViewAdaptor.setOnLayoutClickListener((v, object) -> {
            // open selected value in new page

            FeeStructureDetailFragment feeStructureDetailFragment = new FeeStructureDetailFragment();
            Bundle bundle = new Bundle();
            // The clicked object is cast to FeeStructure, and its id is passed under the key
            // "selectedFeeStructureId".
            bundle.putLong("selectedFeeStructureId", ((FeeStructure) object).getId());
            feeStructureDetailFragment.setArguments(bundle);
            ((MainActivity) requireActivity()).replaceFragment(feeStructureDetailFragment, "FeeStructureDetailFragment");
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fee_structure_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_fee_structure_menu) {
            // Opened with no arguments, FeeStructureFragment reads id 0 and starts in create mode
            // with one blank row.
            FeeStructureFragment feeStructureFragment = new FeeStructureFragment();
            ((MainActivity) requireActivity()).replaceFragment(feeStructureFragment, FeeStructureFragment.TAG);
            return true;
        }
        // Returning false leaves other menu items to other handlers.
        return false;
    }


}
