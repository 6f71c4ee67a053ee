package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$20
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$20(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP (or ACTION_CANCEL), and any other action leaves the styling as it
     * is. Returning false lets the click listener still fire.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.gButton.setBackgroundResource(R.drawable.gplus_pressed);
            this.peopleFragment.gButton.setTextColor(this.peopleFragment.getResources().getColor(R.color.gplus_pressed_text));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.peopleFragment.gButton.setBackgroundResource(R.drawable.gplus_normal);
            this.peopleFragment.gButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
