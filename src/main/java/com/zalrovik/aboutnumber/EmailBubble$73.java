package com.zalrovik.aboutnumber;

import android.view.MotionEvent;
import android.view.View;

/**
 * tButton press feedback: ACTION_DOWN (0) uses a colour resource, and ACTION_UP (1) restores white
 * (-1) text.
 */
class EmailBubble$73
        implements View.OnTouchListener {
    final EmailBubble emailBubble;

    EmailBubble$73(EmailBubble emailbubble) {
        emailBubble = emailbubble;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            emailBubble.tButton.setBackgroundResource(0x7f0203c4);
            emailBubble.tButton.setTextColor(emailBubble.getResources().getColor(0x7f0f033c));
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            emailBubble.tButton.setBackgroundResource(0x7f0203c2);
            emailBubble.tButton.setTextColor(-1);
        }
        // Returning false keeps the event unconsumed so the click listener still runs.
        return false;
    }
}
