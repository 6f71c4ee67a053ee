/*
 * Gives the organization blog button a pressed look while a finger is down and restores it on lift
 * or cancel. Returning false leaves the event unconsumed, so the button's click listener still
 * fires.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class EmailBubble$63
        implements View.OnTouchListener {
    final EmailBubble emailBubble;
    final Button organizationBlogButton;

    EmailBubble$63(EmailBubble emailbubble, Button button) {
        emailBubble = emailbubble;
        organizationBlogButton = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            // The pressed state uses blog_pressed with white text.
            organizationBlogButton.setBackgroundResource(R.drawable.blog_pressed);
            organizationBlogButton.setTextColor(Color.WHITE);
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lift and cancel both reset to the normal drawable with black text; other actions
            // keep the current look.
            organizationBlogButton.setBackgroundResource(R.drawable.blog_normal);
            organizationBlogButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
