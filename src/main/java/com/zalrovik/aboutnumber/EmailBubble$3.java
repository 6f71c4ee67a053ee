/*
 * Listens for the close-translucent-bubble broadcast, hides the bubble's translucent chat head and
 * clears the static flag that records it as visible.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class EmailBubble$3 extends BroadcastReceiver {
   final EmailBubble emailBubble;

   EmailBubble$3(EmailBubble emailBubble) {
      this.emailBubble = emailBubble;
   }

   public void onReceive(Context context, Intent intent) {
      // Any other action delivered to this receiver is ignored.
      if(intent.getAction().equals("com.zalrovik.aboutnumber.CLOSE_TRANSLUCENT_BUBBLE")) {
         Log.i("TranslucentBubble", "Close");
         this.emailBubble.translucentChatHead.setVisibility(View.GONE);
         EmailBubble.translucentChatHeadVisible = false;
      }

   }
}
