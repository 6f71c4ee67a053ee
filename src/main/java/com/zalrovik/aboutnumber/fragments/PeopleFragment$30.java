/*
 * Touch listener that styles the fragment's linkedinButtonIcon with pressed and normal drawables
 * and text colors. The pressed text color comes from a resource, and the released color is a fixed
 * white.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$30
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$30(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Pressed uses resource color R.color.linkedin_pressed_text and released resets text to white (-1). Only
     * ACTION_DOWN and ACTION_UP change styling, and returning false lets clicks through.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.linkedinButtonIcon.setBackgroundResource(R.drawable.linkedin_pressed);
            this.peopleFragment.linkedinButtonIcon.setTextColor(this.peopleFragment.getResources().getColor(R.color.linkedin_pressed_text));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // This branch also runs for ACTION_CANCEL, so a cancelled gesture restores the normal
            // drawable and white text just as a release does.
            this.peopleFragment.linkedinButtonIcon.setBackgroundResource(R.drawable.linkedin_normal);
            this.peopleFragment.linkedinButtonIcon.setTextColor(Color.WHITE);
        }
        return false;
    }
}
