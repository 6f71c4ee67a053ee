/*
 * Gives tButton on EmailBubble touch feedback. Down shows twitter_pressed with the
 * twitter_pressed_text color; lift or cancel shows twitter_normal with white text. Returning false
 * lets click handling proceed.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class EmailBubble$73
        implements View.OnTouchListener {
    final EmailBubble emailBubble;

    EmailBubble$73(EmailBubble emailbubble) {
        emailBubble = emailbubble;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            emailBubble.tButton.setBackgroundResource(R.drawable.twitter_pressed);
            // The pressed text color is read from resources each time a touch goes down.
            emailBubble.tButton.setTextColor(emailBubble.getResources().getColor(R.color.twitter_pressed_text));
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            emailBubble.tButton.setBackgroundResource(R.drawable.twitter_normal);
            emailBubble.tButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
