/*
 * Opens the organisation's website in the themed in-app browser after logging an
 * organization-url-profile-click analytics event with empty properties.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$18 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$18(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("organization-url-profile-click", properties);
        if (this.activity.profile.organizationUrl.startsWith("http")) {
            new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.activity.profile.organizationUrl).toString());
        } else {
            new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show("http://" + Uri.parse(this.activity.profile.organizationUrl).toString());
        }
    }
}
