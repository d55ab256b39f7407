package com.obletia.introduction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.R;

/**
 * Welcome page, the first of the introduction. It only shows the app and what it is for; the
 * activity's buttons move on from here.
 */
public class IntroductionPage1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduction_page_1, container, false);
    }
}
