/*
 * Broadcast receiver that acts only on the OLD_EMAIL_OPENED action and shows the bubble's chat
 * head. On API 23 and later without overlay permission, it first records needToTurnOnDraw and
 * opens the system overlay-permission screen for this package, then carries on anyway. If
 * peopleInEmailEmailIds has entries, the translucent head gives way to the opening head with a
 * count badge. DataPreFetcher is started with the three people lists, the tutorial is shown if not
 * yet seen, and an analytics event is sent.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$4 extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.zalrovik.aboutnumber.OLD_EMAIL_OPENED"))
        {
            if(android.os.Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(bubble))
            {
                android.content.SharedPreferences.Editor editor = bubble.sharedPreferences.edit();
                editor.putBoolean("needToTurnOnDraw", true);
                // commit writes the flag synchronously, so it is stored before the settings screen
                // takes over.
                editor.commit();
                Intent intent1 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse((new StringBuilder()).append("package:").append(bubble.getPackageName()).toString()));
                intent1.addFlags(0x8000);
                intent1.addFlags(0x10000000);
                bubble.startActivity(intent1);
            }
            Log.i("Broadcast", "OldEmail");
            bubble.translucentChatHead.setVisibility(View.VISIBLE);
            EmailBubble.translucentChatHeadVisible = true;
            // With no people, the translucent head stays visible and translucentChatHeadVisible
            // stays true; otherwise both are reversed here. For example, three addresses show the
            // badge "3".
            if(!bubble.peopleInEmailEmailIds.isEmpty())
            {
                Log.i("Broadcast", "OldEmailNotEmpty");
                bubble.translucentChatHead.setVisibility(View.GONE);
                EmailBubble.translucentChatHeadVisible = false;
                bubble.bubbleNotificationTextView.setText(String.valueOf(bubble.peopleInEmailEmailIds.size()));
                bubble.bubbleNotificationTextView.setVisibility(View.VISIBLE);
                bubble.dialogActivityOpeningChatHead.setVisibility(View.VISIBLE);
                Intent intent2 = new Intent(bubble, DataPreFetcher.class);
                intent2.putStringArrayListExtra("peopleNamesList", bubble.peopleinEmailNames);
                intent2.putStringArrayListExtra("peopleEmailIdsList", bubble.peopleInEmailEmailIds);
                intent2.putStringArrayListExtra("peopleProfilePicUrlList", bubble.peopleinEmailProfilePicUrlList);
                bubble.startService(intent2);
                // The tutorial opens whenever BubbleTutorialShown is false or unset; this receiver
                // never sets it.
                if(!PreferenceManager.getDefaultSharedPreferences(bubble).getBoolean("BubbleTutorialShown", false))
                {
                    StrikeAccessibilityService.bubbleTutorialVisible = true;
                    Intent intent5 = new Intent(bubble, BubbleVisibleTutorialActivity.class);
                    intent5.addFlags(0x8000);
                    intent5.addFlags(0x10000000);
                    bubble.startActivity(intent5);
                }
                JSONObject jsonobject = new JSONObject();
                bubble.mixpanelAPI.track("pullup-bubble-visible-old-subject", jsonobject);
            }
        }
    }

    final EmailBubble bubble;

    EmailBubble$4(EmailBubble emailbubble)
    {
        bubble = emailbubble;
    }
}
