/*
 * Page-change listener for the activity's view pager that tells the newly selected PeopleFragment
 * it is being shown; the scroll callbacks are deliberately empty.
 */
package com.zalrovik.aboutnumber;

import android.support.v4.view.ViewPager;

import com.zalrovik.aboutnumber.fragments.PeopleFragment;

class DialogActivity$11 implements ViewPager.OnPageChangeListener {
   final DialogActivity activity;

  DialogActivity$11(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    try {
      // Asking the adapter for the item at this position yields that page's fragment, and the cast
      // assumes every page is a PeopleFragment. Any exception, including a failed cast, is caught
      // and only logged.
      PeopleFragment localPeopleFragment = (PeopleFragment)this.activity.mViewPagerAdapter.instantiateItem(this.activity.viewPager, position);
      if (localPeopleFragment != null)
        localPeopleFragment.onShowedFragment();
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
