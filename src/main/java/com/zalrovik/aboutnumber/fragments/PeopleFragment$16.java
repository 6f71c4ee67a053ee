package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.zalrovik.aboutnumber.R;

/**
 * Press feedback for the organization LinkedIn button.
 */
class PeopleFragment$16 implements View.OnTouchListener {
    final PeopleFragment peopleFragment;
    final Button organizationLinkedinButton;

    PeopleFragment$16(PeopleFragment fragment, Button button) {
        this.peopleFragment = fragment;
        this.organizationLinkedinButton = button;
    }

    // Swap to the highlighted background while pressed, back to normal on release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP. -1 is opaque white and -16777216 is opaque black.
        // A cancel restores it like a release; other actions change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.organizationLinkedinButton.setBackgroundResource(R.drawable.linkedin_pressed);
            this.organizationLinkedinButton.setTextColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.organizationLinkedinButton.setBackgroundResource(R.drawable.linkedin_normal);
            this.organizationLinkedinButton.setTextColor(Color.BLACK);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
