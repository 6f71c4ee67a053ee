/*
 * Touch listener that gives the fragment's angellistButton its pressed and released look. Unlike
 * the Facebook and LinkedIn listeners, it uses fixed colors: white text while pressed and black
 * text once released.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$24
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$24(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Returning false leaves the event unconsumed, so the button's own click listener still runs
     * after this styling.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.angellistButton.setBackgroundResource(R.drawable.angellist_pressed);
            this.peopleFragment.angellistButton.setTextColor(Color.WHITE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL restores the normal look as ACTION_UP does, so a press that is
            // cancelled does not leave the button styled as pressed.
            this.peopleFragment.angellistButton.setBackgroundResource(R.drawable.angellist_normal);
            this.peopleFragment.angellistButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
