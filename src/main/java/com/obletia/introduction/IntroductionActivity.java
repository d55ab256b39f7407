/*
 * Runs the first-launch walkthrough as four pages in a non-swipeable pager: two introduction
 * pages, the profile editor and the class list. Pages change only through the two buttons, and the
 * page-change listener updates their labels, visibility and the window title. The next button
 * advances freely through the early pages. At the end it requires an organization name and at
 * least one class before it records the first launch and opens MainActivity. The skip button on
 * the first page jumps straight to whichever of those is missing.
 */
package com.obletia.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.IntroductionPagerAdapter;
import com.obletia.custom.NonSwipeableViewPager;
import com.obletia.entity.UserProfile;
import com.obletia.fragment.ClassListFragment;
import com.obletia.fragment.CreateUserProfileFragment;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class IntroductionActivity extends AppCompatActivity {
    /**
     * Kept as fields so the button handlers call validateProfile and getUserProfile on the same
     * instances that sit in the pager.
     */
    CreateUserProfileFragment createUserProfileFragment;
    ClassListFragment classListFragment;
    /**
     * The order built in onCreate is relied on through fixed indices: 2 is the profile editor and
     * 3 is the class list.
     */
    List<Fragment> fragmentList;
    IntroductionPagerAdapter introductionPagerAdapter;
    @BindView(R.id.image_indicator)
    CircleIndicator imageIndicator;
    @BindView(R.id.view_pager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_next)
    Button btnNext;

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // On the last page the next button reads start. On page 0 the other button is hidden;
            // elsewhere it is relabeled as previous.
            if (position == fragmentList.size() - 1) {
                btnNext.setText(getString(R.string.start));


            } else {
                btnNext.setText(getString(R.string.next));
            }
            if (position > 0) {
                btnSkip.setVisibility(View.VISIBLE);
                btnSkip.setText(getString(R.string.prev));
            } else {
                btnSkip.setVisibility(View.INVISIBLE);
            }
            // The title reads the pager's current item rather than the position argument, and any
            // index above 3 leaves it unchanged.
            if (viewPager.getCurrentItem() == 0) {
                setTitle(getString(R.string.welcome));
            } else if (viewPager.getCurrentItem() == 1) {
                setTitle(getString(R.string.institution_type));
            } else if (viewPager.getCurrentItem() == 2) {
                setTitle(getString(R.string.institution_profile));
            } else if (viewPager.getCurrentItem() == 3) {
                setTitle(Utility.replaceClassCalledTerm(IntroductionActivity.this, getString(R.string.class_list)));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_layout);
        ButterKnife.bind(this);
        // Both setup fragments get the same bundle with fromIntro set to true, applied before they
        // are handed to the adapter.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromIntro", true);


        createUserProfileFragment = new CreateUserProfileFragment();
        classListFragment = new ClassListFragment();
        classListFragment.setArguments(bundle);

        createUserProfileFragment.setArguments(bundle);
        fragmentList = new ArrayList<>();
        fragmentList.add(new IntroductionPage1Fragment());
        fragmentList.add(new IntroductionPage2Fragment());
        fragmentList.add(createUserProfileFragment);
        fragmentList.add(classListFragment);

        introductionPagerAdapter = new IntroductionPagerAdapter(getSupportFragmentManager(), this, fragmentList);
        viewPager.setAdapter(introductionPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        imageIndicator.setViewPager(viewPager);


        // On page 0 this button is a shortcut. An empty organization name sends the user to page 2
        // with validation, an empty or null class list sends them to page 3 with a warning, and
        // otherwise the home screen opens. On any later page it steps back one page.
        btnSkip.setOnClickListener(v -> {
            UserProfile userProfile = UserProfileService.getUserProfile(getApplicationContext());
            if (viewPager.getCurrentItem() == 0) {
                if (userProfile.getOrganizationName() == null
                        || userProfile.getOrganizationName().isEmpty()) {
                    viewPager.setCurrentItem(2);
                    createUserProfileFragment.validateProfile(viewPager);

                } else if (userProfile.getOrganizationName() != null
                        && !userProfile.getOrganizationName().isEmpty()) {
                    if (StudentClassService.getAllBatches(IntroductionActivity.this) == null || StudentClassService.getAllBatches(IntroductionActivity.this).isEmpty()) {
                        viewPager.setCurrentItem(3);
                        Toast.makeText(IntroductionActivity.this, Utility.replaceClassCalledTerm(IntroductionActivity.this, getString(R.string.please_add_class_warning)), Toast.LENGTH_LONG).show();
                    } else {
                        launchHomeScreen();
                        return;
                    }
                }
            } else {
                if (viewPager.getCurrentItem() < fragmentList.size() && viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });


        // Example with four pages: from page 0 or 1, current is 1 or 2, below 3, so the pager
        // advances. From page 2 or 3, current is 3 or 4 and the checks below run.
        btnNext.setOnClickListener(v -> {
            UserProfile userProfile = UserProfileService.getUserProfile(getApplicationContext());
            // checking for last page
            // if last page home screen will be launched
            int current = viewPager.getCurrentItem() + 1;
            if (current < (fragmentList.size() - 1)) {

                viewPager.setCurrentItem(current);
            } else if ((createUserProfileFragment.getUserProfile() == null
                    || (createUserProfileFragment.getUserProfile().getOrganizationName() == null ||
                    createUserProfileFragment.getUserProfile().getOrganizationName().isEmpty()))) {
                // The editor's in-memory profile is checked first. If it has no organization name,
                // the user is held on page 2 and validateProfile is asked to flag it.
                viewPager.setCurrentItem(2);
                createUserProfileFragment.validateProfile(viewPager);
                userProfile = UserProfileService.getUserProfile(getApplicationContext());

            } else if ((userProfile.getOrganizationName() == null ||
                    userProfile.getOrganizationName().isEmpty())) {
                // Here the editor has a name but the stored profile does not. From page 2 the
                // pager moves to page 3, and from page 3 the home screen opens.
                if (current < fragmentList.size())
                    viewPager.setCurrentItem(current);
                else
                    launchHomeScreen();

            } else {
                // With a stored name, finishing still needs at least one class; otherwise page 3
                // is shown with the warning toast.
                if (StudentClassService.getAllBatches(IntroductionActivity.this) == null || StudentClassService.getAllBatches(IntroductionActivity.this).isEmpty()) {
                    viewPager.setCurrentItem(3);
                    Toast.makeText(IntroductionActivity.this, Utility.replaceClassCalledTerm(IntroductionActivity.this, getString(R.string.please_add_class_warning)), Toast.LENGTH_LONG).show();
                } else {
                    createUserProfileFragment.validateProfile(viewPager);
                    userProfile = UserProfileService.getUserProfile(getApplicationContext());
                    launchHomeScreen();
                }

            }


        });


    }


    /**
     * Records that the first launch is done and opens MainActivity with the flag asking for all
     * permissions. It then finishes this activity so back does not return to the walkthrough.
     */
    private void launchHomeScreen() {
        Utility.setLaunchedFirstTime(this);
        startActivity(new Intent(IntroductionActivity.this, MainActivity.class).putExtra(MainActivity.ASK_FOR_ALL_PERMISSION, true));
        finish();
    }


}
