// Stands in for MaterialViewPager (com.github.florent37.materialviewpager): a header with a toolbar
// over it and a tab strip along its foot, and the pages below, built in code. The layout attribute
// viewpager_header names the layout put in the header (the app declares the attribute).
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;

public class MaterialViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    protected MaterialViewPagerSettings settings = new MaterialViewPagerSettings();
    private FrameLayout headerBackgroundContainer;
    private PagerSlidingTabStrip pagerTitleStrip;
    private Toolbar toolbar;
    private ViewPager viewPager;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(attrs);
    }

    public MaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        build(attrs);
    }

    private void build(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;
        int headerHeight = (int) (200 * density);
        int tabHeight = (int) (48 * density);

        headerBackgroundContainer = new FrameLayout(getContext());
        addView(headerBackgroundContainer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("viewpager_header".equals(attrs.getAttributeName(i))) {
                inflate(getContext(), attrs.getAttributeResourceValue(i, 0), headerBackgroundContainer);
            }
        }

        toolbar = new Toolbar(getContext());
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pagerTitleStrip = new PagerSlidingTabStrip(getContext());
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
        tabParams.topMargin = headerHeight - tabHeight;
        addView(pagerTitleStrip, tabParams);

        viewPager = new ViewPager(getContext());
        viewPager.setId(generateViewId());
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.topMargin = headerHeight;
        addView(viewPager, pagerParams);
        viewPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewGroup getHeaderBackgroundContainer() {
        return headerBackgroundContainer;
    }

    // The header stays in place above the pages, so paging moves nothing here.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
