/*
 * Shows a two-column grid of institute types built by Utility.addInstituteGridData and stores a
 * chosen value as a setting. onCreateView loads the user profile, fixes the setting's id to the
 * institute-term key and gives the adapter both this fragment and the list.
 * setInstituteTypeSetting writes the value through a Settings CRUD helper, passing the profile's
 * mobile number with it.
 */
package com.obletia.introduction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.InstituteSelectAdapter;
import com.obletia.adapter.ItemOffsetDecoration;
import com.obletia.entity.Settings;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.models.InstituteModel;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class IntroductionPage2Fragment extends Fragment {


    UserProfile userProfile;

    /**
     * One Settings object is reused for every save. Its id is set in onCreateView, and only the
     * value changes per call.
     */
    Settings instituteTypeSetting = new Settings();
    DatabaseCRUDOperations<Settings> settingsCRUDOperations;

    List<InstituteModel> instituteModelList = new ArrayList<>();

    @BindView(R.id.gridRecycleView)
    RecyclerView gridRecycleView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_introduction_page_2_new, container, false);
        ButterKnife.bind(this, v);

        userProfile = UserProfileService.getUserProfile(getContext().getApplicationContext());
        instituteTypeSetting.setId(SettingEnum.KEY_INSTITUTE_CALLED_TERM.getKey());
        instituteModelList = Utility.addInstituteGridData(getActivity());
        InstituteSelectAdapter instituteSelectAdapter = new InstituteSelectAdapter(this, instituteModelList);


        gridRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.report_padding);
        gridRecycleView.addItemDecoration(itemDecoration);

        gridRecycleView.setAdapter(instituteSelectAdapter);


        return v;
    }

    /**
     * Depends on onCreateView having run first, since it needs userProfile and the setting's id.
     * Each call builds a new CRUD helper for Settings.
     */
    public void setInstituteTypeSetting(String settingValue) {
        instituteTypeSetting.setSettingValue(settingValue);
        settingsCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Settings");
        settingsCRUDOperations.saveOrUpdate(instituteTypeSetting, userProfile.getMobileNumber());
    }


}
