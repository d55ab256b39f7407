/*
 * Shows the privacy policy screen: onCreateView inflates its layout into the container without
 * attaching it and sets the host activity's title to the privacy policy string.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.R;

public class PrivacyPolicyFragment extends Fragment {
    public static final String TAG = "PrivacyPolicyFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        getActivity().setTitle(R.string.privacy_policy);
        return view;
    }
}
