/*
 * Touch listener that styles the fragment's fbButtonIcon while a finger is on it. It swaps the
 * background drawable and text color on press, then swaps them back when the gesture ends. It
 * changes only that field's button, not the view passed to onTouch.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$28
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$28(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed uses resource color R.color.facebook_pressed_text and released resets text to white (-1).
     * PeopleFragment$6 applies the same drawables and colors. Returning false keeps click
     * handling.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.fbButtonIcon.setBackgroundResource(R.drawable.facebook_pressed);
            this.peopleFragment.fbButtonIcon.setTextColor(this.peopleFragment.getResources().getColor(R.color.facebook_pressed_text));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL restores the normal drawable as well, so a touch that slides away or
            // is taken over by a parent view does not leave the button looking pressed.
            this.peopleFragment.fbButtonIcon.setBackgroundResource(R.drawable.facebook_normal);
            this.peopleFragment.fbButtonIcon.setTextColor(Color.WHITE);
        }
        return false;
    }
}
