/*
 * Listens for the STOP_PROGRESS_BAR action and resets the bubble's session state. It clears the
 * flipper stack and the people-in-email list, the snooze fields on this bubble and on static
 * BubbleActivity, and the static thread id. It then hides the progress spinner and shows the
 * translucent chat head, recording that in a static flag. Broadcasts with any other action are
 * ignored.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class EmailBubble$6
  extends BroadcastReceiver
{
  final EmailBubble emailBubble;

  EmailBubble$6(EmailBubble paramEmailBubble)
  {
    this.emailBubble = paramEmailBubble;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals("com.zalrovik.aboutnumber.STOP_PROGRESS_BAR"))
    {
      Log.i("Broadcast", "Stop Progress bar");
      this.emailBubble.viewFlipperStack.clear();
      this.emailBubble.peopleInEmailEmailIds.clear();
      this.emailBubble.snoozeActivationTimestamp = "";
      this.emailBubble.snoozeActivatedNote = "";
      this.emailBubble.snoozeIsActive = false;
      BubbleActivity.snoozeIsActive = false;
      BubbleActivity.snoozeActivationTimestamp = "";
      EmailBubble.threadId = "";
      this.emailBubble.chatHeadProgressBar.setVisibility(View.GONE);
      this.emailBubble.translucentChatHead.setVisibility(View.VISIBLE);
      EmailBubble.translucentChatHeadVisible = true;
    }
  }
}
