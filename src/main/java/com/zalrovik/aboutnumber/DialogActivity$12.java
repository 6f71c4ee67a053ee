/*
 * Runnable that replays onPageSelected on the given listener for the pager's current item, so the
 * page shown first gets the same handling as a page reached by swiping.
 */
package com.zalrovik.aboutnumber;

import android.support.v4.view.ViewPager;

class DialogActivity$12 implements Runnable {
   final DialogActivity activity;
  final ViewPager.OnPageChangeListener pageChangeListener;

  DialogActivity$12(DialogActivity dialogActivity, ViewPager.OnPageChangeListener paramOnPageChangeListener) {
    this.activity = dialogActivity;
    this.pageChangeListener = paramOnPageChangeListener;
  }

  @Override
  public void run() {
    this.pageChangeListener.onPageSelected(this.activity.viewPager.getCurrentItem());
  }
}
