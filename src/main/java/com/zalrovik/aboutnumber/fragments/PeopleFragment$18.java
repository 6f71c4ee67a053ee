package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.zalrovik.aboutnumber.R;

/**
 * Press feedback for the organization AngelList button.
 */
class PeopleFragment$18 implements View.OnTouchListener {
    final PeopleFragment peopleFragment;
    final Button organizationAngellistButton;

    PeopleFragment$18(PeopleFragment fragment, Button button) {
        this.peopleFragment = fragment;
        this.organizationAngellistButton = button;
    }

    // Swap to the highlighted background while pressed, back to normal on release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP. -1 is opaque white and -16777216 is opaque black.
        // A cancel restores it like a release; other actions change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.organizationAngellistButton.setBackgroundResource(R.drawable.angellist_pressed);
            this.organizationAngellistButton.setTextColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.organizationAngellistButton.setBackgroundResource(R.drawable.angellist_normal);
            this.organizationAngellistButton.setTextColor(Color.BLACK);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
