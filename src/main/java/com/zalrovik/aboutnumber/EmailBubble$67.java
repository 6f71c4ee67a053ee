package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Restyles the organization LinkedIn button for touch feedback: pressed drawable and white text on
 * down, normal drawable and black text on up or cancel. Returning false keeps the normal click
 * handling working.
 */
class EmailBubble$67
        implements View.OnTouchListener {
    final EmailBubble emailBubble;
    final Button organizationLinkedinButton;

    EmailBubble$67(EmailBubble emailbubble, Button button) {
        emailBubble = emailbubble;
        organizationLinkedinButton = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // Down sets the linkedin_pressed drawable.
            organizationLinkedinButton.setBackgroundResource(R.drawable.linkedin_pressed);
            organizationLinkedinButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lift or cancel restores the linkedin_normal drawable and black text; move events are
            // ignored.
            organizationLinkedinButton.setBackgroundResource(R.drawable.linkedin_normal);
            organizationLinkedinButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
