/*
 * Click handler that records an analytics event and then swaps the dialog activity for the CRM-add
 * screen. It starts that screen with no transition and finishes the caller so the dialog does not
 * stay behind it.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AddToCrmClickListener implements View.OnClickListener {

    final DialogActivity activity;

    AddToCrmClickListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        activity.mixpanelAPI.track("collabspot-addtocrm-clicked", properties);
        Intent i = new Intent(activity, CollabspotAddToCrmActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the CRM screen the root of a freshly cleared
        // task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.overridePendingTransition(0,0);
        activity.finish();
    }
}
