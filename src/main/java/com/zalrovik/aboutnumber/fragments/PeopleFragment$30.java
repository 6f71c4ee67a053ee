package com.zalrovik.aboutnumber.fragments;

import android.view.MotionEvent;
import android.view.View;

class PeopleFragment$30
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$30(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed uses resource color 2131689883 and released resets text to white (-1). Only
     * ACTION_DOWN and ACTION_UP change styling, and returning false lets clicks through.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.peopleFragment.linkedinButtonIcon.setBackgroundResource(2130838271);
            this.peopleFragment.linkedinButtonIcon.setTextColor(this.peopleFragment.getResources().getColor(2131689883));
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.peopleFragment.linkedinButtonIcon.setBackgroundResource(2130838270);
            this.peopleFragment.linkedinButtonIcon.setTextColor(-1);
        }
        return false;
    }
}
