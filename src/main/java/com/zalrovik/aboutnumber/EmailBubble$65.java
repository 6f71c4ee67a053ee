package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Shows the organization Twitter button as pressed while touched and as normal once the touch
 * lifts or is cancelled. It returns false, so the touch still reaches the button's own handling
 * and its click listener.
 */
class EmailBubble$65
        implements View.OnTouchListener {
    final EmailBubble emailBubble;
    final Button organizationTwitterButton;

    EmailBubble$65(EmailBubble emailbubble, Button button) {
        emailBubble = emailbubble;
        organizationTwitterButton = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // The pressed look is the twitter_pressed drawable with white text.
            organizationTwitterButton.setBackgroundResource(R.drawable.twitter_pressed);
            organizationTwitterButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled like lift, so the button cannot stay in its pressed look.
            organizationTwitterButton.setBackgroundResource(R.drawable.twitter_normal);
            organizationTwitterButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
