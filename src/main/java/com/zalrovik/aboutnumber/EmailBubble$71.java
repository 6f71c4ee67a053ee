/*
 * Gives gButton on EmailBubble touch feedback. While pressed it shows gplus_pressed with a text
 * color taken from resources; on lift or cancel it shows gplus_normal with white text. It returns
 * false so clicks still go through.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class EmailBubble$71
        implements View.OnTouchListener {
    final EmailBubble emailBubble;

    EmailBubble$71(EmailBubble emailbubble) {
        emailBubble = emailbubble;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            emailBubble.gButton.setBackgroundResource(R.drawable.gplus_pressed);
            // The pressed text color comes from the gplus_pressed_text resource, not a fixed
            // color.
            emailBubble.gButton.setTextColor(emailBubble.getResources().getColor(R.color.gplus_pressed_text));
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            emailBubble.gButton.setBackgroundResource(R.drawable.gplus_normal);
            emailBubble.gButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
