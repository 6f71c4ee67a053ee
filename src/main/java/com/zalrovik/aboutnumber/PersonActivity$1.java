/*
 * Listens for profile broadcasts and refreshes the open PersonActivity only when the broadcast's
 * EmailId matches the shown profile's email. A pre-fetch broadcast triggers a full update(), and a
 * lookup-exists broadcast passes a stored UserProfile to updateFromRecentLookups.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

class PersonActivity$1 extends BroadcastReceiver {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$1(PersonActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("pre-fetch data")) {
            this.activity.mixpanelAPI.track("broadcast-profile-data-fetched", new JSONObject());
            String email = intent.getExtras().getString("EmailId");
            // Both operands are evaluated, but equals(null) returns false, so a missing EmailId
            // extra skips the refresh instead of failing.
            if ((email != null) & this.activity.profile.email.equals(email)) {
                Log.e("Broadcast Received", this.activity.profile.email);
                this.activity.update();
            }
        }
        if (intent.getAction().equals("lookup_exists")) {
            Log.e("Broadcast Received", "lookup_exists");
            String email = intent.getExtras().getString("EmailId");
            boolean flagEmailMatch = email != null;
            if (this.activity.profile.email.equals(email) & flagEmailMatch) {
                Log.e("Broadcast Received", this.activity.profile.email);
                // The Lookup extra must hold a UserProfile, or the cast fails.
                this.activity.updateFromRecentLookups((UserProfile) intent.getExtras().getSerializable("Lookup"));
            }
        }
    }
}
