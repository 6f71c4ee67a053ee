package com.zalrovik.aboutnumber.fragments;

import android.view.MotionEvent;
import android.view.View;

class PeopleFragment$28
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$28(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed uses resource color 2131689744 and released resets text to white (-1).
     * PeopleFragment$6 applies the same drawables and colors. Returning false keeps click
     * handling.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.peopleFragment.fbButtonIcon.setBackgroundResource(2130837848);
            this.peopleFragment.fbButtonIcon.setTextColor(this.peopleFragment.getResources().getColor(2131689744));
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.peopleFragment.fbButtonIcon.setBackgroundResource(2130837857);
            this.peopleFragment.fbButtonIcon.setTextColor(-1);
        }
        return false;
    }
}
