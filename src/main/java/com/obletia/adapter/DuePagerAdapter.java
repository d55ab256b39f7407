/*
 * Supplies the dues screen's tab pages from a list built by the caller, and names each tab from a
 * string resource chosen by its position.
 */
package com.obletia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obletia.R;

import java.util.List;

/**
 * Tabs of the dues screen. Positions are fixed by DuesFragment: 0 today, 1 upcoming, 2 pending;
 * the tab titles follow the same order.
 */
public class DuePagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to look up the tab titles.
     */
    private Context context;
    private List<Fragment> fragmentList;

    public DuePagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance already built at this position instead of creating a new one.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the list, so a list with more than three entries adds tabs without
        // titles.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.todays_due);
            case 1:
                return context.getString(R.string.upcoming_due);
            case 2:
                return context.getString(R.string.pending_due);
            default:
                return null;
        }
    }
}
