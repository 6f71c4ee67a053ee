/*
 * Tracks the app bar's state and sets the activity's endOnDownSwipe flag to true only while the
 * bar is fully expanded; any other state sets it back to false.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.AppBarLayout;

class PersonActivity$3 extends AppBarStateChangeListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$3(PersonActivity activity) {
        this.activity = activity;
    }

    public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            this.activity.endOnDownSwipe = true;
        } else {
            this.activity.endOnDownSwipe = false;
        }
    }
}
