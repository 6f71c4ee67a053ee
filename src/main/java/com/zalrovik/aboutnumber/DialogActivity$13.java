/*
 * Runnable that sends a local CLOSE_BUBBLE broadcast through LocalBroadcastManager, but only while
 * the static gmailVisible flag of StrikeAccessibilityService is false at the moment it runs.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class DialogActivity$13 implements Runnable {
   final DialogActivity activity;

  DialogActivity$13(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void run() {
    if (!StrikeAccessibilityService.gmailVisible) {
      Intent localIntent = new Intent("com.zalrovik.aboutnumber.CLOSE_BUBBLE");
      LocalBroadcastManager.getInstance(this.activity.getBaseContext()).sendBroadcast(localIntent);
    }
  }
}
