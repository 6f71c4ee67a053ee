/*
 * Touch feedback for the Twitter button: while pressed, the text takes the twitter_pressed_text
 * colour; on release or cancel it goes back to white, with the same background in both. Returning
 * false leaves the event unconsumed, so the view still handles clicks.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$TwitterTouchListener implements View.OnTouchListener { public boolean onTouch(View view, MotionEvent event) {
     if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	 activity.mTwitterButton.setBackgroundResource(R.drawable.twitter_normal);
    	 activity.mTwitterButton.setTextColor(activity.getResources().getColor(R.color.twitter_pressed_text));
     } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
    	 activity.mTwitterButton.setBackgroundResource(R.drawable.twitter_normal);
    	 activity.mTwitterButton.setTextColor(Color.WHITE);
     }
     return false;
   }

public PersonActivity$TwitterTouchListener(PersonActivity activity)
{
    super();
	this.activity = activity;
}
final PersonActivity activity;
}
