/*
 * Handles the start-progress broadcast by swapping the bubble's chat heads: the translucent head
 * is shown and flagged visible in a static field, and the head that opens the dialog activity is
 * hidden. On Android 6.0 and later, if the app may not draw overlays, it first stores a
 * needToTurnOnDraw preference and opens the system overlay-permission screen for this package.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

class ProgressBarReceiver extends BroadcastReceiver
{
    final EmailBubble bubble;
    ProgressBarReceiver(EmailBubble bubble){
        this.bubble = bubble;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.zalrovik.aboutnumber.START_PROGRESS_BAR"))
        {
            Log.i("StrikeFound", "Start Progress bar");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if(!Settings.canDrawOverlays(bubble))
                {
                    SharedPreferences.Editor editor = bubble.sharedPreferences.edit();
                    editor.putBoolean("needToTurnOnDraw",true);
                    // commit writes synchronously, so the flag is stored before the settings
                    // screen is started.
                    editor.commit();
                    Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                            , Uri.parse("package:" + bubble.getPackageName()));
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bubble.startActivity(intent1);
                }
            }
            // The heads are swapped whether or not the permission screen was just opened.
            bubble.translucentChatHead.setVisibility(View.VISIBLE);
            EmailBubble.translucentChatHeadVisible = true;
            bubble.dialogActivityOpeningChatHead.setVisibility(View.GONE);
            if (!bubble.chatHeadSwipeModeOn) {

            }
        }
    }
}
