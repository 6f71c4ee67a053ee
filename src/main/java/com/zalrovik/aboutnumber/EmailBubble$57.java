/*
 * Gives the organization Facebook button a pressed background and text color while it is touched,
 * and restores the normal background with white text afterwards.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class EmailBubble$57
  implements View.OnTouchListener
{
  final EmailBubble emailBubble;
  final Button organizationFbButton;

  EmailBubble$57(EmailBubble paramEmailBubble, Button paramButton)
  {
    this.emailBubble = paramEmailBubble;
    this.organizationFbButton = paramButton;
  }
  
  /**
   * Returning false leaves the event unconsumed, so the button's click listener still receives the
   * tap.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 0 is down, and 1 (up) or a cancel restores the look. Other actions leave it as it is.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      organizationFbButton.setBackgroundResource(R.drawable.facebook_pressed);
      organizationFbButton.setTextColor(this.emailBubble.getResources().getColor(R.color.facebook_pressed_text));
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP || paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)
    {
      organizationFbButton.setBackgroundResource(R.drawable.facebook_normal);
      organizationFbButton.setTextColor(Color.WHITE);
    }
    return false;
  }
}
