package com.zalrovik.aboutnumber;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zalrovik.aboutnumber.fragments.ContactsFragment;

/**
 * The home screen after sign-in and email sync. Its tabs hold the landing pages: the plugin cards
 * (HomeFragment), the contacts (ContactsFragment) and the feedback form (FeedbackFragment).
 */
public class LandingActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        viewPager = (ViewPager) findViewById(R.id.landing_view_pager);
        viewPager.setAdapter(new LandingPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.landing_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The three landing pages, in tab order.
     */
    class LandingPagerAdapter extends FragmentPagerAdapter {

        LandingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new ContactsFragment();
                default:
                    return new FeedbackFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_Home);
                case 1:
                    return getString(R.string.title_Contacts);
                default:
                    return getString(R.string.title_Feedback);
            }
        }
    }
}
