/*
 * Touch feedback for the Google+ button: while pressed, the text takes the gplus_pressed_text
 * colour; on release or cancel it goes back to white, with the same background in both. Returning
 * false leaves the event unconsumed, so the view still handles clicks.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$GooglePlusTouchListener implements View.OnTouchListener { public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	activity.mGooglePlusButton.setBackgroundResource(R.drawable.gplus_normal);
    	activity.mGooglePlusButton.setTextColor(activity.getResources().getColor(R.color.gplus_pressed_text));
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
    	activity.mGooglePlusButton.setBackgroundResource(R.drawable.gplus_normal);
    	activity.mGooglePlusButton.setTextColor(Color.WHITE);
    }
    return false;
  }

public PersonActivity$GooglePlusTouchListener(PersonActivity activity)
{
    super();
    this.activity = activity;
}
final PersonActivity activity;
}
