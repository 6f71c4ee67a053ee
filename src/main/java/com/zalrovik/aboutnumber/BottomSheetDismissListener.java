/*
 * Runs when the bottom sheet is dismissed. It closes the hosting activity without animation and
 * logs the close. It then restores the bubble state kept in static flags on
 * StrikeAccessibilityService and schedules the activity's Gmail-closed check for 200 ms later.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

import org.json.JSONObject;

class BottomSheetDismissListener implements OnSheetDismissedListener {

    final DialogActivity activity;

    BottomSheetDismissListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        activity.finish();
        activity.overridePendingTransition(0,0);

        JSONObject properties = new JSONObject();
        activity.mixpanelAPI.track("bottomsheet-closed", properties);

        // Check and set together mean the local broadcast is sent only while madeBubbleVisible is
        // false, so repeated dismissals send it once until other code resets the flag.
        if(!StrikeAccessibilityService.madeBubbleVisible) {
            StrikeAccessibilityService.madeBubbleVisible = true;
            Intent i = new Intent("com.zalrovik.aboutnumber.OLD_EMAIL_OPENED");
            LocalBroadcastManager.getInstance(activity.getBaseContext()).sendBroadcast(i);
        }

        StrikeAccessibilityService.madeBubbleInvisible = false;
        activity.foundGmailClosedAfterBackHandler.postDelayed(activity.foundGmailClosedAfterBackRunnable, 200);
    }
}
