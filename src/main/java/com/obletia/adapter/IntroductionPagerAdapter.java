package com.obletia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the introduction, in the order of the list given; IntroductionActivity relies on that
 * order for its page indexes. The context is not needed by the pages.
 */
public class IntroductionPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public IntroductionPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
