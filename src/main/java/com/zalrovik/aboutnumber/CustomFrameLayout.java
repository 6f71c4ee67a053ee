package com.zalrovik.aboutnumber;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalrovik.aboutnumber.fragments.PeopleFragment;

/**
 * The bottom sheet's root (main_bottom_sheet). The sheet drags only when the person page shown in
 * its pager cannot scroll any further, so it scrolls that page first.
 */
public class CustomFrameLayout extends FrameLayout {

    ViewPager viewPager;
    FragmentPagerAdapter adapter;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, FragmentPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (viewPager == null || adapter.getCount() == 0) {
            return super.canScrollVertically(direction);
        }
        return ((PeopleFragment) adapter.getItem(viewPager.getCurrentItem())).canScrollVertically(direction);
    }
}
