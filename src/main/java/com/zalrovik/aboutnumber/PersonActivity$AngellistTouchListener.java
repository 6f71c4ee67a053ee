/*
 * Touch feedback for the AngelList button: the text turns white when a finger goes down and black
 * on release or cancel, with the same background in both. Returning false leaves the event
 * unconsumed, so the view's normal touch handling, clicks included, still runs.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$AngellistTouchListener implements View.OnTouchListener { public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	activity.mAngellistButton.setBackgroundResource(R.drawable.angellist_button);
    	activity.mAngellistButton.setTextColor(Color.WHITE);
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
    	activity.mAngellistButton.setBackgroundResource(R.drawable.angellist_button);
    	activity.mAngellistButton.setTextColor(Color.BLACK);
    }
    return false;
  }

public PersonActivity$AngellistTouchListener(PersonActivity activity)
{
    super();
    this.activity = activity;
}
final PersonActivity activity;
}
