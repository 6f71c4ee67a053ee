// Stands in for MaterialViewPager (com.github.florent37.materialviewpager): ties a page's scrolling
// to the pager.
package com.github.florent37.materialviewpager;

import android.app.Activity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

public class MaterialViewPagerHelper {

    /** The stand-in's header stays in place above the pages, so the scroll view only reports to the callbacks. */
    public static void registerScrollView(Activity activity, ObservableScrollView scrollView,
            ObservableScrollViewCallbacks observableScrollViewCallbacks) {
        scrollView.setScrollViewCallbacks(observableScrollViewCallbacks);
    }
}
