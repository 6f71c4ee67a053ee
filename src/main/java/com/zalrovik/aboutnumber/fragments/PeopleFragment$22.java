package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$22
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$22(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed and released styling for tButton. Text is resource color R.color.twitter_pressed_text while down and
     * white (-1 is 0xFFFFFFFF) after up. Returning false keeps click handling.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.tButton.setBackgroundResource(R.drawable.twitter_pressed);
            this.peopleFragment.tButton.setTextColor(this.peopleFragment.getResources().getColor(R.color.twitter_pressed_text));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.peopleFragment.tButton.setBackgroundResource(R.drawable.twitter_normal);
            this.peopleFragment.tButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
