/*
 * Restyles angellistButton on EmailBubble for touch feedback: pressed drawable and white text on
 * down, normal drawable and black text on lift or cancel. The listener returns false, so the
 * button still handles the click.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class EmailBubble$75
        implements View.OnTouchListener {
    final EmailBubble emailBubble;

    EmailBubble$75(EmailBubble emailbubble) {
        emailBubble = emailbubble;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // This listener uses the button field on EmailBubble, not a button passed in.
            emailBubble.angellistButton.setBackgroundResource(R.drawable.angellist_pressed);
            emailBubble.angellistButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel resets the button like lift does; moves change nothing.
            emailBubble.angellistButton.setBackgroundResource(R.drawable.angellist_normal);
            emailBubble.angellistButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
