/*
 * Hosts five pages in a ViewPager driven by a bottom navigation bar, and keeps the checked tab and
 * the activity title in step with the shown page. A tap on a tab moves the pager, and the
 * page-change listener then checks the matching tab and sets the title. Menu item order and pager
 * index must line up, because onPageSelected checks the item at the page's position. The user
 * profile is loaded before setupViewPager runs, since its "pro" value decides whether the third
 * page is a subscription page or the expense list.
 */
package com.obletia.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.ViewPagerAdapter;
import com.obletia.entity.UserProfile;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

public class MainFragment extends Fragment {

    public static final String TAG = "MainFragment";
    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    MenuItem prevMenuItem;
    UserProfile userProfile;
    /**
     * Created with the fragment. It is added as the third page only for profiles whose "pro" value
     * is "free", and it receives a "free" argument.
     */
    SubscriptionFragment subscriptionFragment = new SubscriptionFragment();

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.home);

        //Fetch User Details
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        setHasOptionsMenu(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("free", true);
        subscriptionFragment.setArguments(bundle);

        // The student tab label is rewritten through Utility.replaceStudentCalledTerm.
        bottomNavigationView.getMenu().findItem(R.id.navigation_student).setTitle(
                Utility.replaceStudentCalledTerm(getActivity(), getActivity().getResources().getString(R.string.student)));

        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0 );// slide to first page, which is at index 0.
                    break;
                case R.id.navigation_student:
                    viewPager.setCurrentItem(1);// slide to second page, which is at index 1.
                    break;
                case R.id.navigation_expense:
                    viewPager.setCurrentItem(2);// slide to third page, which is at index 2.
                    break;
                case R.id.navigation_account:
                    viewPager.setCurrentItem(3);// slide to fourth page, which is at index 3.
                    break;
                case R.id.navigation_report:
                    viewPager.setCurrentItem(4);// slide to fifth page, which is at index 4.
                    break;
            }
            // Returning false keeps the tapped item from being checked here; onPageSelected does
            // the checking once the pager moves.
            return false;
        });

        // When swiping between pages
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Before any page change, no item is remembered, so item 0 (the default) is the
                // one unchecked.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
                switch (position) {
                    case 0:
                        getActivity().setTitle(R.string.home);
                        break;
                    case 1:
                        getActivity().setTitle(Utility.replaceStudentsCalledTerms(getActivity(),getActivity().getResources().getString(R.string.student)));
                        break;
                    case 2:
                        // A null "pro" value counts as not free, matching the page choice in
                        // setupViewPager.
                        if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
                            getActivity().setTitle(R.string.subscribe);
                        } else {
                            getActivity().setTitle(R.string.expense);
                        }
                        break;
                    case 3:
                        getActivity().setTitle(R.string.due);
                        break;
                    case 4:
                        getActivity().setTitle(R.string.report);
                        break;
                }
            }
        });
        // Runs last, after the profile is loaded and both listeners are attached.
        setupViewPager(viewPager);
        return view;
    }

    /**
     * Adds pages in tab order: dashboard, students, subscription or expenses, dues, reports. A
     * "pro" value of exactly "free" chooses the subscription page; null or any other value chooses
     * expenses.
     */
    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DashboardFragment());
        adapter.addFragment(new StudentListFragment());
        if (userProfile.getPro() != null && userProfile.getPro().equals("free")) {
            adapter.addFragment(subscriptionFragment);
        } else {
            adapter.addFragment(new ExpenseListFragment());
        }
        adapter.addFragment(new DuesFragment());
        adapter.addFragment(new ReportFragment());
        viewPager.setAdapter(adapter);
    }
}
