/*
 * Handles a tap on the organisation's Twitter button by logging an
 * organization-twitter-profile-click event and opening profile.organizationTwitterUrl in the
 * in-app browser themed with the toolbar colour.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$22 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$22(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("organization-twitter-profile-click", properties);
        new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.activity.profile.organizationTwitterUrl).toString());
    }
}
