package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.zalrovik.aboutnumber.R;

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
     * construction. Down uses resource color R.color.facebook_pressed_text, and up resets text to white.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.organizationFbButton.setBackgroundResource(R.drawable.facebook_pressed);
            this.organizationFbButton.setTextColor(this.peopleFragment.getResources().getColor(R.color.facebook_pressed_text));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.organizationFbButton.setBackgroundResource(R.drawable.facebook_normal);
            this.organizationFbButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
