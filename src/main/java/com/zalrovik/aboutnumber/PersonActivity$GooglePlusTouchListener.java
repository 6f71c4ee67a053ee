package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$GooglePlusTouchListener implements View.OnTouchListener { public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == 0) {
    	activity.mGooglePlusButton.setBackgroundResource(2130838120);
    	activity.mGooglePlusButton.setTextColor(activity.getResources().getColor(2131689765));
    } else if (event.getAction() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
    	activity.mGooglePlusButton.setBackgroundResource(2130838120);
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
