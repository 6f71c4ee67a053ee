/*
 * Gives the person's Facebook button visual feedback while it is touched. On touch down the text
 * takes the facebook_pressed_text colour, and on release or cancel it goes back to white. The
 * background is reset to facebook_button in both cases, and other actions change nothing.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$12 implements View.OnTouchListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$12(PersonActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.mFacebookButton.setBackgroundResource(R.drawable.facebook_button);
            this.activity.mFacebookButton.setTextColor(this.activity.getResources().getColor(R.color.facebook_pressed_text));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.mFacebookButton.setBackgroundResource(R.drawable.facebook_button);
            this.activity.mFacebookButton.setTextColor(Color.WHITE);
        }
        // Returning false leaves the event unconsumed, so the button's click listener still runs.
        return false;
    }
}
