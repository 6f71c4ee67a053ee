package com.zalrovik.aboutnumber.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class PeopleFragment$6
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;
    final Button organizationFbButton;

    PeopleFragment$6(PeopleFragment peopleFragment, Button button) {
        this.peopleFragment = peopleFragment;
        this.organizationFbButton = button;
    }

    /**
     * Uses the same drawables and colors as PeopleFragment$28, applied to the button captured at
     * construction. Down uses resource color 2131689744, and up resets text to white.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.organizationFbButton.setBackgroundResource(2130837848);
            this.organizationFbButton.setTextColor(this.peopleFragment.getResources().getColor(2131689744));
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.organizationFbButton.setBackgroundResource(2130837857);
            this.organizationFbButton.setTextColor(-1);
        }
        return false;
    }
}
