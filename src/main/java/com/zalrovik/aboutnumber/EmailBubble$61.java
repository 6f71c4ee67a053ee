/*
 * Swaps the organization CrunchBase button between its pressed and normal look as a touch goes
 * down and ends. It only restyles the button and returns false, so the event is not consumed and
 * the button's click listener still runs.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class EmailBubble$61
        implements View.OnTouchListener {
    final EmailBubble emailBubble;
    final Button organizationCrunchBaseButton;

    EmailBubble$61(EmailBubble emailbubble, Button button) {
        emailBubble = emailbubble;
        organizationCrunchBaseButton = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // A press shows the crunchbase_pressed drawable with white text.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            organizationCrunchBaseButton.setBackgroundResource(R.drawable.crunchbase_pressed);
            organizationCrunchBaseButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lift and cancel both restore the normal look, so a finger dragged off the button
            // does not leave it looking pressed; moves change nothing.
            organizationCrunchBaseButton.setBackgroundResource(R.drawable.crunchbase_normal);
            organizationCrunchBaseButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
