package com.zalrovik.aboutnumber.fragments;

import android.view.MotionEvent;
import android.view.View;

class PeopleFragment$22
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$22(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed and released styling for tButton. Text is resource color 2131690300 while down and
     * white (-1 is 0xFFFFFFFF) after up. Returning false keeps click handling.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.peopleFragment.tButton.setBackgroundResource(2130838468);
            this.peopleFragment.tButton.setTextColor(this.peopleFragment.getResources().getColor(2131690300));
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.peopleFragment.tButton.setBackgroundResource(2130838466);
            this.peopleFragment.tButton.setTextColor(-1);
        }
        return false;
    }
}
