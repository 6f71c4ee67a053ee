/*
 * Gives the organization GitHub button a pressed background with white text while it is touched,
 * and restores its normal background with black text on release or cancel.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class EmailBubble$59
  implements View.OnTouchListener
{
  final EmailBubble emailBubble;
  final Button organizationGithubButton;

  EmailBubble$59(EmailBubble paramEmailBubble, Button paramButton)
  {
    this.emailBubble = paramEmailBubble;
    this.organizationGithubButton = paramButton;
  }
  
  /**
   * Returning false leaves the event unconsumed, so the button's click handling still runs.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      organizationGithubButton.setBackgroundResource(R.drawable.github_pressed);
      organizationGithubButton.setTextColor(Color.WHITE);
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP || paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)
    {
      organizationGithubButton.setBackgroundResource(R.drawable.github_normal);
      organizationGithubButton.setTextColor(Color.BLACK);
    }
    return false;
  }
}
