package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Gives the organization AngelList button pressed and normal looks that follow the finger. Cancel
 * is handled like lift, and the listener returns false so the button's click listener still runs.
 */
class EmailBubble$69
        implements View.OnTouchListener {
    final EmailBubble emailBubble;
    final Button organizationAngellistButton;

    EmailBubble$69(EmailBubble emailbubble, Button button) {
        emailBubble = emailbubble;
        organizationAngellistButton = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // Pressed: angellist_pressed drawable with white text.
            organizationAngellistButton.setBackgroundResource(R.drawable.angellist_pressed);
            organizationAngellistButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Normal: angellist_normal drawable with black text, restored on lift or cancel.
            organizationAngellistButton.setBackgroundResource(R.drawable.angellist_normal);
            organizationAngellistButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
